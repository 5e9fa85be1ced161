/*
 * Shows the splash layout for four seconds, then opens the sign-in screen or the dashboard
 * depending on whether a stored user id exists.
 */
package in.msm.msmdonation.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.Home.DashboardActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.SignIn.SigninActivityNew;

public class SplashScreenNew extends AppCompatActivity {

    /**
     * Created in onCreate and read only inside the delayed runnable, so it must be set before the
     * post.
     */
    SharedClass shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        shared = new SharedClass(SplashScreenNew.this);
        // The delay runs on the main thread after onCreate returns; the splash then finishes, so
        // back navigation cannot return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty stored id means no signed-in user; getUserId must not return null,
                // since calling equals on null would throw.
                if (shared.getUserId().equals("")) {
                    startActivity(new Intent(getApplicationContext(), SigninActivityNew.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                }
                finish();

            }
        }, 4000);
    }
}
