/*
 * Opens the document list for a given type against the local portal and reads the names its rows
 * show. It then follows a tap through to the document screen and checks the address its web view
 * loads.
 */
package in.msm.msmdonation.QuestionBank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.msm.msmdonation.R;
import in.msm.msmdonation.Support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankActivityTest {

    /**
     * Each call starts the portal if needed and waits for at least one row, so an empty answer
     * fails with a time-out.
     */
    private RecyclerView open(String type) throws Exception {
        Support.startPortal();
        Activity list = Robolectric.buildActivity(QuestionBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionBankActivity.class).putExtra("type", type)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycle_pdf);
        Support.waitFor(() -> recycler.getChildCount() > 0);
        return recycler;
    }

    private List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        // Reads only the rows the RecyclerView has laid out as children, and each child must
        // itself be a TextView.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void questionBankListsThePortalsItemsAndATapShowsTheDocument() throws Exception {
        RecyclerView recycler = open("question");
        assertEquals(Arrays.asList("Question Bank 2024", "Question Bank 2025"), names(recycler));

        // Tapping the second row must carry that item's name and file through to the document
        // screen.
        recycler.getChildAt(1).performClick();
        // The intent is read from the application's record of started activities and then used to
        // build the document screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowPDFActivity.class.getName(), intent.getComponent().getClassName());
        Activity pdf = Robolectric.buildActivity(ShowPDFActivity.class, intent).setup().get();
        assertEquals("Question Bank 2025", Support.text(pdf, R.id.txt_title));
        // The web view loads an embedded viewer whose url parameter is the document's address,
        // percent-encoded.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Fportal.example%2Ffiles%2Fquestion-bank-2025.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void syllabusListsThePortalsSyllabi() throws Exception {
        assertEquals(Arrays.asList("Syllabus General", "Syllabus Junior"), names(open("syllabus")));
    }
}
