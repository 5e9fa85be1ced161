package in.msm.msmdonation.ContactAuthority;

import static org.junit.Assert.assertEquals;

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
    public void callDialsTheAuthorityAndWhatsappOpensAChatWithTheSameNumber() {
        Activity activity = Robolectric.buildActivity(ContactAuthorityActivity.class).setup().get();
        Support.click(activity, "Call");
        Intent call = Support.nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        String number = call.getData().getSchemeSpecificPart().replaceAll("\\D", "");

        Support.click(activity, "WhatsApp");
        Intent chat = Support.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://wa.me/" + number, chat.getDataString());
    }
}
