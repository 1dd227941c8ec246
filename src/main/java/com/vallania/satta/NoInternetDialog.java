package com.vallania.satta;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Blocking dialog shown when there is no internet connection. Retry dismisses it and calls the
 * listener, if any.
 */
public final class NoInternetDialog {

    public interface RetryListener {
        void onRetry();
    }

    private NoInternetDialog() {
    }

    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(Activity activity, RetryListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("No internet connection. Please check your network settings.")
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, which) -> {
                    if (listener != null) {
                        listener.onRetry();
                    }
                })
                .show();
    }
}
