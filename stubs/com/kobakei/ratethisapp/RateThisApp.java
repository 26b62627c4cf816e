// Replacement for the RateThisApp library, which no registry here serves: onCreate counts the
// launches, and from the third one on showRateDialogIfNeeded asks for a rating. "Rate now" opens
// the store page and "No, thanks" stop the asking; "Later" starts the count again.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    private static final int LAUNCHES_BEFORE_ASKING = 3;
    private static final String LAUNCHES = "launches";
    private static final String DONE = "done";

    public static void onCreate(Context context) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences preferences = preferences(context);
        if (preferences.getBoolean(DONE, false) || preferences.getInt(LAUNCHES, 0) < LAUNCHES_BEFORE_ASKING) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you find this app useful, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    preferences.edit().putBoolean(DONE, true).apply();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException noStore) {
                        // No store app on this device: there is no page to open.
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> preferences.edit().putInt(LAUNCHES, 0).apply())
                .setNegativeButton("No, thanks", (dialog, which) -> preferences.edit().putBoolean(DONE, true).apply())
                .show();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }
}
