/*
 * Exercises the dashboard through the SharedClass store. open writes a user id, payment status and
 * type before each build, because the dashboard reads them when it is created. The cases cover
 * which sections a paid ("S") or unpaid ("F") user sees, the logout confirmation, the screen and
 * "type" extra behind each control, and the exam urls for the General and Junior types. They also
 * cover retrying payment through the portal with a Checkout whose next payment the test can let
 * succeed.
 */
package in.msm.msmdonation.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.razorpay.Checkout;

import in.msm.msmdonation.AboutUs.AboutMisbahActivity;
import in.msm.msmdonation.AudioClusture.AudioClustureActivity;
import in.msm.msmdonation.Common.SharedClass;
import in.msm.msmdonation.Exams.ExamsActivity;
import in.msm.msmdonation.Profile.ProfileActivity;
import in.msm.msmdonation.QuestionBank.QuestionBankActivity;
import in.msm.msmdonation.R;
import in.msm.msmdonation.Registration.RegistrationResultActivity;
import in.msm.msmdonation.SignIn.SigninActivityNew;
import in.msm.msmdonation.Support;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * This uses the same preferences file as the app, so values written here are the ones the
     * dashboard reads.
     */
    private final SharedClass shared = new SharedClass(RuntimeEnvironment.getApplication());

    private DashboardActivity open(String paymentStatus, String type) {
        shared.setUserId("1");
        shared.setPaymentStatus(paymentStatus);
        shared.setType(type);
        // setup runs the activity through create, start and resume, so the sections' visibility is
        // already set when this returns.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private void assertExamSectionsShown(Activity dashboard, boolean shown) {
        // The retry section and the exam sections exclude each other. shown true expects rel_retry
        // gone and lin_exm and rel_anskey visible; false expects the reverse.
        assertEquals(shown ? View.GONE : View.VISIBLE, dashboard.findViewById(R.id.rel_retry).getVisibility());
        assertEquals(shown ? View.VISIBLE : View.GONE, dashboard.findViewById(R.id.lin_exm).getVisibility());
        assertEquals(shown ? View.VISIBLE : View.GONE, dashboard.findViewById(R.id.rel_anskey).getVisibility());
    }

    private void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the positive-button handler finish before the test checks
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAPaidUserSeesTheExamSections() {
        assertExamSectionsShown(open("S", "General"), true);
        // "F" gives the unpaid layout, with retry shown and the exams hidden.
        assertExamSectionsShown(open("F", "General"), false);
    }

    @Test
    public void logoutAsksThenClearsTheStoreAndOpensSignIn() {
        DashboardActivity dashboard = open("S", "General");
        Support.click(dashboard, "Logout");
        assertEquals("Do you really want to logout?", Support.dialogMessage());
        answerYes();
        // Logout clears the store, so the unset id reads back as the empty string.
        assertEquals("", shared.getUserId());
        assertEquals(SigninActivityNew.class.getName(), Support.nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void theOtherControlsOpenTheirScreens() {
        DashboardActivity dashboard = open("F", "General");
        // Each row holds the label, the expected activity and the expected "type" extra. A null
        // extra means the intent carries no type, since getStringExtra then returns null. Question
        // Bank and Syllabus open the same activity and are told apart by that extra.
        Object[][] screens = {{"Question Bank", QuestionBankActivity.class, "question"},
                {"Syllabus", QuestionBankActivity.class, "syllabus"}, {"Audio", AudioClustureActivity.class, null},
                {"My Account", ProfileActivity.class, null}, {"About Us", AboutMisbahActivity.class, null}};
        for (Object[] screen : screens) {
            Support.click(dashboard, (String) screen[0]);
            Intent intent = Support.nextStarted(dashboard);
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            assertEquals(screen[2], intent.getStringExtra("type"));
        }
        Activity about = Robolectric.buildActivity(AboutMisbahActivity.class).setup().get();
        // Back on the about page must finish it.
        Support.click(about, "Back");
        assertTrue(about.isFinishing());
    }

    private String openedUrl(Activity dashboard, String label) {
        Support.click(dashboard, label);
        Intent intent = Support.nextStarted(dashboard);
        assertEquals(ExamsActivity.class.getName(), intent.getComponent().getClassName());
        // Building ExamsActivity with the dashboard's intent passes on its url extra. The shadow
        // WebView records the last url given to loadUrl.
        Activity exam = Robolectric.buildActivity(ExamsActivity.class, intent).setup().get();
        return shadowOf((WebView) exam.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void examMockTestAndAnswerKeyOpenTheUrlForTheStoredType() {
        DashboardActivity general = open("S", "General");
        // The Exam and Mock Test links depend on the stored type; the Answer Key link is checked
        // for General only.
        assertEquals("https://www.quiz-maker.com/QH9HZOO", openedUrl(general, "Exam"));
        assertEquals("https://www.quiz-maker.com/Q2WR503", openedUrl(general, "Mock Test"));
        assertEquals("https://org-portal.example/misbah-exam/answer-key.php", openedUrl(general, "Answer Key"));

        DashboardActivity junior = open("S", "Junior");
        assertEquals("https://www.quiz-maker.com/QU4TEUU", openedUrl(junior, "Exam"));
        assertEquals("https://www.quiz-maker.com/QSKD3DR", openedUrl(junior, "Mock Test"));
    }

    private Intent retry(DashboardActivity dashboard) throws Exception {
        Support.click(dashboard, "Retry Payment");
        assertEquals("Do you want to proceed with payment?", Support.dialogMessage());
        answerYes();
        // Payment runs through the portal asynchronously, so the test waits until an activity
        // start has been queued.
        Support.waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return Support.nextStarted(dashboard);
    }

    @Test
    public void retryPaysThroughThePortalAndAPaidRetryShowsTheExams() throws Exception {
        Support.startPortal();
        JSONObject registration = Support.register("General", "Kannur", "670307");
        DashboardActivity dashboard = open("F", "General");
        // The id from a fresh registration replaces the "1" set by open, so the portal knows which
        // user the retry pays for.
        shared.setUserId(registration.getString("user_id"));

        // Without letNextPaymentSucceed the payment fails. The result screen gets status "F" and
        // whereFrom "home", and the dashboard finishes.
        Intent failed = retry(dashboard);
        assertEquals(RegistrationResultActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("F", failed.getStringExtra("status"));
        assertEquals("home", failed.getStringExtra("whereFrom"));
        assertTrue(dashboard.isFinishing());

        Checkout.letNextPaymentSucceed();
        // A new dashboard is built because the first one finished. Allowing the next payment first
        // makes the result "S" and stores it, so a dashboard built afterwards shows the exam
        // sections.
        Intent paid = retry(Robolectric.buildActivity(DashboardActivity.class).setup().get());
        assertEquals("S", paid.getStringExtra("status"));
        assertEquals("S", shared.getPaymentStatus());
        assertExamSectionsShown(Robolectric.buildActivity(DashboardActivity.class).setup().get(), true);
    }
}
