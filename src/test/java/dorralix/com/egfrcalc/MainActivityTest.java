/*
 * Drives MainActivity under Robolectric the way a user does: it types into the fields, taps the
 * option views, taps Calculate and reads the result line. Which option is selected is read from
 * whether its text is bold. The tests cover the default selections, each formula and unit, the
 * input checks that disable Save, Reset, the banners, and the feedback button's email and fallback
 * paths.
 */
package dorralix.com.egfrcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setupActivity takes the activity through create, start and resume, so each test begins
        // on a fresh screen with its default selections.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        view(id).setText(text);
    }

    /**
     * Returns the whole result line, which holds either the eGFR with its stage or an input-check
     * message.
     */
    private String calculate() {
        view(R.id.calc_textview).performClick();
        return view(R.id.egfr_textview).getText().toString();
    }

    private boolean bold(int id) {
        return view(id).getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void startsWithDefaultsBoldAndWeightHidden() {
        for (int id : new int[]{R.id.female_edittext, R.id.mgdl_edittext, R.id.kg_edittext, R.id.aa_edittext,
                R.id.ckdepi_edittext}) {
            assertTrue(bold(id));
        }
        assertFalse(bold(R.id.male_edittext));
        // The weight field stays hidden until Cockroft is chosen, as the formula test shows.
        assertEquals(View.GONE, view(R.id.weight_edittext).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.aa_edittext).getVisibility());
        // Before any calculation Save is dimmed to half opacity, and tapping it starts no
        // activity.
        assertEquals(0.5f, view(R.id.save_textview).getAlpha(), 0);
        view(R.id.save_textview).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerAdsAreLoaded() {
        // AdView.loadAd sets the text "Ad", so seeing it on both banners shows the activity loaded
        // each one.
        assertEquals("Ad", ((AdView) view(R.id.adView)).getText().toString());
        assertEquals("Ad", ((AdView) view(R.id.adView2)).getText().toString());
    }

    @Test
    public void calculatesEachFormulaAndUnit() {
        type(R.id.creatinine_edittext, "1.0");
        type(R.id.age_edittext, "50");
        // The defaults alone give 76.3 for creatinine 1.0 and age 50, and a valid result makes
        // Save clickable.
        assertEquals("76.3 mL/min/1.73 m\u00B2 - Stage II", calculate());
        assertTrue(view(R.id.save_textview).isClickable());

        view(R.id.male_edittext).performClick();
        view(R.id.mmol_edittext).performClick();
        view(R.id.notaa_edittext).performClick();
        view(R.id.mdrd_edittext).performClick();
        type(R.id.creatinine_edittext, "265.2");
        type(R.id.age_edittext, "60");
        assertEquals("22.8 mL/min/1.73 m\u00B2 - Stage IV", calculate());

        view(R.id.female_edittext).performClick();
        view(R.id.mgdl_edittext).performClick();
        view(R.id.cockroft_edittext).performClick();
        assertEquals(View.VISIBLE, view(R.id.weight_edittext).getVisibility());
        assertEquals(View.GONE, view(R.id.aa_edittext).getVisibility());
        // Cockroft needs a weight: choosing it shows the weight field and hides the aa option, and
        // lbs makes 154 a weight in pounds.
        view(R.id.lbs_edittext).performClick();
        type(R.id.weight_edittext, "154");
        type(R.id.creatinine_edittext, "1.2");
        type(R.id.age_edittext, "70");
        assertEquals("48.1 mL/min/1.73 m\u00B2 - Stage IIIa", calculate());
    }

    @Test
    public void calculatesEachFormulaWhereTheLocaleUsesADecimalComma() {
        Locale locale = Locale.getDefault();
        // Re-running the same inputs under a locale whose decimal separator is a comma checks that
        // values typed with a dot are still read and results still print with a dot; the old
        // default is restored so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            calculatesEachFormulaAndUnit();
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void eachInputCheckShowsItsMessageAndDisablesSave() {
        Object[][] cases = {
                {"1.0", "", R.string.patient_age_not_entered},
                {"", "50", R.string.creatinine_not_entered},
                {"1.0", "121", R.string.error_age_too_high},
                {"1.0", "0", R.string.age_error_zero},
                {"0", "50", R.string.error_creatinine_zero},
                {"51", "50", R.string.creatinine_too_high},
        };
        for (Object[] input : cases) {
            // Each case first makes a valid calculation so Save is enabled, then shows that the
            // bad input turns it off again.
            type(R.id.creatinine_edittext, "1.0");
            type(R.id.age_edittext, "50");
            calculate();
            type(R.id.creatinine_edittext, (String) input[0]);
            type(R.id.age_edittext, (String) input[1]);
            assertEquals(activity.getString((Integer) input[2]), calculate());
            assertFalse(view(R.id.save_textview).isClickable());
        }
        view(R.id.save_textview).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With mmol chosen the upper limit is 4000: 4000 still gives a stage and 4001 gives its
        // own message, whereas in mg/dL 51 was already too high.
        view(R.id.mmol_edittext).performClick();
        type(R.id.creatinine_edittext, "4000");
        assertTrue(calculate().contains("Stage"));
        type(R.id.creatinine_edittext, "4001");
        assertEquals(activity.getString(R.string.creatinine_too_high_mmol), calculate());

        // The weight field was never filled in this test, so Cockroft reports that it needs one.
        view(R.id.cockroft_edittext).performClick();
        assertEquals(activity.getString(R.string.cockroft_demands_weight), calculate());
    }

    @Test
    public void resetClearsCreatinineAndAgeOnly() {
        view(R.id.cockroft_edittext).performClick();
        type(R.id.weight_edittext, "70");
        type(R.id.creatinine_edittext, "1.0");
        type(R.id.age_edittext, "50");
        view(R.id.reset_textview).performClick();
        assertEquals("", view(R.id.creatinine_edittext).getText().toString());
        assertEquals("", view(R.id.age_edittext).getText().toString());
        assertEquals("70", view(R.id.weight_edittext).getText().toString());
        assertTrue(bold(R.id.cockroft_edittext));
    }

    @Test
    public void feedbackOpensAnEmailChooserOrShowsTheAddress() {
        view(R.id.send_feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // When an app can take the email, the tap starts a chooser wrapping a SENDTO mailto intent
        // with subject and recipient filled in.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("feedback@calcapp.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // checkActivities(true) makes starting an activity fail when nothing resolves it, so the
        // second tap takes the fallback path and shows the address in a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.send_feedback).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("feedback@calcapp.example"));
    }
}
