package com.vallania.satta;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Blocking dialog for a rooted device: it cannot be dismissed, and its only button closes the app.
 */
public final class RootDialog {

    private RootDialog() {
    }

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Security threat detected. App cannot proceed.")
                .setCancelable(false)
                .setPositiveButton("Close app", (dialog, which) -> activity.finishAffinity())
                .show();
    }
}
