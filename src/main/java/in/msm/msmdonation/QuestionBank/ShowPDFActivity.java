/*
 * Shows one document, given by the "url" and "name" intent extras, inside a WebView by loading it
 * through an embedded online viewer page. WebChromeClient progress callbacks keep the blocking
 * dialog up until a load reports 100 percent. MyWebViewClient keeps followed links inside the same
 * WebView.
 */
package in.msm.msmdonation.QuestionBank;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.msm.msmdonation.R;

public class ShowPDFActivity extends AppCompatActivity {
    WebView webview;
    String url = "";
    String name = "";
    ProgressDialog progressDialog;
    TextView txt_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        init();
    }

    private void init() {
        webview = findViewById(R.id.webview);
        txt_title = findViewById(R.id.txt_title);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        txt_title.setText(name);
        // JavaScript is enabled because the viewer page is a script-driven web page, not a raw
        // file.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Every update below 100 shows the dialog again, so it reappears whenever a later
                // navigation starts loading.
                if (progress == 100) {
                    dismissDialog();
                }else {
                    showProgressDialog();
                }
            }
        });
        webview.setWebViewClient(new MyWebViewClient());
        // Uri.encode percent-encodes the document URL before it is appended as a query parameter,
        // so its own ? and & cannot split the viewer's query. For example, "a.pdf?x=1&y=2" becomes
        // "a.pdf%3Fx%3D1%26y%3D2".
        webview.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The target is loaded in this same WebView. Returning true tells WebView the
            // navigation was handled here, so no external app is opened.
            view.loadUrl(url);
            return true;
        }
    }

    void showProgressDialog(){
        progressDialog.show();
    }

    void dismissDialog(){
        progressDialog.dismiss();
    }

    public void onBackPressed(View view){
        finish();
        super.onBackPressed();
    }
}
