/*
 * Helpers for the tests: starting the local portal, waiting on a condition while driving the main
 * looper, posting JSON to the portal, and clicking and reading views and dialogs. post relies on
 * waitFor to pump the main looper so the answer is delivered. click and pick idle the looper
 * afterwards, so nextStarted can take any activity start their action caused.
 */
package in.msm.msmdonation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import in.msm.msmdonation.Common.BackendVolley;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public final class Support {

    private Support() {
    }

    /** Starts stubs/portal once for this JVM (https on port 443); it ends with the JVM. */
    public static synchronized void startPortal() throws Exception {
        // Any listener on loopback port 443 counts as the portal, so a later call starts nothing.
        // synchronized keeps two threads from starting the portal twice.
        if (portalAnswers()) {
            return;
        }
        // The script gets its directory argument from the portal.dir system property, and its
        // output goes to the test's own output.
        Process process = new ProcessBuilder("python3", "stubs/portal/portal.py", System.getProperty("portal.dir"))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 100 times at 100 ms, about ten seconds, then returns even if the port never
        // answered.
        for (int i = 0; i < 100 && !portalAnswers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean portalAnswers() {
        try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds. Each round advances the main looper 50 ms of virtual time and
        // sleeps 50 ms for real so network threads can run. After about ten seconds the final
        // assert fails with "timed out". A condition that is already true skips the loop.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Posts to the portal through the app's own queue and returns its answer. */
    public static JSONObject post(String url, JSONObject body) throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        BackendVolley.Companion.getInstance().addToRequestQueue(
                new JsonObjectRequest(Request.Method.POST, url, body, answer::set, error -> answer.set(new JSONObject())));
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    public static JSONObject register(String type, String district, String pin) throws Exception {
        JSONObject form = new JSONObject().put("type", type).put("name", "Asha").put("dob", "20")
                .put("mnumber", "9000000001").put("wnumber", "9000000002").put("country", "INDIA")
                .put("state", "Kerala").put("district", district).put("address", "House 1")
                .put("place", "Kannur").put("pin", pin).put("emailid", "asha@example.com");
        return post("https://portal.example/api/registration.php", form);
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the clickable view showing this label (the last, where several do). */
    public static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text or content description contains the label, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse(label, found.isEmpty());
        View view = found.get(found.size() - 1);
        // Climbs to the nearest clickable ancestor, since the match is often a label inside a
        // clickable row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pick(Activity activity, String label, String item) {
        click(activity, label);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The item must be among the picker's entries.
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) {
        // Takes the started intent off the record, so a second call returns the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
