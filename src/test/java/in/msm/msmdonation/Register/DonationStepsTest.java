/*
 * Walks the number, OTP and registration screens in order with empty input. Each screen is built
 * from the exact intent the previous one started, and registration must lead to the main screen.
 */
package in.msm.msmdonation.Register;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import in.msm.msmdonation.Home.MainActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DonationStepsTest {

    @Test
    public void numberThenOtpThenRegisterLeadHome() {
        Activity number = Robolectric.buildActivity(EnterNumberActivity.class).setup().get();
        // No portal is started and nothing waits here, so each button must start its next screen
        // during the looper idle inside Support.click.
        Support.click(number, "Continue");
        Intent next = Support.nextStarted(number);
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());

        Activity otp = Robolectric.buildActivity(VerifyOTPActivity.class, next).setup().get();
        Support.click(otp, "Verify");
        next = Support.nextStarted(otp);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        // Building from next keeps any extras the previous step put into it.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        assertEquals("Register", Support.text(register, R.id.txt_title));
        Support.click(register, "Submit");
        assertEquals(MainActivity.class.getName(), Support.nextStarted(register).getComponent().getClassName());
    }
}
