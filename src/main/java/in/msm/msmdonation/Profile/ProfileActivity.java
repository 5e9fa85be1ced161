/*
 * Loads the signed-in user's profile from the server once, when the screen is created, and fills
 * the text views with it. fetchProfileDetails posts the stored user id. On a "true" status it
 * hides rel_hide and reads the first record of the "data" array. An empty pin or district hides
 * that row. A failed request, a bad response or any other status shows a blocking alert.
 */
package in.msm.msmdonation.Profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import in.msm.msmdonation.Common.BackendVolley;
import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    /**
     * The text views are filled only by the response callback, so they keep their layout text
     * until the request succeeds.
     */
    TextView txt_name, txt_email, txt_age, txt_address, txt_pin, txt_whtsp, txt_category, txt_country, txt_state, txt_dist, txt_place,txt_regno,txt_status;
    RelativeLayout rel_hide;
    LinearLayout lin_dist, lin_pin;
    SharedClass sharedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        txt_name = findViewById(R.id.txt_name);
        txt_category = findViewById(R.id.txt_category);
        txt_email = findViewById(R.id.txt_email);
        txt_age = findViewById(R.id.txt_age);
        txt_whtsp = findViewById(R.id.txt_whtsp);
        txt_country = findViewById(R.id.txt_country);
        txt_state = findViewById(R.id.txt_state);
        txt_dist = findViewById(R.id.txt_dist);
        txt_address = findViewById(R.id.txt_address);
        txt_place = findViewById(R.id.txt_place);
        txt_pin = findViewById(R.id.txt_pin);
        lin_dist = findViewById(R.id.lin_dist);
        lin_pin = findViewById(R.id.lin_pin);
        // rel_hide covers the profile until a "true" response arrives, and it stays visible on
        // every failure path.
        rel_hide = findViewById(R.id.rel_hide);
        txt_regno = findViewById(R.id.txt_regno);
        txt_status = findViewById(R.id.txt_status);


        sharedClass = new SharedClass(getApplicationContext());

        fetchProfileDetails();

    }

    /**
     * Sends the user id as a JSON POST. The callback runs on the main thread, so it can update the
     * views directly.
     */
    private void fetchProfileDetails() {
        final String url = "https://org-portal.example/api/profile.php";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", sharedClass.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    try {
                        String status = response.getString("status");
                        if (status.equals("true")) {
                            rel_hide.setVisibility(View.GONE);
                            // Only the first record is used. An empty array throws JSONException
                            // after rel_hide has already been hidden, and the user then sees
                            // "Something went wrong".
                            JSONObject profile = response.getJSONArray("data").getJSONObject(0);
                            txt_name.setText(profile.getString("name"));
                            // The category line joins the type and the mobile number with " | ",
                            // for example "General | 9876543210".
                            txt_category.setText(profile.getString("type") + " | " + profile.getString("mobile"));
                            // The ": " prefix places each value after a label in the layout.
                            txt_age.setText(": " + profile.getString("age"));
                            txt_email.setText(profile.getString("email"));
                            txt_address.setText(": " + profile.getString("address"));
                            txt_place.setText(": " + profile.getString("place"));

                            // An empty pin hides the whole row and leaves its text view unset.
                            // Nothing shows the row again, because the request runs once per
                            // onCreate.
                            if (profile.getString("pin").equals("")) {
                                lin_pin.setVisibility(View.GONE);
                            } else {
                                txt_pin.setText(": " + profile.getString("pin"));
                            }

                            if (profile.getString("district").equals("")) {
                                lin_dist.setVisibility(View.GONE);
                            } else {
                                txt_dist.setText(": " + profile.getString("district"));
                            }

                            txt_country.setText(": " + profile.getString("country"));
                            txt_state.setText(": " + profile.getString("state"));
                            txt_whtsp.setText(": " + profile.getString("wnumber"));
                            txt_regno.setText(": " + profile.getString("reg_no"));

                            // Only "S", in any letter case, counts as paid; any other value shows
                            // Failed.
                            if(profile.getString("payment_status").equalsIgnoreCase("S")){
                                txt_status.setText(": Success");
                            }else {
                                txt_status.setText(": Failed");
                            }



                        } else {
                            showAlertWithMessage("No data available!");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertWithMessage("Something went wrong");
                    }

                }, error -> {
            showAlertWithMessage("Something went wrong");
        });
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * This overload takes a View so the layout's back button can call it, and it performs the
     * normal back action, which closes this screen.
     */
    public void onBackPressed(View view) {
        super.onBackPressed();
    }

    public void showAlertWithMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        // The alert cannot be cancelled; only OK closes it, and the profile stays hidden behind
        // rel_hide.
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
}
