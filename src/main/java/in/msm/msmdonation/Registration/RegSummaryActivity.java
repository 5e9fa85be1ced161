/*
 * Shows the registration details passed as a JSON string in the "paramVal" extra. On proceed, it
 * posts that same JSON to a registration endpoint, opens Razorpay Checkout with the returned
 * order, and reports the payment outcome to a status endpoint. The registration response fills
 * userId, amount, application_no and razorpay_orderid. The PaymentResultListener callbacks and
 * updatePaymentStatus then read those fields, so they depend on proceedPay having succeeded first.
 * A successful status update finishes this screen and opens RegistrationResultActivity with the
 * login details the server returns.
 */
package in.msm.msmdonation.Registration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import in.msm.msmdonation.Common.BackendVolley;
import in.msm.msmdonation.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegSummaryActivity extends AppCompatActivity implements PaymentResultListener {
    TextView txt_category, txt_name, txt_age, txt_mob, txt_whtsp, txt_country,
            txt_state, txt_dist, txt_address, txt_place, txt_pin, txt_email;
    ProgressDialog progressDialog;
    /**
     * Set from "user_id" in the registration response. It stays 0 until then.
     */
    int userId;
    /**
     * These hold values copied from the registration response. amount is kept as the server's
     * string and passed unchanged to both checkout and the status update.
     */
    String amount, application_no, razorpay_orderid;
    /**
     * These rows are hidden when district or pin is empty, so their labels disappear along with
     * the values.
     */
    LinearLayout lin_dist, lin_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_summary);
        init();
    }

    void init(){
        lin_dist = findViewById(R.id.lin_dist);
        lin_pin= findViewById(R.id.lin_pin);
        txt_category = findViewById(R.id.txt_category);
        txt_name = findViewById(R.id.txt_name);
        txt_age = findViewById(R.id.txt_age);
        txt_mob = findViewById(R.id.txt_mob);
        txt_whtsp = findViewById(R.id.txt_whtsp);
        txt_country = findViewById(R.id.txt_country);
        txt_state = findViewById(R.id.txt_state);
        txt_dist = findViewById(R.id.txt_dist);
        txt_address = findViewById(R.id.txt_address);
        txt_place = findViewById(R.id.txt_place);
        txt_pin = findViewById(R.id.txt_pin);
        txt_email = findViewById(R.id.txt_email);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        setValues();
    }

    void setValues(){
        try {
            // paramVal must be a JSON object string with keys type, name, dob, mnumber, wnumber,
            // country, state, district, address, place, pin and emailid. The first missing key
            // throws, and every row after it keeps its layout default.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("paramVal"));
            txt_category.setText(": "+jsonObject.getString("type"));
            txt_name.setText(": "+jsonObject.getString("name"));
            // The "dob" value is shown in the age row exactly as given, with no age calculated.
            txt_age.setText(": "+jsonObject.getString("dob"));
            txt_mob.setText(": "+jsonObject.getString("mnumber"));
            txt_whtsp.setText(": "+jsonObject.getString("wnumber"));
            txt_country.setText(": "+jsonObject.getString("country"));
            txt_state.setText(": "+jsonObject.getString("state"));
            // An empty district hides the whole row instead of showing a bare ": ".
            if(jsonObject.getString("district").equals(""))
                lin_dist.setVisibility(View.GONE);
            else {
                lin_dist.setVisibility(View.VISIBLE);
                txt_dist.setText(": "+jsonObject.getString("district"));
            }
            txt_address.setText(": "+jsonObject.getString("address"));
            txt_place.setText(": "+jsonObject.getString("place"));
            // An empty pin hides the whole row in the same way.
            if(jsonObject.getString("pin").equals(""))
                lin_pin.setVisibility(View.GONE);
            else {
                lin_pin.setVisibility(View.VISIBLE);
                txt_pin.setText(": "+jsonObject.getString("pin"));
            }
            txt_email.setText(": "+jsonObject.getString("emailid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // The payment ID is only logged. The status update sends the stored order ID instead.
        Log.d("Success", razorpayPaymentID);
        updatePaymentStatus("S", amount);
    }

    @Override
    public void onPaymentError(int code, String response) {
        Log.d("Error", response);
        // Failures go through the same status call with "F" and the amount that was requested. The
        // error code and response are only logged.
        updatePaymentStatus("F", amount);
    }

    void showProgressDialog(){
        progressDialog.show();
    }

    void dismissDialog(){
        progressDialog.dismiss();
    }

    /**
     * Both this and onEditClicked return to the previous activity and leave the registration JSON
     * unchanged.
     */
    public void onBackPressed(View view){
        super.onBackPressed();
        finish();
    }

    public void onEditClicked(View view){
        super.onBackPressed();
        finish();
    }

    public void onProceedPayClicked(View view){
        // JSONException can come only from re-parsing paramVal in proceedPay. It is printed and no
        // request is queued.
        try {
            proceedPay();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void proceedPay() throws JSONException {
        showProgressDialog();
        // The request body is the same JSON that setValues displayed.
        JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("paramVal"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/registration.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed first, so it is already closed on every response path
                // before checkout or an alert opens.
                dismissDialog();
                try {
                    if(response.getString("status").equals("true")){
                        // A successful response must carry user_id as an int, plus amount,
                        // application_no, merchant_order_id and api_key. These fields are stored
                        // before checkout opens so the payment callbacks can use them. Any missing
                        // key throws and shows the failure alert instead of opening checkout.
                        userId = response.getInt("user_id");
                        amount = response.getString("amount");
                        application_no = response.getString("application_no");
                        razorpay_orderid = response.getString("merchant_order_id");
                        startPayment(response.getString("merchant_order_id"), response.getString("amount"), response.getString("api_key"));
                    } else {
                        showAlertWithMessage("User registration failed, please try again later!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    showAlertWithMessage("User registration failed, please try again later!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showAlertWithMessage("User registration failed, please try again later!");
            }
        });
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public void startPayment(String merchantOrderID, String amount, String api_key) {
        // The Checkout key comes from the server response rather than from the app. The options
        // give the order ID, the currency INR and the server's amount string.
        final Checkout co = new Checkout();
        co.setKeyID(api_key);
        co.setImage(R.drawable.msm_logo_new);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Misbah Registration");
            options.put("description", "Online fee payment");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", merchantOrderID);
            options.put("currency", "INR");
            options.put("amount", amount);
            // open launches the checkout screen. The result returns through onPaymentSuccess or
            // onPaymentError because this activity implements PaymentResultListener. An exception
            // while building the options or opening checkout only shows an alert, and no status
            // update is sent.
            co.open(this, options);
        } catch (Exception e) {
            Log.e("ERR", "Error in starting Razorpay Checkout", e);
            showAlertWithMessage("We are experiencing a technical issue, please contact authority for more information.");
        }
    }

    /**
     * status is "S" from onPaymentSuccess or "F" from onPaymentError. amount is the value stored
     * from the registration response.
     */
    private void updatePaymentStatus(final String status, final String amount) {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("payment_status", status);
            jsonObject.put("paid_amount", amount);
            // If razorpay_orderid was never set, putting null leaves the key out of the body.
            jsonObject.put("razorpay_orderid", razorpay_orderid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/status.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissDialog();
                try {
                    if (response.getString("status").equals("true")) {
                        // finish runs before the result screen starts, so pressing back from the
                        // result screen does not return to this summary.
                        finish();
                        // The result screen receives the payment status letter, a fixed "signin"
                        // origin, and the username, password and reg_no from the response. Any of
                        // those keys missing throws and shows the technical-issue alert.
                        startActivity(new Intent(getApplicationContext(), RegistrationResultActivity.class)
                                .putExtra("status", status).putExtra("whereFrom", "signin")
                                .putExtra("username", response.getString("username"))
                                .putExtra("password", response.getString("password"))
                                .putExtra("reg_no", response.getString("reg_no")));
                    } else {
                        // A non-"true" status leaves the user on this screen with an alert, and
                        // the payment report is not retried.
                        showAlertWithMessage("Please contact authority!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    showAlertWithMessage("We are experiencing a technical issue, please contact authority for more information.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showAlertWithMessage("We are experiencing a technical issue, please contact authority for more information.");
            }
        });
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
