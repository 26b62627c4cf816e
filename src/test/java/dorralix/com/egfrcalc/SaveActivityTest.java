/*
 * Opens SaveActivity the way a user does, after a calculation of 76.3 on the main screen, and
 * checks what saving stores in the shared database. The tests cover when a new patient is created
 * and when the result joins an existing one, that an empty name stores nothing, that a picked
 * search suggestion fills the fields, and that a picked date is shown and saved.
 */
package dorralix.com.egfrcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private AppDatabase database;

    @Before
    public void emptyDatabase() {
        database = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // Clearing the shared singleton database makes each test start with no patients or tests.
        database.clearAllTables();
    }

    /** Calculates 76.3 on the main screen and taps Save, as a user does. */
    private SaveActivity openFromMainScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TextView) main.findViewById(R.id.creatinine_edittext)).setText("1.0");
        ((TextView) main.findViewById(R.id.age_edittext)).setText("50");
        main.findViewById(R.id.calc_textview).performClick();
        main.findViewById(R.id.save_textview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    private void save(SaveActivity activity, String firstName, String lastName, String identifier) {
        ((TextView) activity.findViewById(R.id.fname_edittext)).setText(firstName);
        ((TextView) activity.findViewById(R.id.lname_edittext)).setText(lastName);
        ((TextView) activity.findViewById(R.id.identifier_edittext)).setText(identifier);
        // Each call taps save once, so every call that passes the name check stores one blood
        // test.
        activity.findViewById(R.id.saveBtn).performClick();
    }

    @Test
    public void savesANewPatientThenAddsToTheMatchingOne() {
        SaveActivity activity = openFromMainScreen();
        // The value arrives in the main screen's intent and is shown without a space before the
        // unit.
        assertEquals("76.3ml/min/1.73 m\u00B2", ((TextView) activity.findViewById(R.id.egfrtextview)).getText().toString());
        save(activity, "Jane", "Doe", "A1");
        // Matching ignores case in all three fields, so this second save adds a test to Jane
        // instead of making a second patient; the stored names keep their first spelling, while
        // the toast echoes what was typed.
        save(activity, "JANE", "doe", "a1");

        List<Patient> patients = database.patientDao().getAllPatient();
        assertEquals(1, patients.size());
        assertEquals("Jane", patients.get(0).first_name);
        List<BloodTest> tests = database.bloodtestDao().findBloodTestForPaient(patients.get(0).id);
        assertEquals(2, tests.size());
        assertEquals(76.3, tests.get(0).gfr, 0);
        assertEquals("The eGFR result was added to JANE doe", ShadowToast.getTextOfLatestToast());

        // A different identifier alone is enough to make a new patient with the same names.
        save(activity, "Jane", "Doe", "A2");
        assertEquals(2, database.patientDao().getAllPatient().size());
    }

    @Test
    public void emptyNameStoresNothing() {
        // With an empty last name only the toast results, and no patient row is written.
        save(openFromMainScreen(), "Jane", "", "A1");
        assertEquals("You must fill First name and Last name", ShadowToast.getTextOfLatestToast());
        assertTrue(database.patientDao().getAllPatient().isEmpty());
    }

    @Test
    public void pickedSuggestionFillsTheFields() throws InterruptedException {
        database.patientDao().addPatient(new Patient("Anna", "Smith", "S1"));
        database.patientDao().addPatient(new Patient("Jane", "Doe", "A1"));
        SaveActivity activity = openFromMainScreen();
        AutoCompleteTextView search = activity.findViewById(R.id.autoCompleteTextView);
        search.requestFocus();
        search.setText("J");
        // Suggestions are filtered off the main thread, so the loop waits up to 500 × 10 ms,
        // idling the main looper each time, until "J" matches Jane alone.
        for (int wait = 0; wait < 500 && search.getAdapter().getCount() != 1; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the first entry and completing it is what tapping that suggestion does.
        search.setListSelection(0);
        search.performCompletion();
        assertEquals("Jane", ((TextView) activity.findViewById(R.id.fname_edittext)).getText().toString());
        assertEquals("Doe", ((TextView) activity.findViewById(R.id.lname_edittext)).getText().toString());
        assertEquals("A1", ((TextView) activity.findViewById(R.id.identifier_edittext)).getText().toString());
    }

    @Test
    public void pickedDateIsShownAndSaved() {
        SaveActivity activity = openFromMainScreen();
        TextView date = activity.findViewById(R.id.datetxtview);
        date.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 0 is January and the view shows 01/15/24.
        dialog.updateDate(2024, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01/15/24", date.getText().toString());

        save(activity, "Jane", "Doe", "A1");
        long id = database.patientDao().getAllPatient().get(0).id;
        long saved = database.bloodtestDao().findBloodTestForPaient(id).get(0).date;
        // Reading the stored milliseconds back through Converters with the same MM/dd/yy pattern
        // gives the picked day again.
        assertEquals("01/15/24", new java.text.SimpleDateFormat("MM/dd/yy").format(Converters.fromTimestamp(saved)));
    }
}
