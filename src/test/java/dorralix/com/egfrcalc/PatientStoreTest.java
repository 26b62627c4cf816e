/*
 * Exercises both DAOs directly against the app's shared Room database, emptied before each test:
 * patients are added, read, updated and removed, and blood tests are read back for one patient in
 * date order.
 */
package dorralix.com.egfrcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientStoreTest {

    private AppDatabase database;

    @Before
    public void emptyDatabase() {
        database = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // The database is a process-wide singleton, so the tables are cleared to make the counts
        // below start from zero.
        database.clearAllTables();
    }

    @Test
    public void patientDaoAddsReadsUpdatesAndRemoves() {
        PatientDao patients = database.patientDao();
        long id = patients.addPatient(new Patient("Jane", "Doe", "A1"));
        patients.addPatient(new Patient("John", "Roe", "B2"));
        assertEquals("Doe", patients.getPatient(id).last_name);
        assertEquals(2, patients.getAllPatient().size());
        // Only id and the next id were just inserted, so id + 100 names no row and getPatient
        // gives null.
        assertNull(patients.getPatient(id + 100));

        Patient jane = patients.getPatient(id);
        jane.identifier = "A9";
        patients.updatePatient(jane);
        assertEquals("A9", patients.getPatient(id).identifier);
        // Still two rows: updatePatient changed Jane's row rather than adding one.
        assertEquals(2, patients.getAllPatient().size());

        patients.removeAllPatients();
        assertTrue(patients.getAllPatient().isEmpty());
    }

    @Test
    public void bloodTestDaoFindsOnePatientsTestsNewestFirst() {
        long jane = database.patientDao().addPatient(new Patient("Jane", "Doe", "A1"));
        long john = database.patientDao().addPatient(new Patient("John", "Roe", "B2"));
        // Stored out of date order, 1000, 3000, 2000; the query must return 3000 (70.0) first and
        // 1000 (50.0) last, and John's newer 4000 must not appear.
        database.bloodtestDao().addBloodTest(new BloodTest(jane, 50.0, 1000L));
        database.bloodtestDao().addBloodTest(new BloodTest(jane, 70.0, 3000L));
        database.bloodtestDao().addBloodTest(new BloodTest(jane, 60.0, 2000L));
        database.bloodtestDao().addBloodTest(new BloodTest(john, 90.0, 4000L));

        List<BloodTest> tests = database.bloodtestDao().findBloodTestForPaient(jane);
        assertEquals(3, tests.size());
        assertEquals(70.0, tests.get(0).gfr, 0);
        assertEquals(3000L, tests.get(0).date);
        assertEquals(50.0, tests.get(2).gfr, 0);
        assertEquals(jane, tests.get(2).patient_id);
    }
}
