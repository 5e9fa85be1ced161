/*
 * Shows the about page from its layout; onBackPressed(View) takes the tapped view, so a layout
 * onClick handler can close the screen the way system back does.
 */
package in.msm.msmdonation.AboutUs;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import in.msm.msmdonation.R;

public class AboutMisbahActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_misbah);
    }

    public void onBackPressed(View view) {
        super.onBackPressed();
    }
}
