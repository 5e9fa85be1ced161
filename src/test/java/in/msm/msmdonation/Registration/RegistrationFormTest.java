/*
 * Checks the registration form's rules: the country list, the category derived from the age field,
 * which location rows show for each country and state, and the first validation message on submit.
 */
package in.msm.msmdonation.Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import in.msm.msmdonation.R;
import in.msm.msmdonation.Support;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFormTest {

    /**
     * A fresh form is built for each test in openForm. Its views and progress dialog are read
     * directly as fields.
     */
    private RegistrationActivity form;

    @Before
    public void openForm() throws Exception {
        Support.startPortal();
        form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        Support.waitFor(() -> !form.progressDialog.isShowing());
    }

    private int visibility(int id) {
        return form.findViewById(id).getVisibility();
    }

    @Test
    public void countryPickerListsThePortalsCountries() {
        Support.click(form, "Choose Country *");
        // The picker must list exactly these seven countries, in this order.
        assertEquals(Arrays.asList("INDIA", "UNITED ARAB EMIRATES", "SAUDI ARABIA", "QATAR", "OMAN", "KUWAIT", "BAHRAIN"),
                Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void ageDecidesTheCategory() {
        // The age is entered in edt_dob, and the category follows as soon as the text is set, with
        // no looper idle. 15 gives Junior and 16 gives General, so 16 is the first General age.
        form.edt_dob.setText("15");
        assertEquals("Junior", form.txt_category.getText().toString());
        form.edt_dob.setText("16");
        assertEquals("General", form.txt_category.getText().toString());
    }

    @Test
    public void countryAndStateDecideWhichRowsShow() {
        Support.pick(form, "Choose Country *", "INDIA");
        assertEquals(View.VISIBLE, visibility(R.id.rel_state));
        assertEquals(View.GONE, visibility(R.id.edt_state));
        assertEquals(View.VISIBLE, visibility(R.id.edt_pin));

        Support.pick(form, "Choose State / Province *", "Kerala");
        assertEquals(View.VISIBLE, visibility(R.id.rel_dist));
        assertEquals(View.GONE, visibility(R.id.edt_district));
        // The state picker's label now reads the chosen state, so it is found by "Kerala". Picking
        // Delhi swaps the district picker for a free-text field.
        Support.pick(form, "Kerala", "Delhi");
        assertEquals(View.GONE, visibility(R.id.rel_dist));
        assertEquals(View.VISIBLE, visibility(R.id.edt_district));

        // Leaving India hides the state picker, the district block and the pin, and resets the
        // state label to its prompt.
        Support.pick(form, "INDIA", "QATAR");
        assertEquals(View.GONE, visibility(R.id.rel_state));
        assertEquals(View.VISIBLE, visibility(R.id.edt_state));
        assertEquals(View.GONE, visibility(R.id.rel_dist_main));
        assertEquals(View.GONE, visibility(R.id.edt_pin));
        assertEquals("Choose State / Province *", form.txt_state.getText().toString());
    }

    @Test
    public void submitReportsTheFirstFailingCheck() {
        Support.click(form, "Submit");
        assertEquals("Please select a category", Support.dialogMessage());
        // Entering an age fills in the category, so the next check to fail is the name.
        form.edt_dob.setText("20");
        Support.click(form, "Submit");
        assertEquals("Please enter name", Support.dialogMessage());
        assertNull(Support.nextStarted(form));
    }
}
