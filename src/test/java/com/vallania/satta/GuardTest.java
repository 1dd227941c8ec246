/*
 * Checks that the device guards stop a call before any request goes out, in the order root, VPN,
 * connectivity. blocked resumes an activity so that MyApplication records it, runs getRate and
 * expects the guard's text in onError. It then drains the main looper so the posted dialog shows,
 * and checks that the dialog sits on that activity, carries the same text and cannot be cancelled.
 */
package com.vallania.satta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** Root, then VPN, then connectivity block a call, answer its fixed text and show a dialog. */
public class GuardTest extends ServerTestBase {

    private Activity activity;

    /** Runs a blocked call on a resumed activity; returns the dialog it shows there. */
    private AlertDialog blocked(String expectedError) throws Exception {
        // setup drives the activity to resumed, which is when MyApplication's callbacks record it
        // as current.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger hits = answerWith(200, "{}");
        assertEquals(expectedError, error(cb -> api.getRate("session-1", cb)));
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep leaves time for any request that did go out to arrive before hits is
        // read.
        Thread.sleep(200);
        assertEquals("nothing may reach the server", 0, hits.get());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity, so unwrapping one level must give the very same
        // object.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(expectedError, shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    @Test
    public void rootComesFirstAndItsDialogOnlyClosesTheApp() throws Exception {
        // Adding test-keys to the tags trips the first root check; the network is set as in the
        // VPN test, so root has to win over it.
        ShadowBuild.setTags("release-keys,test-keys");
        setNetwork(false, true);
        AlertDialog dialog = blocked("Security threat detected. App cannot proceed.");
        // Back does nothing because the dialog is not cancelable, and no negative button is shown,
        // so Close app is the only way out.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // finishAffinity leaves the activity marked as finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vpnComesBeforeConnectivityAndOffersRetry() throws Exception {
        // Same first argument as the offline test, so the connectivity check would fail too;
        // getting the VPN text shows VPN is checked before it.
        setNetwork(false, true);
        AlertDialog dialog = blocked("VPN is enabled. Please disable VPN to continue.");
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry dismisses the dialog once the looper has run the click.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() throws Exception {
        setNetwork(false, false);
        AlertDialog dialog = blocked("No internet connection. Please check your network settings.");
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
