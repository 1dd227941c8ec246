/*
 * Tries three root signs in turn and returns true at the first hit: the build tags, files at fixed
 * su locations, then installed packages from a fixed list. It returns false only after all three
 * come up empty.
 */
package com.vallania.satta;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Looks for signs that the device is rooted: a test-keys build, an su binary at the device's own
 * paths, or a root-manager app.
 */
public final class RootDetectionHelper {

    /**
     * Each entry is tested with File.exists alone; one entry names an APK rather than a binary.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su"
    };

    private RootDetectionHelper() {
    }

    public static boolean isDeviceRooted(Context context) {
        String tags = Build.TAGS;
        // Build.TAGS is a comma-separated list, so contains also matches "release-keys,test-keys"
        // as GuardTest sets it.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so reaching
                // the return means the package is installed; flags 0 asks for no extra details.
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
