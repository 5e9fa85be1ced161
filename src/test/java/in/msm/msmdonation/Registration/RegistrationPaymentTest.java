/*
 * Fills the registration form with a complete Indian address, submits it to the summary screen,
 * and pays twice from that summary. The first payment fails; the second is set to succeed and
 * reaches the success result. Both attempts reuse the same summary intent, so both use the same
 * submitted data.
 */
package in.msm.msmdonation.Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.razorpay.Checkout;

import in.msm.msmdonation.R;
import in.msm.msmdonation.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationPaymentTest {

    /**
     * Expects the portal to be running already, because the caller starts it.
     */
    private Intent fillAndSubmit() throws Exception {
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The form is filled only after its progress dialog closes.
        Support.waitFor(() -> !form.progressDialog.isShowing());
        form.edt_name.setText("Asha");
        form.edt_dob.setText("20");
        form.edt_mob.setText("9000000001");
        form.edt_whtsp.setText("9000000002");
        Support.pick(form, "Choose Country *", "INDIA");
        Support.pick(form, "Choose State / Province *", "Kerala");
        // The district picker appears only once India and Kerala are chosen, so these picks must
        // come in this order.
        Support.pick(form, "Choose District *", "Kannur");
        form.edt_address.setText("House 1");
        form.edt_place.setText("Payyanur");
        form.edt_pin.setText("670307");
        form.edt_email.setText("asha@example.com");
        Support.click(form, "Submit");
        return Support.nextStarted(form);
    }

    private Intent payFromSummary(Intent summaryIntent) throws Exception {
        Activity summary = Robolectric.buildActivity(RegSummaryActivity.class, summaryIntent).setup().get();
        Support.click(summary, "Proceed to Pay");
        // Checkout.open posts its answer to the main looper, so waitFor must idle it. Peeking
        // leaves the intent in place for nextStarted to take.
        Support.waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        return Support.nextStarted(summary);
    }

    @Test
    public void aCompleteFormIsSummedUpRegisteredAndPaidFor() throws Exception {
        Support.startPortal();
        Intent summaryIntent = fillAndSubmit();
        Activity summary = Robolectric.buildActivity(RegSummaryActivity.class, summaryIntent).setup().get();
        assertEquals(": Asha", Support.text(summary, R.id.txt_name));
        assertEquals(": Kannur", Support.text(summary, R.id.txt_dist));
        assertEquals(": 670307", Support.text(summary, R.id.txt_pin));

        // The payment stand-in answers unpaid: the portal hands out the credentials.
        Intent failed = payFromSummary(summaryIntent);
        // "F" marks a failed payment in the result intent.
        assertEquals("F", failed.getStringExtra("status"));
        Activity result = Robolectric.buildActivity(RegistrationResultActivity.class, failed).setup().get();
        assertEquals("Payment Failed!", Support.text(result, R.id.txt_result));
        String message = Support.text(result, R.id.txt_message);
        // Even a failed payment shows the register number and password that came with the intent.
        assertTrue(message.contains("Register No: " + failed.getStringExtra("reg_no")));
        assertTrue(message.contains("Password: " + failed.getStringExtra("password")));

        // The next open() clears this flag, so only the second payment succeeds.
        Checkout.letNextPaymentSucceed();
        // A new summary built from the same intent pays for the same submission again.
        Intent paid = payFromSummary(summaryIntent);
        result = Robolectric.buildActivity(RegistrationResultActivity.class, paid).setup().get();
        assertEquals("Payment Successful!", Support.text(result, R.id.txt_result));
    }
}
