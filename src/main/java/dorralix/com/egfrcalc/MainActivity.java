/*
 * Runs a single-screen kidney filtration calculator. Toggle labels set the unit, sex, race and
 * formula flags, and the calculate button checks the creatinine, age and (for Cockroft) weight
 * text before computing a value with the selected formula. canCalculate must pass before calc
 * runs, because calc parses the fields without checking them. A passing result enables the save
 * button, which forwards the value under the "EGFR" extra to SaveActivity. The screen also loads
 * two ad banners, may show a rating prompt, opens the patient list and offers an email chooser for
 * feedback.
 */
package dorralix.com.egfrcalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kobakei.ratethisapp.RateThisApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * All calculator state lives in fields that onCreate initialises and the click listeners change.
 * The formula methods read these flags when they run rather than taking them as arguments.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The layout must be inflated before any findViewById call. The flag defaults and the bold
     * labels set below must agree, because the screen shows a selection only through typeface
     * weight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion callback is empty, so the banner requests below are sent without waiting
        // for initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);
        database = AppDatabase.getDatabase(this.getApplicationContext());
        database.patientDao().getAllPatient();

        // The defaults are female, creatinine in mg/dL, kilograms and the race factor on, with
        // CKDEPI set further down as the formula.
        isFemale = true;
        ismicromol = false;
        isKg = true;
        isaa = true;

        //load the display font used for the option labels
        tf = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Light.otf");

        female_edit = findViewById(R.id.female_edittext);
        male_edit = findViewById(R.id.male_edittext);
        creatinine_edit = findViewById(R.id.creatinine_edittext);
        mmol_edit = findViewById(R.id.mmol_edittext);
        mgdl_edit = findViewById(R.id.mgdl_edittext);
        age_edit = findViewById(R.id.age_edittext);
        aa_edit = findViewById(R.id.aa_edittext);
        notaa_edit = findViewById(R.id.notaa_edittext);
        weight_edit = findViewById(R.id.weight_edittext);
        kg_edit = findViewById(R.id.kg_edittext);
        lbs_edit = findViewById(R.id.lbs_edittext);
        patientListTxtview = findViewById(R.id.patientlist_textview);
        perpendicular_weight_edit = findViewById(R.id.weight_perpendicular_edittext);
        perpendicular_aa_edit = findViewById(R.id.aa_perpendicular_edittext);
        ckd_edit = findViewById(R.id.ckdepi_edittext);
        cockroft_edit = findViewById(R.id.cockroft_edittext);
        mdrd_edit = findViewById(R.id.mdrd_edittext);
        calcBtn = findViewById(R.id.calc_textview);
        savebtn = findViewById(R.id.save_textview);
        resetButton = findViewById(R.id.reset_textview);
        egfrTextView = findViewById(R.id.egfr_textview);
        TextView feedback = findViewById(R.id.send_feedback);

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();

            }
        });

        // egfr is a boxed Double, so it is set to 0.0 here before any listener reads it. The save
        // button starts dimmed until showResult succeeds.
        egfr = 0.0;
        savebtn.setAlpha(0.5f);
        savebtn.setClickable(false);

        calcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResult();
            }
        });

        // Bold marks the active choice in each pair, and these calls make the first display match
        // the defaults above.
        female_edit.setTypeface(tf, Typeface.BOLD);
        aa_edit.setTypeface(tf, Typeface.BOLD);
        kg_edit.setTypeface(tf, Typeface.BOLD);
        ckd_edit.setTypeface(tf, Typeface.BOLD);
        selectedTool = Tool.CKDEPI;
        mgdl_edit.setTypeface(tf, Typeface.BOLD);
        // Both intents are built once and captured by the listeners. The save intent is reused, so
        // each putExtra overwrites the previous EGFR value.
        final Intent intent = new Intent(this, SaveActivity.class);
        final Intent patientListIntent = new Intent(this, PatientsActivity.class);

        patientListTxtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(patientListIntent);
            }
        });

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // egfr stays 0.0 until a calculation succeeds and goes back to 0.0 after a failed
                // one, so this check keeps a missing result from reaching SaveActivity.
                if (egfr > 0.0) {
                    intent.putExtra("EGFR", egfr);
                    startActivity(intent);
                }
            }
        });

        // Clears only the creatinine and age entries. The selections, the weight and the last
        // result text stay as they are.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatinine_edit.setText("");
                age_edit.setText("");
            }
        });

        // Each pair of labels acts as a two-way toggle that sets a flag and swaps the bold label.
        // The flag is read only on the next calculation, so a result already on screen is not
        // recomputed.
        kg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isKg = true;
                kg_edit.setTypeface(tf, Typeface.BOLD);
                lbs_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        lbs_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isKg = false;
                lbs_edit.setTypeface(tf, Typeface.BOLD);
                kg_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        // When ismicromol is true, calc converts the entry from µmol/L to mg/dL, and canCalculate
        // switches its upper creatinine limit.
        mmol_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ismicromol = true;
                mmol_edit.setTypeface(tf, Typeface.BOLD);
                mgdl_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        mgdl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ismicromol = false;
                mgdl_edit.setTypeface(tf, Typeface.BOLD);
                mmol_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        female_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFemale = true;
                female_edit.setTypeface(tf, Typeface.BOLD);
                male_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        male_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFemale = false;
                male_edit.setTypeface(tf, Typeface.BOLD);
                female_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        aa_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isaa = true;
                aa_edit.setTypeface(tf, Typeface.BOLD);
                notaa_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        notaa_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isaa = false;
                notaa_edit.setTypeface(tf, Typeface.BOLD);
                aa_edit.setTypeface(tf, Typeface.NORMAL);
            }
        });

        // CKDEPI and MDRD never read the weight, so the weight row is hidden (GONE also frees its
        // space) and the race row is shown.
        ckd_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTool = Tool.CKDEPI;
                ckd_edit.setTypeface(tf, Typeface.BOLD);
                mdrd_edit.setTypeface(tf, Typeface.NORMAL);
                cockroft_edit.setTypeface(tf, Typeface.NORMAL);

                weight_edit.setVisibility(View.GONE);
                kg_edit.setVisibility(View.GONE);
                lbs_edit.setVisibility(View.GONE);
                perpendicular_weight_edit.setVisibility(View.GONE);
                notaa_edit.setVisibility(View.VISIBLE);
                aa_edit.setVisibility(View.VISIBLE);
                perpendicular_aa_edit.setVisibility(View.VISIBLE);
            }
        });

        mdrd_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTool = Tool.MDRD;
                ckd_edit.setTypeface(tf, Typeface.NORMAL);
                mdrd_edit.setTypeface(tf, Typeface.BOLD);
                cockroft_edit.setTypeface(tf, Typeface.NORMAL);

                weight_edit.setVisibility(View.GONE);
                kg_edit.setVisibility(View.GONE);
                lbs_edit.setVisibility(View.GONE);
                perpendicular_weight_edit.setVisibility(View.GONE);
                notaa_edit.setVisibility(View.VISIBLE);
                aa_edit.setVisibility(View.VISIBLE);
                perpendicular_aa_edit.setVisibility(View.VISIBLE);
            }
        });

        // Cockroft needs a weight and has no race term, so the visibility is the reverse of the
        // other two formulas. canCalculate then requires the weight field.
        cockroft_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTool = Tool.COCKROFT;
                ckd_edit.setTypeface(tf, Typeface.NORMAL);
                mdrd_edit.setTypeface(tf, Typeface.NORMAL);
                cockroft_edit.setTypeface(tf, Typeface.BOLD);

                weight_edit.setVisibility(View.VISIBLE);
                kg_edit.setVisibility(View.VISIBLE);
                lbs_edit.setVisibility(View.VISIBLE);
                perpendicular_weight_edit.setVisibility(View.VISIBLE);
                notaa_edit.setVisibility(View.GONE);
                aa_edit.setVisibility(View.GONE);
                perpendicular_aa_edit.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Parses the fields, converts creatinine when needed and dispatches on selectedTool. Any tool
     * other than CKDEPI or MDRD falls through to cockroft. It must follow a true canCalculate,
     * since the valueOf calls throw on empty text.
     */
    private double calc() {

        double eGFR;
        double creatinine_value = Double.valueOf(creatinine_edit.getText().toString());
        int age_value = Integer.valueOf(age_edit.getText().toString());

        //convert µmol/L to mg/dL
        if (ismicromol) {
            // All three formulas expect mg/dL, so the factor is applied before dispatch: 88.4
            // µmol/L × 0.0113 ≈ 0.999 mg/dL.
            creatinine_value = creatinine_value * 0.0113;
        }

        if (selectedTool.equals(Tool.CKDEPI)) {
            eGFR = ckdformula(creatinine_value, age_value);
        } else if (selectedTool.equals(Tool.MDRD)) {
            eGFR = mdrdformula(creatinine_value, age_value);
        } else {
            eGFR = cockroft(creatinine_value, age_value);
        }

        return eGFR;
    }

    /**
     * Multiplies by 1.212 when isaa is set and by 0.742 when isFemale is set. It then rounds
     * through a "#.#" DecimalFormat with US symbols, which writes a '.' separator whatever the
     * device locale, so Double.valueOf can parse the text back.
     */
    private double mdrdformula(double creatinine_value, int age_value) {
        double eGFR;

        double aa = isaa ? 1.212 : 1;
        double fe = isFemale ? 0.742 : 1;

        // Example: creatinine 1.0, age 50, male, isaa false gives 186 × 1 × 0.452 ≈ 84.07, stored
        // as 84.1.
        eGFR = 186.0 * Math.pow(creatinine_value, -1.154) * Math.pow(age_value, -0.203) * aa * fe;

        //round Decimal value to one digit
        eGFR = Double.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(eGFR));

        return eGFR;
    }

    /**
     * Tests the inputs in a fixed order, writes the first failing reason into egfrTextView and
     * returns false. Each emptiness test comes before the matching parse, so the later valueOf
     * calls never see empty text. Accepted ranges are age 1 to 120 and creatinine above 0.
     */
    private boolean canCalculate() {

        // The weight is tested only for presence and only for Cockroft, the one formula that reads
        // it.
        if (selectedTool == Tool.COCKROFT && weight_edit.getText().toString().isEmpty()) {
            egfrTextView.setText(getString(R.string.cockroft_demands_weight));
            return false;
        }

        if (creatinine_edit.getText().toString().isEmpty()) {
            egfrTextView.setText(getString(R.string.creatinine_not_entered));
            return false;
        }

        if (age_edit.getText().toString().isEmpty()) {
            egfrTextView.setText(getString(R.string.patient_age_not_entered));
            return false;
        }

        if (Integer.valueOf(age_edit.getText().toString()) > 120) {
            egfrTextView.setText(getString(R.string.error_age_too_high));
            return false;
        }

        if (Integer.valueOf(age_edit.getText().toString()) <= 0) {
            egfrTextView.setText(getString(R.string.age_error_zero));
            return false;
        }

        if (Double.valueOf(creatinine_edit.getText().toString()) <= 0) {
            egfrTextView.setText(getString(R.string.error_creatinine_zero));
            return false;
        }

        // The upper creatinine limit follows the unit flag: 4000 for µmol/L and 50 for mg/dL. For
        // example, 100 passes in µmol/L but fails in mg/dL.
        if (Double.valueOf(creatinine_edit.getText().toString()) > 4000 && ismicromol) {
            egfrTextView.setText(getString(R.string.creatinine_too_high_mmol));
            return false;
        }

        if (Double.valueOf(creatinine_edit.getText().toString()) > 50 && !ismicromol) {
            egfrTextView.setText(getString(R.string.creatinine_too_high));
            return false;
        }

        return true;
    }

    /**
     * On success it enables save and shows the value with a stage label. On failure it zeroes egfr
     * and dims save.
     */
    private void showResult() {
        if (canCalculate()) {

            savebtn.setAlpha(1);
            savebtn.setClickable(true);
            egfr = calc();
            // Each later threshold overrides the one before, so the lowest band wins. For example,
            // 52 is under 90 and under 60 but not under 45, which gives IIIa, and 90 or more stays
            // I.
            String stage = "I";
            stage = egfr < 90 ? "II" : stage;
            stage = egfr < 60 ? "IIIa" : stage;
            stage = egfr < 45 ? "IIIb" : stage;
            stage = egfr < 30 ? "IV" : stage;
            stage = egfr < 15 ? "V" : stage;

            egfrTextView.setText(egfr.toString() + " mL/min/1.73 m" + "\u00B2" + " - Stage " + stage);

        } else {
            egfr = 0.0;
            savebtn.setAlpha(0.5f);
            savebtn.setClickable(false);
        }
    }

    /**
     * The mailto: URI limits the chooser to email apps. If none exists, startActivity throws
     * ActivityNotFoundException and a toast shows the address instead.
     */
    protected void sendEmail() {
        String[] TO = {"feedback@calcapp.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send your feedback"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this,
                    "Failed to send the Email. Please contact us at " +
                            "feedback@calcapp.example", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Computes (140 − age) × weight × unit factor × sex factor / (72 × creatinine), then rounds to
     * one decimal in the same way as the other formulas.
     */
    private double cockroft(double creatinine_value, int age_value) {
        double GFR;
        int weight = Integer.valueOf(weight_edit.getText().toString());
        double fe = isFemale ? 0.85 : 1;
        // For pounds, 154 lb × 0.453592 ≈ 69.9 kg enters the product, while kilograms use a factor
        // of 1.
        double wei_kg = !isKg ? 0.453592 : 1;
        double d = (140 - age_value) * weight;

        // Example: male, age 40, 70 kg, creatinine 1.0 gives 7000 / 72 ≈ 97.22, stored as 97.2.
        // The same patient as female gives about 82.6.
        GFR = (d * wei_kg * fe) / (72 * creatinine_value);

        //round Decimal value to one digit
        GFR = Double.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(GFR));

        return GFR;
    }

    private double ckdformula(double creatinine_value, int age_value) {
        //CKD-EPI formula: eGFR = 144 [female] or 141 [male] × (SCr/к) ^ α × 0.993 ^ Age × 1.159 [if Black]
        Double к = isFemale ? 0.7 : 0.9;
        Double α;
        Double f1 = isFemale ? 144.0 : 141.0;

        if (isFemale) {
            // The comparison is strict, so creatinine exactly equal to к takes the low exponent.
            // At that value the ratio is 1, so either exponent gives 1.
            α = creatinine_value > 0.7 ? -1.209 : -0.329;
        } else {
            α = creatinine_value > 0.9 ? -1.209 : -0.411;
        }

        Double f3 = isaa ? 1.159 : 1;
        // Example: male, isaa false, creatinine 0.9, age 50 gives a ratio of 1, so 141 × 0.993^50
        // ≈ 141 × 0.7038 ≈ 99.24, rounded to 99.2.
        double eGFR = f1 * Math.pow((creatinine_value / к), α) * Math.pow(0.993, age_value) * f3;

        //round Decimal value to one digit
        eGFR = Double.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(eGFR));

        return eGFR;
    }

    private TextView calcBtn, savebtn, resetButton, patientListTxtview;
    private TextView egfrTextView;

    /**
     * Apart from the creatinine, age and weight inputs, these fields serve as clickable option
     * labels whose typeface shows the selection.
     */
    private EditText mmol_edit, mgdl_edit, lbs_edit, kg_edit, creatinine_edit, age_edit, female_edit, male_edit,
            aa_edit, notaa_edit, space_weight_edit, weight_edit, perpendicular_weight_edit,
            perpendicular_aa_edit, ckd_edit, mdrd_edit, cockroft_edit;

    private AppDatabase database;
    private boolean isFemale, ismicromol, isKg, isaa;
    private Tool selectedTool;
    /**
     * Holds the last result, or 0.0 when no valid result exists. It is read by showResult and the
     * save listener.
     */
    private Double egfr;

    private AdView mAdView, mAdView2;

    private Typeface tf;

    /**
     * calc treats any value other than CKDEPI and MDRD as COCKROFT.
     */
    private enum Tool {
        MDRD,
        COCKROFT,
        CKDEPI
    }
}
