/*
 * Saves a computed eGFR value as a blood test for a new or existing patient. The value arrives as
 * the "EGFR" intent extra, and the user types or picks a patient by name and identifier. A date
 * picker can change the test date by updating the shared mCalendar. On save, the handler looks for
 * a matching patient with PatientExists, inserts one if none matches, then stores a BloodTest
 * linked to that id with mCalendar's time. An autocomplete field offers existing patients and
 * fills the three text fields when one is chosen.
 */
package dorralix.com.egfrcalc;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaveActivity extends AppCompatActivity {

    /**
     * Holds the test date. It starts at the current time and only mDateSetListener changes it, and
     * only its year, month and day, so the saved timestamp keeps the time of day at which the
     * activity opened.
     */
    private Calendar mCalendar;
    private SimpleDateFormat sf;
    private TextView dateTextView;

    private AppDatabase database;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // A missing extra yields 0.
        final double egfr = getIntent().getDoubleExtra("EGFR", 0);

        mCalendar = Calendar.getInstance();

        sf = new SimpleDateFormat("MM/dd/yy");

        // Concatenating the double gives, for 60, "60.0ml/min/1.73 m²", with no space before the
        // unit.
        String egfr_text = egfr + "ml/min/1.73 m\u00B2";
        String date_text = sf.format(mCalendar.getTime());

        database = AppDatabase.getDatabase(this.getApplicationContext());

        AutoCompleteTextView actv = findViewById(R.id.autoCompleteTextView);

        final EditText fName = findViewById(R.id.fname_edittext);
        final EditText lName = findViewById(R.id.lname_edittext);
        TextView egfrTextView = findViewById(R.id.egfrtextview);
        dateTextView = findViewById(R.id.datetxtview);
        final EditText identifer = findViewById(R.id.identifier_edittext);
        TextView saveBtn = findViewById(R.id.saveBtn);

        egfrTextView.setText(egfr_text);
        dateTextView.setText(date_text);

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the date currently held in mCalendar, which is not
                // necessarily today.
                final DatePickerDialog datePickerDialog = new DatePickerDialog(SaveActivity.this, mDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the two names are required; an empty identifier is accepted and stored as
                // an empty string.
                if(fName.getText().toString().equals("") || lName.getText().toString().equals("") ){
                    Toast.makeText(getApplicationContext(), "You must fill First name and Last name", Toast.LENGTH_LONG).show();
                    actv.setText("");
                }
                else {

                    boolean isOldPatient = false;

                    Patient currentpatient = new Patient(fName.getText().toString(),lName.getText().toString(), identifer.getText().toString());

                    // PatientExists returns an existing id or -1, so a negative value means the
                    // patient must be inserted.
                    long patientID = PatientExists(currentpatient);


                    if(patientID < 0){

                        // The row id returned by addPatient replaces -1, so the blood test below
                        // links to the new patient.
                        patientID = database.patientDao().addPatient(currentpatient);

                        Toast.makeText(getApplicationContext(), "The patient and the eGFR were added successfully", Toast.LENGTH_LONG).show();


                    }
                    else{
                        isOldPatient = true;

                    }

                    // This runs in both branches, so saving the same patient again adds another
                    // test rather than another patient.
                    BloodTest bloodtest = new BloodTest(patientID, egfr, Converters.dateToTimestamp(mCalendar.getTime()));

                    database.bloodtestDao().addBloodTest(bloodtest);

                    // Because the fields are cleared, a second tap on save shows the name warning
                    // instead of saving again.
                    fName.setText("");
                    lName.setText("");
                    identifer.setText("");
                    actv.setText("");

                    if(isOldPatient) {

                        Toast.makeText(getApplicationContext(), "The eGFR result was added to " + currentpatient.first_name + " " + currentpatient.last_name, Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        // Suggestions are built once, so a patient added by save during this session is not
        // offered until the activity is recreated.
        List<Patient> patientList = database.patientDao().getAllPatient();

        List<String> suggestionList = new ArrayList<>();

        for(Patient p : patientList) {

            // Each entry reads "First Last, identifier", and suggestionList stays index-aligned
            // with patientList, which the item-click lookup relies on.
            suggestionList.add(p.first_name + " " + p.last_name + ", " + p.identifier);

        }

        ArrayAdapter suggestionAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.select_dialog_item, suggestionList);
        // A threshold of 1 shows suggestions after the first typed character.
        actv.setThreshold(1);
        actv.setAdapter(suggestionAdapter);


        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the filtered position differs from the list position, so look the entry up by its text
                String suggestion = parent.getItemAtPosition(position).toString();
                // If two patients produce the same text, indexOf returns the first one, and its
                // fields read the same as the other's.
                int pos = suggestionList.indexOf(suggestion);
                Log.d("TTEST", String.valueOf(pos));

                fName.setText(patientList.get(pos).first_name);
                lName.setText(patientList.get(pos).last_name);
                identifer.setText(patientList.get(pos).identifier);


            }
        });

        actv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        actv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;

            }
        });

    }

    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            mCalendar.set(Calendar.YEAR, year);
            // DatePicker months and Calendar.MONTH are both zero-based, so the value passes
            // through unchanged.
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            dateTextView.setText(sf.format(mCalendar.getTime()));

        }
    };

    /**
     * Scans a freshly fetched list of all patients and returns the first match's id, or -1 when
     * none matches.
     */
    public long PatientExists(Patient p){

        List<Patient> patientList = database.patientDao().getAllPatient();


        for(Patient patient : patientList){

            // Matching ignores case on all three fields, so "smith" and "Smith" with the same
            // identifier count as one patient, while a different identifier alone makes a new
            // patient.
            if(patient.identifier.equalsIgnoreCase(p.identifier) && patient.last_name.equalsIgnoreCase(p.last_name) && patient.first_name.equalsIgnoreCase(p.first_name))
                return patient.id;

        }

        return -1;

    }

}
