/*
 * Shows the signed-in user's home screen and sends each tap to another screen. The sections it
 * shows depend on the payment status stored in SharedClass. A retry payment runs in a fixed order:
 * showConfirmAlert asks the user, getPaymentKeys fetches an order from the server and keeps its
 * amount and order id in fields, and startPayment opens Razorpay Checkout. Checkout answers
 * through onPaymentSuccess or onPaymentError, and both call updatePaymentStatus to report the
 * result using those stored fields. The one progressDialog is shown before each request and
 * dismissed in every response and error branch.
 */
package in.msm.msmdonation.Home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import in.msm.msmdonation.AboutUs.AboutMisbahActivity;
import in.msm.msmdonation.AudioClusture.AudioClustureActivity;
import in.msm.msmdonation.Common.BackendVolley;
import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.Exams.ExamsActivity;
import in.msm.msmdonation.Profile.ProfileActivity;
import in.msm.msmdonation.QuestionBank.QuestionBankActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.Registration.RegistrationResultActivity;
import in.msm.msmdonation.SignIn.SigninActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * rel_retry is shown when the payment is not done; lin_exm and rel_anskey are shown once it
     * is.
     */
    RelativeLayout rel_retry, rel_anskey;
    LinearLayout lin_exm;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ProgressDialog progressDialog;
    SharedClass shared;
    /**
     * These are filled by getPaymentKeys and read by updatePaymentStatus, so they stay null until
     * a retry response has arrived.
     */
    String amount,application_no,razorpay_orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        shared = new SharedClass(getApplicationContext());
        rel_retry = findViewById(R.id.rel_retry);
        rel_anskey = findViewById(R.id.rel_anskey);
        lin_exm = findViewById(R.id.lin_exm);

        // The dialog cannot be cancelled, so the user cannot touch the screen during a request. It
        // is closed only by the request callbacks.
        progressDialog = new ProgressDialog(DashboardActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        Log.d("STATUS and TYPE;  ",shared.getPaymentStatus()+":::"+shared.getType());

        // "S" marks a completed payment; only then are the exam sections shown
        if (shared.getPaymentStatus().equalsIgnoreCase("S")) {
            rel_retry.setVisibility(View.GONE);
            lin_exm.setVisibility(View.VISIBLE);
            rel_anskey.setVisibility(View.VISIBLE);
        } else {
            rel_retry.setVisibility(View.VISIBLE);
            lin_exm.setVisibility(View.GONE);
            rel_anskey.setVisibility(View.GONE);
        }
    }


    public void onLogoutClicked(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

        builder.setTitle("Logout?");
        builder.setMessage("Do you really want to logout?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The stored session is cleared first, so the sign-in screen that follows starts
                // with no user. finishAffinity removes this task's activities so Back cannot
                // return here.
                shared.clearAll();
                finishAffinity();
                startActivity(new Intent(getApplicationContext(), SigninActivityNew.class));
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onAudioClustureClicked(View view) {
        startActivity(new Intent(getApplicationContext(), AudioClustureActivity.class));
    }

    public void onQuestionBankClicked(View view) {
        // The question bank and the syllabus share one screen, and the "type" extra tells it which
        // to load.
        startActivity(new Intent(getApplicationContext(), QuestionBankActivity.class).putExtra("type", "question"));
    }

    public void onSyllabusClicked(View view) {
        startActivity(new Intent(getApplicationContext(), QuestionBankActivity.class).putExtra("type", "syllabus"));
    }

    public void onAboutUsClicked(View view) {
        startActivity(new Intent(getApplicationContext(), AboutMisbahActivity.class));
    }

    public void onRetryPaymentClicked(View view) {
        showConfirmAlert();

    }

    public void onAccountClicked(View view) {
        startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
    }




    /**
     * Posts the stored user id to the retry endpoint. A "true" status yields an order id, an
     * amount and an API key, which are handed to startPayment.
     */
    private void getPaymentKeys() {
            progressDialog.show();
            final String url = "https://org-portal.example/api/retry_payment.php";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", shared.getUserId());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    response -> {
                        try {
                            String status = response.getString("status");
                            // Only the string "true" leads on to checkout. Any other status, or a
                            // missing field (which throws JSONException), ends in the same generic
                            // alert.
                            if (status.equals("true")) {
                                progressDialog.dismiss();
                                amount = response.getString("amount");
                                application_no=response.getString("application_no");
                                razorpay_orderid=response.getString("merchant_order_id");
                                // The order id and amount are read again from the response, so
                                // they match the values just stored in the fields.
                                startPayment(response.getString("merchant_order_id"),response.getString("amount"),response.getString("api_key"));
                            } else {
                                progressDialog.dismiss();
                                showAlertWithMessage("Something went wrong");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            showAlertWithMessage("Something went wrong");
                        }

                    }, error -> {
                progressDialog.dismiss();
                showAlertWithMessage("Something went wrong");
            });
            BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    public void showAlertWithMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
        // Back or an outside tap will not close this dialog; only OK dismisses it.
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(msg);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showConfirmAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
        builder.setTitle("Confirm");
        builder.setMessage("Do you want to proceed with payment?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The server request starts before the confirm dialog closes; the progress dialog
                // then takes over the screen.
                getPaymentKeys();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Sets up Checkout with the API key the server sent. The amount is passed on as the string the
     * server returned, with INR as the currency.
     */
    public void startPayment(String order_id,String amount,String apiKey) {
        final Checkout co = new Checkout();

        co.setKeyID(apiKey);
        co.setImage(R.drawable.msm_logo_new);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Misbah Registration");
            options.put("description", "Online fee payment");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id",order_id);
            options.put("currency", "INR");
            options.put("amount", amount);

            // This activity implements PaymentResultListener, so Checkout reports the outcome to
            // onPaymentSuccess or onPaymentError here.
            co.open(this, options);
        } catch (Exception e) {

            Log.e("ERR", "Error in starting Razorpay Checkout", e);
            showAlertWithMessage("We are experiencing a technical issue, please contact authority for more information.");
        }

    }

    @Override
    public void onPaymentSuccess(String s) {
        // The local status becomes "S" before the server is told. A later onCreate or onResume
        // therefore shows the exam sections whatever the status request returns.
        shared.setPaymentStatus("S");
        updatePaymentStatus("S",amount);

    }

    @Override
    public void onPaymentError(int i, String s) {
            // The error code and message are not used. The local status is left as it was, and
            // only the server is told "F".
            updatePaymentStatus("F",amount);
    }

    /**
     * Reports the outcome together with the stored amount and order id. If the server answers
     * "true", this screen closes and the result screen opens with the login details the server
     * returned.
     */
    private void updatePaymentStatus(String status,String paid_amount) {
            progressDialog.show();
            final String url = "https://org-portal.example/api/status.php";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", shared.getUserId());
                jsonObject.put("payment_status", status);
                jsonObject.put("paid_amount",paid_amount);
                jsonObject.put("razorpay_orderid",razorpay_orderid);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    response -> {
                        progressDialog.dismiss();
                        try {
                            String responseStatus = response.getString("status");
                            if (responseStatus.equals("true")) {
                                // finish runs before the result screen starts, so Back from the
                                // result screen does not return to this dashboard.
                                finish();
                                startActivity(new Intent(getApplicationContext(), RegistrationResultActivity.class)
                                        .putExtra("status", status)
                                        .putExtra("whereFrom", "home")
                                        .putExtra("username", response.getString("username"))
                                        .putExtra("password", response.getString("password"))
                                        .putExtra("reg_no", response.getString("reg_no")));
                            }
                            else {
                                // The server refused the update, so the user stays on this screen;
                                // the progress dialog was already dismissed at the top of the
                                // callback.
                                showAlertWithMessage("Please contact authority!");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            showAlertWithMessage("We are experiencing a technical issue, please contact authority for more information.");
                        }

                    }, error -> {
                progressDialog.dismiss();
                showAlertWithMessage("We are experiencing a technical issue, please contact authority for more information.");
            });
            BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the same visibility check as onCreate, so the sections are refreshed whenever this
        // screen comes back to the front.
        if (shared.getPaymentStatus().equals("S")) {
            rel_retry.setVisibility(View.GONE);
            lin_exm.setVisibility(View.VISIBLE);
            rel_anskey.setVisibility(View.VISIBLE);
        } else {
            rel_retry.setVisibility(View.VISIBLE);
            lin_exm.setVisibility(View.GONE);
            rel_anskey.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the exam link by user type. Only the exact string "General" gets the first link; any
     * other value, including a different letter case, gets the second.
     */
    public void onExamClicked(View view) {
        String type = shared.getType();
        String url;

        if(type.equals("General")) url = "https://www.quiz-maker.com/QH9HZOO";
        else url = "https://www.quiz-maker.com/QU4TEUU";

        startActivity(new Intent(getApplicationContext(), ExamsActivity.class).putExtra("url",url));
    }

    /**
     * Uses the same type rule as onExamClicked, but with the mock test links.
     */
    public void onMockTestClicked(View view) {
        String type = shared.getType();
        String url;
        if(type.equals("General")) url = "https://www.quiz-maker.com/Q2WR503";
        else url = "https://www.quiz-maker.com/QSKD3DR";

        startActivity(new Intent(getApplicationContext(), ExamsActivity.class).putExtra("url",url));
    }

    public void onAnswerKeyClicked(View view) {
            // The answer key opens in the same web screen as the exams, using a fixed link that
            // does not depend on user type.
            startActivity(new Intent(getApplicationContext(), ExamsActivity.class).putExtra("url","https://org-portal.example/misbah-exam/answer-key.php"));
    }
}
