/*
 * Reuses NetworkConnectivityHelper's lookup of the active network's capabilities and reports true
 * only when that network has the VPN transport; with no active network it returns false.
 */
package com.vallania.satta;

import android.content.Context;
import android.net.NetworkCapabilities;

/**
 * Whether the active network runs through a VPN.
 */
public final class VpnDetectionHelper {

    private VpnDetectionHelper() {
    }

    public static boolean isVpnActive(Context context) {
        NetworkCapabilities capabilities = NetworkConnectivityHelper.activeNetworkCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
