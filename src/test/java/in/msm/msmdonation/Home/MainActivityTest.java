/*
 * Checks the home screen, which is built fresh before each test. The slider must hold five slides
 * and move on by one page after four seconds. The menu panel must open, and close either by its
 * close icon or by back without finishing the activity. Each menu item must hide the panel and
 * open a titled screen whose back control finishes it. Notifications and Scholarship must open
 * their own screens.
 */
package in.msm.msmdonation.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.smarteist.autoimageslider.SliderView;

import in.msm.msmdonation.ContactAuthority.ContactAuthorityActivity;
import in.msm.msmdonation.LastPayment.LastPaymentActivity;
import in.msm.msmdonation.NextPayment.NextPaymentActivity;
import in.msm.msmdonation.Notification.NotificationsActivity;
import in.msm.msmdonation.PaidList.PaidListActivity;
import in.msm.msmdonation.PaymentDue.PaymentDueActivity;
import in.msm.msmdonation.Plan.ChangePlanActivity;
import in.msm.msmdonation.PlanType.SelectPlanType;
import in.msm.msmdonation.R;
import in.msm.msmdonation.Support;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity home;
    private View menu;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // layout_menu is the panel whose visibility the menu tests follow.
        menu = home.findViewById(R.id.layout_menu);
    }

    @Test
    public void sliderHoldsFiveSlidesAndMovesOnByItself() {
        SliderView slider = home.findViewById(R.id.imageSlider);
        assertEquals(5, slider.getSliderAdapter().getCount());
        assertEquals(0, slider.getCurrentPagePosition());
        // Advancing the simulated clock four seconds must move the auto-slider from page 0 to page
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slider.getCurrentPagePosition());
    }

    @Test
    public void menuOpensAndCloseOrBackClosesIt() {
        assertEquals(View.GONE, menu.getVisibility());
        Support.click(home, "Menu");
        assertEquals(View.VISIBLE, menu.getVisibility());
        home.findViewById(R.id.img_close).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        Support.click(home, "Menu");
        // Back while the menu is open must only close the menu; isFinishing being false shows the
        // activity stayed.
        home.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void eachMenuItemClosesTheMenuAndOpensItsScreen() {
        // The third column is the expected header text; Contact Authority's header reads "Contact
        // Us" rather than its menu label.
        Object[][] items = {
                {"Paid List", PaidListActivity.class, "Paid List"},
                {"Change Plan", ChangePlanActivity.class, "Change Plan"},
                {"Payment Due", PaymentDueActivity.class, "Payment Due"},
                {"Last Payment", LastPaymentActivity.class, "Last Payment"},
                {"Next Payment", NextPaymentActivity.class, "Next Payment"},
                {"Contact Authority", ContactAuthorityActivity.class, "Contact Us"}};
        for (Object[] item : items) {
            // The menu is reopened on each pass because every item closes it.
            Support.click(home, "Menu");
            Support.click(home, (String) item[0]);
            assertEquals(View.GONE, menu.getVisibility());
            assertOpensWithTitleAndGoesBack(Support.nextStarted(home), (Class<?>) item[1], (String) item[2]);
        }
        // Notifications is clicked while the menu is closed.
        Support.click(home, "Notifications");
        assertOpensWithTitleAndGoesBack(Support.nextStarted(home), NotificationsActivity.class, "Notifications");
        Support.click(home, "Scholarship");
        assertEquals(SelectPlanType.class.getName(), Support.nextStarted(home).getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private void assertOpensWithTitleAndGoesBack(Intent intent, Class<?> screen, String title) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
        // Each titled screen must show its title in txt_title, and img_back must finish it.
        assertEquals(title, Support.text(activity, R.id.txt_title));
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
