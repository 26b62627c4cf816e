/*
 * Looks up one patient and their blood tests in the shared database, then shows the name line
 * above a two-column sortable table of those tests.
 */
package dorralix.com.egfrcalc;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import java.util.List;

/**
 * Shows the blood tests of the patient whose id came in the "PATIENT-ID" extra, newest first.
 */
public class BloodTestActivity extends AppCompatActivity {

    private static final String[] TABLE_HEADERS = {"Date", "eGFR"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_test);

        // Without the extra the id is 0, which no stored row has because AUTOINCREMENT ids start
        // at 1, so the screen then shows an empty table.
        long patientId = getIntent().getLongExtra("PATIENT-ID", 0);
        final AppDatabase database = AppDatabase.getDatabase(this.getApplicationContext());

        Patient patient = database.patientDao().getPatient(patientId);
        TextView patientName = findViewById(R.id.patient_name);
        // When no patient matches, the name view keeps whatever text the layout gave it.
        if (patient != null) {
            patientName.setText(patient.first_name + " " + patient.last_name + ", " + patient.identifier);
        }

        SortableTableView<BloodTest> tableView = findViewById(R.id.tableView);
        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(this, TABLE_HEADERS);
        simpleTableHeaderAdapter.setTextSize(14);
        tableView.setHeaderAdapter(simpleTableHeaderAdapter);

        List<BloodTest> bloodTestList = database.bloodtestDao().findBloodTestForPaient(patientId);
        tableView.setDataAdapter(new bloodTestTableDataAdapter(this, bloodTestList));
    }
}
