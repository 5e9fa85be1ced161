/*
 * Checks that both fields are non-empty, then posts them as JSON to the portal's login endpoint
 * behind a progress dialog the user cannot cancel. On a "true" status it writes user_id, type and
 * payment_status into SharedClass before starting DashboardActivity, so the dashboard reads the
 * new values. It then finishes, so back from the dashboard does not return here. Any other status
 * shows an invalid-credentials alert, and a network error or unreadable reply shows a generic one.
 */
package in.msm.msmdonation.SignIn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import in.msm.msmdonation.Common.BackendVolley;
import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.Home.DashboardActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.Registration.RegistrationActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with the username and password that registration gave, stores the user in SharedClass
 * and opens the dashboard. New users go on to registration from here.
 */
public class SigninActivityNew extends AppCompatActivity {
    EditText edt_username, edt_password;
    ProgressDialog progressDialog;
    SharedClass shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_new);
        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        // The application context keeps the preferences helper from holding on to this activity.
        shared = new SharedClass(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
    }

    public void onLoginClicked(View view) {
        String username = edt_username.getText().toString();
        String password = edt_password.getText().toString();
        // Only exactly empty text is rejected, so spaces pass. The username is checked first, so
        // when both fields are empty only its alert appears.
        if (username.equals("")) {
            showAlertWithMessage("Please enter username");
        } else if (password.equals("")) {
            showAlertWithMessage("Please enter password");
        } else {
            login(username, password);
        }
    }

    public void onRegisterClicked(View view) {
        // Sign-in is not finished here, so back from registration returns to this screen.
        startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
    }

    private void login(String username, String password) {
        // The dialog is shown before the request is queued, and both the response listener and the
        // error listener dismiss it.
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://org-portal.example/api/login.php", jsonObject,
                response -> {
                    progressDialog.dismiss();
                    try {
                        // The server judges the credentials and answers with status as the string
                        // "true". A reply without a status key throws JSONException and leads to
                        // the generic alert.
                        if (response.getString("status").equals("true")) {
                            // The three values are stored in order. If type or payment_status is
                            // missing, the values before it are already saved and the generic
                            // alert shows instead of the dashboard.
                            shared.setUserId(response.getString("user_id"));
                            shared.setType(response.getString("type"));
                            shared.setPaymentStatus(response.getString("payment_status"));
                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                            // Finishing removes sign-in from the back stack, so back from the
                            // dashboard does not come back here.
                            finish();
                        } else {
                            showAlertWithMessage("Invalid username or password");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertWithMessage("Something went wrong");
                    }
                }, error -> {
            progressDialog.dismiss();
            showAlertWithMessage("Something went wrong");
        });
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The alert cannot be cancelled, so only OK closes it.
     */
    public void showAlertWithMessage(String msg) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Alert")
                .setMessage(msg)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
