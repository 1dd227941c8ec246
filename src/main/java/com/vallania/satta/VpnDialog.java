package com.vallania.satta;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Blocking dialog shown while a VPN is active. Retry dismisses it and calls the listener, if any.
 */
public final class VpnDialog {

    public interface RetryListener {
        void onRetry();
    }

    private VpnDialog() {
    }

    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(Activity activity, RetryListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("VPN is enabled. Please disable VPN to continue.")
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, which) -> {
                    if (listener != null) {
                        listener.onRetry();
                    }
                })
                .show();
    }
}
