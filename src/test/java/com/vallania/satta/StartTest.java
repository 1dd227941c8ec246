package com.vallania.satta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starting under its host, and images through Glide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void hostCreatesMyApplicationAndApiServiceIsOneInstance() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.getInstance());
        assertSame(ApiService.getInstance(app), ApiService.getInstance(app));
        assertEquals("https://gameserver-api.example/api2/", ApiService.getBaseUrl());
        assertEquals("https://gameserver-api.example", ApiService.getHostRoot());
        assertEquals("gameserver-api.example", ApiService.getBaseUrlDomain());
    }

    @Test
    public void glideIsBuiltThroughTheGeneratedAppModule() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(Glide.get(app));
        // GlideApp casts Glide's request manager to the generated type, which only the generated
        // app module's factory makes.
        GlideRequests requests = GlideApp.with(app);
        assertNotNull(requests);
    }
}
