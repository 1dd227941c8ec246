package com.vallania.satta;

/**
 * Build constants; the manifest carries the same version.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;

    private BuildConfig() {
    }
}
