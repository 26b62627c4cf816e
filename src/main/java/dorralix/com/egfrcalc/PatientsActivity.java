/*
 * Lists every stored patient in a sortable five-column table and opens that patient's blood-test
 * screen when a row is tapped. onCreate sets the header labels and reads all patients from
 * AppDatabase in one synchronous call. It hands that list to patientTableDataAdapter, which
 * renders each cell. Sorting works only on the first-name and last-name columns, through the two
 * comparators, and the click listener passes the row's patient id to BloodTestActivity.
 */
package dorralix.com.egfrcalc;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import java.util.Comparator;
import java.util.List;

public class PatientsActivity extends AppCompatActivity {

    private SortableTableView<Patient> tableView;
    /**
     * The label order must match the column indexes that patientTableDataAdapter switches on, from
     * 0 for first name through 4 for date.
     */
    private String[] TABLE_HEADERS = new String[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients);

        TABLE_HEADERS[0] = "First name";
        TABLE_HEADERS[1] = "Last name";
        TABLE_HEADERS[2] = "Identifier";
        TABLE_HEADERS[3] = "Last eGFR";
        TABLE_HEADERS[4] = "Date";

        tableView = findViewById(R.id.tableView);
        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(PatientsActivity.this, TABLE_HEADERS);
        simpleTableHeaderAdapter.setTextSize(14);
        tableView.setHeaderAdapter(simpleTableHeaderAdapter);


        final AppDatabase database = AppDatabase.getDatabase(this.getApplicationContext());

        // The list is loaded once here, so patients added elsewhere appear only when this activity
        // is created again.
        List<Patient> patientList = database.patientDao().getAllPatient();



        // create an adapter to bind the items with the view
        patientTableDataAdapter dataAdapter = new patientTableDataAdapter(this, patientList);
        tableView.setDataAdapter(dataAdapter);

        // Only columns 0 and 1 get comparators, so tapping the identifier, eGFR or date headers
        // does not sort.
        tableView.setColumnComparator(0, new FirstNameComparator());
        tableView.setColumnComparator(1, new LastNameComparator());
        tableView.addDataClickListener(new PatientClickListener());
    }


    private static class FirstNameComparator implements Comparator<Patient> {
        @Override
        public int compare(Patient patient1, Patient patient2) {
            // String.compareTo is case-sensitive and compares code points, so "adams" sorts after
            // "Zed".
            return patient1.first_name.compareTo(patient2.first_name);
        }
    }

    private static class LastNameComparator implements Comparator<Patient> {
        @Override
        public int compare(Patient patient1, Patient patient2) {
            return patient1.last_name.compareTo(patient2.last_name);
        }
    }

    private class PatientClickListener implements TableDataClickListener<Patient> {

        @Override
        public void onDataClicked(int rowIndex, Patient clickedData) {
            Intent intent = new Intent(PatientsActivity.this, BloodTestActivity.class);
            // The row's id travels under the "PATIENT-ID" key, and the receiving activity must
            // read the same key.
            intent.putExtra("PATIENT-ID", clickedData.id);

            PatientsActivity.this.startActivity(intent);

        }

    }
}
