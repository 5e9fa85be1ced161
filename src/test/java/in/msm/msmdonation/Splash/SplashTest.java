/*
 * Checks both splash screens. After its delay, each opens sign-in when no user id is stored and
 * the dashboard once one is.
 */
package in.msm.msmdonation.Splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.Home.DashboardActivity;
import in.msm.msmdonation.SignIn.SigninActivityNew;
import in.msm.msmdonation.Support;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String openedAfter(Class<? extends Activity> splash, int seconds) {
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        // Advances the main looper by the given number of seconds of virtual time, so each splash
        // must hand over within 3 or 4 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return Support.nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void bothSplashesOpenSignInWithoutAUserAndTheDashboardWithOne() {
        assertEquals(SigninActivityNew.class.getName(), openedAfter(SplashScreenActivity.class, 3));
        assertEquals(SigninActivityNew.class.getName(), openedAfter(SplashScreenNew.class, 4));

        // The id is stored through the application context, so the splash screens built after it
        // see a user.
        new SharedClass(RuntimeEnvironment.getApplication()).setUserId("7");
        assertEquals(DashboardActivity.class.getName(), openedAfter(SplashScreenActivity.class, 3));
        assertEquals(DashboardActivity.class.getName(), openedAfter(SplashScreenNew.class, 4));
    }
}
