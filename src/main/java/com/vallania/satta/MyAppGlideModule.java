/*
 * Declares the app's annotated Glide module, which Glide's generated code uses for configuration;
 * it keeps the default components and turns off manifest-declared modules.
 */
package com.vallania.satta;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Configuration for Glide library.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from scanning the manifest for older-style modules.
        return false;
    }
}
