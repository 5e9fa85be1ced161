/*
 * Checks the profile screen against registrations made directly on the local portal. It stores a
 * user id, opens the screen, and waits for either loaded data or an error dialog before reading
 * anything.
 */
package in.msm.msmdonation.Profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.R;
import in.msm.msmdonation.Support;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void startPortal() throws Exception {
        Support.startPortal();
    }

    private Activity openFor(String userId) throws Exception {
        // The id must be stored before the build, because setup() runs the activity from onCreate
        // through onResume at once.
        new SharedClass(RuntimeEnvironment.getApplication()).setUserId(userId);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The wait ends once rel_hide is gone or any dialog exists, so it covers both a loaded
        // profile and a refusal.
        Support.waitFor(() -> profile.findViewById(R.id.rel_hide).getVisibility() == View.GONE
                || ShadowDialog.getLatestDialog() != null);
        return profile;
    }

    @Test
    public void showsTheStoredRegistration() throws Exception {
        JSONObject registration = Support.register("General", "Kannur", "670307");
        Activity profile = openFor(registration.getString("user_id"));
        assertEquals("Asha", Support.text(profile, R.id.txt_name));
        // Category and mobile number share one line, joined by " | ". District, pin and status
        // each carry a ": " prefix.
        assertEquals("General | 9000000001", Support.text(profile, R.id.txt_category));
        assertEquals(": Kannur", Support.text(profile, R.id.txt_dist));
        assertEquals(": 670307", Support.text(profile, R.id.txt_pin));
        // A registration that has not been paid for shows as Failed.
        assertEquals(": Failed", Support.text(profile, R.id.txt_status));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lin_pin).getVisibility());
    }

    @Test
    public void emptyPinAndDistrictRowsHide() throws Exception {
        // An empty district and pin hide their whole rows rather than showing an empty value.
        Activity profile = openFor(Support.register("General", "", "").getString("user_id"));
        assertEquals(View.GONE, profile.findViewById(R.id.lin_pin).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.lin_dist).getVisibility());
    }

    @Test
    public void anUnknownUserHasNoData() throws Exception {
        // An id with no registration behind it leads to an error dialog, which is why openFor also
        // stops waiting when a dialog appears.
        openFor("99999");
        assertEquals("No data available!", Support.dialogMessage());
    }
}
