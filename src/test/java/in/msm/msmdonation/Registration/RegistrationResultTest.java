/*
 * Builds the result screen straight from hand-made intents, covering both payment outcomes and
 * both callers. It checks the text, the icon, the credential message, and where Finish leads.
 */
package in.msm.msmdonation.Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import in.msm.msmdonation.Home.DashboardActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.SignIn.SigninActivityNew;
import in.msm.msmdonation.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationResultTest {

    /**
     * Every intent carries the same credentials; only status and whereFrom vary between calls.
     */
    private Activity open(String status, String whereFrom) {
        return Robolectric.buildActivity(RegistrationResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationResultActivity.class)
                        .putExtra("status", status).putExtra("whereFrom", whereFrom).putExtra("username", "msm00009")
                        .putExtra("password", "s3cret").putExtra("reg_no", "MSM202600009")).setup().get();
    }

    private int icon(Activity result) {
        // Returns the resource id the image view's drawable was loaded from, so icons compare as
        // R.drawable ids.
        return shadowOf(((ImageView) result.findViewById(R.id.img_result)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statusDecidesTextAndIconAndOnlySignInShowsTheCredentials() {
        // A lower-case "s" still counts as success here.
        Activity paid = open("s", "signin");
        assertEquals("Payment Successful!", Support.text(paid, R.id.txt_result));
        assertEquals(R.drawable.ic_tick, icon(paid));
        // Opened from sign-in, success shows the username and password on two lines, while failure
        // shows the register number.
        assertTrue(Support.text(paid, R.id.txt_message).contains("Username: msm00009\nPassword: s3cret"));

        Activity failed = open("F", "signin");
        assertEquals("Payment Failed!", Support.text(failed, R.id.txt_result));
        assertEquals(R.drawable.ic_close, icon(failed));
        assertTrue(Support.text(failed, R.id.txt_message).contains("Register No: MSM202600009"));

        // Opened from home, the message is hidden for both "S" and "F".
        assertEquals(View.GONE, open("S", "home").findViewById(R.id.txt_message).getVisibility());
        assertEquals(View.GONE, open("F", "home").findViewById(R.id.txt_message).getVisibility());
    }

    @Test
    public void finishGoesToSignInOrTheDashboardButOtherKeysDoNot() {
        Activity fromSignIn = open("F", "signin");
        // Finish goes back by caller: to sign-in for whereFrom "signin" and to the dashboard for
        // "home".
        Support.click(fromSignIn, "Finish");
        assertEquals(SigninActivityNew.class.getName(), Support.nextStarted(fromSignIn).getComponent().getClassName());

        Activity fromHome = open("S", "home");
        Support.click(fromHome, "Finish");
        assertEquals(DashboardActivity.class.getName(), Support.nextStarted(fromHome).getComponent().getClassName());

        Activity volume = open("S", "home");
        // onKeyDown is called directly, and a volume key must start nothing.
        volume.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(Support.nextStarted(volume));
    }
}
