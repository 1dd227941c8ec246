package com.vallania.satta;

import a.b.c.JG0;
import a.b.c.XV;
import a.b.c.f8;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Configuration for Glide library.
 */
@XV
public final class MyAppGlideModule extends f8 {

    /**
     * Empty body, so this override adds nothing to the glide instance or registry.
     */
    @Override
    public void a(Context context, Glide glide, JG0 registry) {
    }

    @Override
    public boolean c() {
        return false;
    }
}
