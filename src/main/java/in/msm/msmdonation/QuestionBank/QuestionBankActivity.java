/*
 * Shows a list of named document links fetched from one of two endpoints, chosen by the "type"
 * intent extra. init sets the title and the progress message, shows the blocking progress dialog
 * and then starts the one request that matches the type. Each response handler dismisses the
 * dialog. It then either fills playerModelArrayList from the server's "data" array and attaches a
 * PDFAdapter to the vertical RecyclerView, or it shows a generic alert. The two fetch methods
 * share the list field, and only one of them runs for each init.
 */
package in.msm.msmdonation.QuestionBank;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.msm.msmdonation.Adapters.PDFAdapter;
import in.msm.msmdonation.Common.AudioPlayerModel;
import in.msm.msmdonation.Common.BackendVolley;
import in.msm.msmdonation.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBankActivity extends AppCompatActivity {
    RecyclerView recycle_pdf;
    /**
     * Each entry pairs a display name with a URL from one element of the response's "data" array.
     * The whole list is handed to the adapter.
     */
    ArrayList<AudioPlayerModel> playerModelArrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * init overwrites this with the intent's "type" extra. Any value other than "question" selects
     * the syllabus request.
     */
    String type = "question";
    TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        init();
    }

    private void init() {
        recycle_pdf = findViewById(R.id.recycle_pdf);
        txt_title = findViewById(R.id.txt_title);
        type = getIntent().getStringExtra("type");
        progressDialog = new ProgressDialog(this);
        // The dialog is not cancelable, so the user cannot close it while the request is pending.
        // Only dismissDialog in the response or error handlers closes it.
        progressDialog.setCancelable(false);
        // Only the exact string "question" takes this branch. For example, "Question" or
        // "syllabus" both fall to the syllabus branch.
        if(type.equals("question")){
            txt_title.setText("Question Bank");
            progressDialog.setMessage("Fetching Question banks...");
            showProgressDialog();
            fetchPDFs();
        } else {
            txt_title.setText("Syllabus");
            progressDialog.setMessage("Fetching Syllabus...");
            showProgressDialog();
            fetchSyllabusPDFs();
        }
    }

    private void fetchSyllabusPDFs() {
        // The request expects a body like {"status":"true","data":[{"name":..,"url":..}]}. Any
        // other status value, a parse error or a network error all end in the same generic alert.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/syllabus.php", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(response.getString("status").equals("true")){
                        dismissDialog();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // An empty "data" array still attaches an adapter, which then shows an
                        // empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // A missing "name" or "url" in any element throws JSONException and
                            // jumps to the catch. Elements added before it stay in the list, but
                            // no adapter is attached.
                            playerModelArrayList.add(new AudioPlayerModel(jsonObject.getString("name"), jsonObject.getString("url")));
                        }
                        PDFAdapter pdfAdapter = new PDFAdapter(QuestionBankActivity.this, QuestionBankActivity.this, playerModelArrayList);
                        recycle_pdf.setLayoutManager(new LinearLayoutManager(QuestionBankActivity.this, LinearLayoutManager.VERTICAL, false));
                        recycle_pdf.setAdapter(pdfAdapter);
                    } else {
                        dismissDialog();
                        showAlertWithMessage("Something went wrong");
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                    dismissDialog();
                    showAlertWithMessage("Something went wrong");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showAlertWithMessage("Something went wrong");
            }
        });
        // The request goes on the app-wide Volley queue. Volley delivers both listeners on the
        // main thread, so they can touch views and dialogs directly.
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void fetchPDFs() {
        // The handling is the same as fetchSyllabusPDFs; only the endpoint differs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/question.php", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("true")) {
                        dismissDialog();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            playerModelArrayList.add(new AudioPlayerModel(jsonObject.getString("name"), jsonObject.getString("url")));
                        }
                        PDFAdapter pdfAdapter = new PDFAdapter(QuestionBankActivity.this, QuestionBankActivity.this, playerModelArrayList);
                        recycle_pdf.setLayoutManager(new LinearLayoutManager(QuestionBankActivity.this, LinearLayoutManager.VERTICAL, false));
                        recycle_pdf.setAdapter(pdfAdapter);
                    } else {
                        dismissDialog();
                        showAlertWithMessage("Something went wrong");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    showAlertWithMessage("Something went wrong");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showAlertWithMessage("Something went wrong");
            }
        });
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    void showProgressDialog(){
        progressDialog.show();
    }

    void dismissDialog(){
        progressDialog.dismiss();
    }

    /**
     * The alert is not cancelable, so only its OK button, which just closes it, dismisses it.
     */
    public void showAlertWithMessage(String msg)  {
        AlertDialog.Builder builder=new AlertDialog.Builder(this );
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Takes a View so it can be used as a click handler, and it performs the normal back
     * navigation.
     */
    public void onBackPressed(View view){
        super.onBackPressed();
    }
}
