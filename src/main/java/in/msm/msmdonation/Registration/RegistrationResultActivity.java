/*
 * Shows the outcome of a payment described by Intent extras and then routes the user on. The
 * "status" extra "S", in any case, means success; any other value means failure. When "whereFrom"
 * is "signin", the message also shows the register number and the username and password taken from
 * the extras; otherwise the message view is hidden. Both the Finish button and the back key clear
 * the activity stack and open either the sign-in screen or the dashboard, following that same
 * "whereFrom" rule.
 */
package in.msm.msmdonation.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.msm.msmdonation.Home.DashboardActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.SignIn.SigninActivityNew;

public class RegistrationResultActivity extends AppCompatActivity {

    TextView txt_result, txt_message;
    ImageView img_result;
    /**
     * The "signin" default is replaced in onCreate by the "whereFrom" extra.
     */
    String username, password, reg_no, whereFrom = "signin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_result);

        txt_result = findViewById(R.id.txt_result);
        img_result = findViewById(R.id.img_result);
        txt_message = findViewById(R.id.txt_message);
        whereFrom = getIntent().getStringExtra("whereFrom");
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        reg_no = getIntent().getStringExtra("reg_no");

        // Compared ignoring case, so "s" also counts as a successful payment.
        if (getIntent().getStringExtra("status").equalsIgnoreCase("S")) {
            txt_result.setText("Payment Successful!");
            img_result.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));

            if (whereFrom.equals("signin")) {
                txt_message.setText("Your Registration for Misbah is Successful.\n" +
                        "Register No: " + reg_no + "\n" +
                        "Please login with the username and password send to you via SMS.\n" +
                        "If not received please take a note of the below credentials:\n" +
                        "Username: " + username + "\n" +
                        "Password: " + password);
            } else {
                txt_message.setVisibility(View.GONE);
            }
        } else {
            txt_result.setText("Payment Failed!");
            img_result.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));

            if (whereFrom.equals("signin")) {
                txt_message.setText("Your Registration for Misbah is Pending.\n" +
                        "Register No: " + reg_no + "\n" +
                        "Please login and complete your payment.\n" +
                        "Username and Password has send to via SMS\n" +
                        "If not received please take a note of the below credentials:\n" +
                        "Username: " + username + "\n" +
                        "Password: " + password);
            } else {
                txt_message.setVisibility(View.GONE);
            }
        }
    }

    /**
     * finishAffinity closes this activity and the ones below it in the same task before the next
     * screen starts, so pressing back cannot return to the registration or payment flow.
     */
    public void onFinishClicked(View view) {
        if (whereFrom.equals("signin")) {
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), SigninActivityNew.class));
        } else {
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling. Back follows the same routing as the
        // Finish button.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (whereFrom.equals("signin")) {
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), SigninActivityNew.class));
        } else {
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
