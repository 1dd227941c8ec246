package com.vallania.satta;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Whether the active network reaches the internet.
 */
public final class NetworkConnectivityHelper {

    private NetworkConnectivityHelper() {
    }

    public static boolean isConnected(Context context) {
        NetworkCapabilities capabilities = activeNetworkCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The active network's capabilities; null when there is no active network. */
    static NetworkCapabilities activeNetworkCapabilities(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }
}
