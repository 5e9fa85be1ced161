/*
 * Drives the sign-in screen against the local portal. Empty or wrong input must show a message and
 * start nothing. Credentials issued by the portal must be stored in SharedClass and open the
 * dashboard.
 */
package in.msm.msmdonation.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.Home.DashboardActivity;
import in.msm.msmdonation.Registration.RegistrationActivity;
import in.msm.msmdonation.Support;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityNewTest {

    private SigninActivityNew signIn;

    @Before
    public void openSignIn() throws Exception {
        Support.startPortal();
        signIn = Robolectric.buildActivity(SigninActivityNew.class).setup().get();
    }

    /**
     * Sets both fields before pressing Login, then waits until the progress dialog isn't showing.
     * When the dialog never showed, waitFor returns at once.
     */
    private void login(String username, String password) throws Exception {
        signIn.edt_username.setText(username);
        signIn.edt_password.setText(password);
        Support.click(signIn, "Login");
        Support.waitFor(() -> !signIn.progressDialog.isShowing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        login("", "x");
        // dialogMessage reads the latest dialog, so each check sees the message from the login
        // just made.
        assertEquals("Please enter username", Support.dialogMessage());
        login("msm00001", "");
        assertEquals("Please enter password", Support.dialogMessage());
        login("msm00001", "wrong password");
        assertEquals("Invalid username or password", Support.dialogMessage());
        assertNull(Support.nextStarted(signIn));
    }

    @Test
    public void rightCredentialsAreStoredAndOpenTheDashboard() throws Exception {
        JSONObject registration = Support.register("Junior", "Kannur", "670307");
        // The credentials come from the portal's status call for this registration. The call is
        // sent with payment status F and with the amount and order id the registration returned.
        JSONObject credentials = Support.post("https://portal.example/api/status.php", new JSONObject()
                .put("user_id", registration.get("user_id")).put("payment_status", "F")
                .put("paid_amount", registration.get("amount"))
                .put("razorpay_orderid", registration.get("merchant_order_id")));
        login(credentials.getString("username"), credentials.getString("password"));
        // The dashboard starts only after the login answer is handled. The test waits for it with
        // peek and takes it later with nextStarted.
        Support.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        // SharedClass is read with the activity as context, after sign-in has stored the user id,
        // type and payment status.
        SharedClass shared = new SharedClass(signIn);
        assertEquals(registration.getString("user_id"), shared.getUserId());
        assertEquals("Junior", shared.getType());
        assertEquals("F", shared.getPaymentStatus());
        assertEquals(DashboardActivity.class.getName(), Support.nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void theLinkOpensRegistration() {
        // The Register label must lead to the registration form.
        Support.click(signIn, "Register");
        assertEquals(RegistrationActivity.class.getName(), Support.nextStarted(signIn).getComponent().getClassName());
    }
}
