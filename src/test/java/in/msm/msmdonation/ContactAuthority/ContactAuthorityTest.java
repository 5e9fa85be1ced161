/*
 * Checks that Call on the contact screen starts no phone call until CALL_PHONE is granted and the
 * permission result arrives. It then checks that WhatsApp opens a wa.me link carrying the same
 * number as digits only.
 */
package in.msm.msmdonation.ContactAuthority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import in.msm.msmdonation.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactAuthorityTest {

    @Test
    public void callWaitsForThePermissionAndWhatsappOpensAChatWithTheSameNumber() {
        Activity activity = Robolectric.buildActivity(ContactAuthorityActivity.class).setup().get();
        Support.click(activity, "Call");
        // Without the permission, the first intent started must be something other than
        // ACTION_CALL.
        assertNotEquals(Intent.ACTION_CALL, Support.nextStarted(activity).getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result callback is invoked directly with request code 1 and grant result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE}, new int[] {0});
        Intent call = Support.nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // \\D removes every non-digit, such as a plus sign, spaces or dashes, leaving the
        // digits-only form the wa.me link is compared with.
        String number = call.getData().getSchemeSpecificPart().replaceAll("\\D", "");

        Support.click(activity, "WhatsApp");
        Intent chat = Support.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://wa.me/" + number, chat.getDataString());
    }
}
