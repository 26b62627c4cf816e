/*
 * Reaches PatientsActivity and BloodTestActivity by tapping through from MainActivity, over two
 * stored patients with three blood tests. It checks that the list shows each patient's latest eGFR
 * with its date, that tapping a header re-sorts, and that tapping a row opens that patient's
 * tests. The row helpers read SortableTableView's child views: the header first, then a scroll
 * container holding the rows.
 */
package dorralix.com.egfrcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class PatientsActivityTest {

    private long zoe;

    @Before
    public void storePatients() {
        AppDatabase database = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        database.clearAllTables();
        long adam = database.patientDao().addPatient(new Patient("adam", "Brown", "B1"));
        zoe = database.patientDao().addPatient(new Patient("Zoe", "Young", "Z1"));
        // GregorianCalendar months count from 0, so (2024, 2, 1) is 1 March 2024, shown as
        // 03/01/24, and (2023, 11, 2) is 2 December 2023.
        database.bloodtestDao().addBloodTest(new BloodTest(adam, 60.0, new GregorianCalendar(2024, 2, 1).getTimeInMillis()));
        database.bloodtestDao().addBloodTest(new BloodTest(zoe, 70.0, new GregorianCalendar(2024, 0, 15).getTimeInMillis()));
        database.bloodtestDao().addBloodTest(new BloodTest(zoe, 50.0, new GregorianCalendar(2023, 11, 2).getTimeInMillis()));
    }

    private PatientsActivity openFromMainScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.patientlist_textview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent MainActivity started is used as is, so the activity gets exactly the extras
        // the real tap sends.
        return Robolectric.buildActivity(PatientsActivity.class, intent).setup().get();
    }

    private static ViewGroup header(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tableView)).getChildAt(0);
    }

    private static ViewGroup rows(Activity activity) {
        ViewGroup scroller = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tableView)).getChildAt(1);
        return (ViewGroup) scroller.getChildAt(0);
    }

    private static String row(Activity activity, int index) {
        ViewGroup row = (ViewGroup) rows(activity).getChildAt(index);
        StringBuilder cells = new StringBuilder();
        for (int column = 0; column < row.getChildCount(); column++) {
            // Joins the cell texts with single spaces, giving strings such as "adam Brown B1 60.0
            // 03/01/24".
            cells.append(column == 0 ? "" : " ").append(((TextView) row.getChildAt(column)).getText());
        }
        return cells.toString();
    }

    @Test
    public void listsEveryPatientSortsByNameAndOpensTheTappedOne() {
        PatientsActivity activity = openFromMainScreen();
        assertEquals("Date", ((TextView) header(activity).getChildAt(4)).getText().toString());
        assertEquals(2, rows(activity).getChildCount());
        assertEquals("adam Brown B1 60.0 03/01/24", row(activity, 0));
        // Zoe shows 70.0 from 01/15/24, her newer test, not the older 50.0.
        assertEquals("Zoe Young Z1 70.0 01/15/24", row(activity, 1));

        // The lowercase "adam" makes the first-name order differ from the last-name order: after
        // tapping column 0 Zoe leads, and after tapping column 1, Brown before Young puts adam
        // back on top.
        header(activity).getChildAt(0).performClick();
        assertEquals("Zoe Young Z1 70.0 01/15/24", row(activity, 0));
        header(activity).getChildAt(1).performClick();
        assertEquals("adam Brown B1 60.0 03/01/24", row(activity, 0));

        // Row 1 is Zoe again after the last sort, so her id must arrive in PATIENT-ID; the default
        // of -1 makes a missing extra fail.
        rows(activity).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BloodTestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(zoe, intent.getLongExtra("PATIENT-ID", -1));
    }

    @Test
    public void tappedPatientShowsTheirBloodTests() {
        PatientsActivity patients = openFromMainScreen();
        rows(patients).getChildAt(1).performClick();
        Intent intent = shadowOf(patients).getNextStartedActivity();
        BloodTestActivity activity = Robolectric.buildActivity(BloodTestActivity.class, intent).setup().get();

        assertEquals("Zoe Young, Z1", ((TextView) activity.findViewById(R.id.patient_name)).getText().toString());
        assertEquals("eGFR", ((TextView) header(activity).getChildAt(1)).getText().toString());
        assertEquals(2, rows(activity).getChildCount());
        // Both of Zoe's tests appear newest first, with the date before the eGFR as in the
        // headers, and Adam's test does not.
        assertEquals("01/15/24 70.0", row(activity, 0));
        assertEquals("12/02/23 50.0", row(activity, 1));
    }
}
