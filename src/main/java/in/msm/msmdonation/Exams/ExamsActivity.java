/*
 * Loads the url from the "url" extra into a WebView with JavaScript enabled. The plain
 * WebViewClient keeps followed links inside this WebView instead of handing them to a browser.
 * onBackPressed(View) lets a layout control close the screen.
 */
package in.msm.msmdonation.Exams;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import in.msm.msmdonation.R;

/**
 * Shows the exam, mock test or answer key page given in the "url" extra.
 */
public class ExamsActivity extends AppCompatActivity {
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onBackPressed(View view) {
        super.onBackPressed();
    }
}
