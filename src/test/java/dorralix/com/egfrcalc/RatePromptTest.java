/*
 * Launches MainActivity repeatedly in one test and checks when the rate prompt appears, relying on
 * the launch count RateThisApp keeps in shared preferences from one launch to the next.
 */
package dorralix.com.egfrcalc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private static AlertDialog launch() {
        // Clearing the recorded dialogs first means a non-null result comes from this launch only.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void asksFromTheThirdLaunchUntilTheUserSaysNo() {
        assertNull(launch());
        assertNull(launch());
        AlertDialog prompt = launch();
        assertNotNull(prompt);

        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog runs its button listener from a posted message, so the main looper is idled
        // before the next launch to let Later reset the count to 0.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(launch());
        assertNull(launch());
        // Counted from 0 again, the third launch reaches 3 and asks; after No, thanks it never
        // asks again.
        prompt = launch();
        assertNotNull(prompt);

        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(launch());
    }
}
