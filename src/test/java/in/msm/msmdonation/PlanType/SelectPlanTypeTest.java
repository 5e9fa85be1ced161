/*
 * Drives the plan-type screen under Robolectric: taps each of the three rows in turn and checks
 * that only the tapped row is highlighted. It then presses Continue and opens the plan list from
 * the intent that was started.
 */
package in.msm.msmdonation.PlanType;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import in.msm.msmdonation.Plan.SelectPlanActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectPlanTypeTest {

    /**
     * Each row holds the ids of its container, image and text view, in that order. The test refers
     * to rows by index 0 to 2.
     */
    private static final int[][] ROWS = {
            {R.id.rel_yearly, R.id.img_yearly, R.id.txt_yearly},
            {R.id.rel_monthly, R.id.img_monthly, R.id.txt_monthly},
            {R.id.rel_onetime, R.id.img_onetime, R.id.txt_onetime}};

    /**
     * A highlighted row shows its image and uses white text. Every other row hides its image
     * (GONE, not INVISIBLE) and uses the gray text colour.
     */
    private void assertOnlyHighlighted(Activity activity, int chosen) {
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(i == chosen ? View.VISIBLE : View.GONE, activity.findViewById(ROWS[i][1]).getVisibility());
            int color = activity.getResources().getColor(i == chosen ? R.color.whiteColor : R.color.grayTextColor);
            assertEquals(color, ((TextView) activity.findViewById(ROWS[i][2])).getCurrentTextColor());
        }
    }

    @Test
    public void tappingARowHighlightsItAloneAndContinueOpensThePlans() {
        Activity activity = Robolectric.buildActivity(SelectPlanType.class).setup().get();
        // The order 1, 0, 2 makes each tap follow a different earlier choice, so a row that kept
        // its old highlight would fail.
        for (int chosen : new int[] {1, 0, 2}) {
            activity.findViewById(ROWS[chosen][0]).performClick();
            assertOnlyHighlighted(activity, chosen);
        }
        Support.click(activity, "Continue");
        Intent plans = Support.nextStarted(activity);
        assertEquals(SelectPlanActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("Select Plan", Support.text(Robolectric.buildActivity(SelectPlanActivity.class, plans).setup().get(), R.id.txt_title));
    }
}
