package com.vallania.satta;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import stubs.GameServerStandIn;

/**
 * Runs ApiService as the app joins it, against the game-server stand-in, on a device set online.
 * ApiService is a singleton: it keeps the application of the test that built it, so the device
 * state and the stored login are set on that application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    static GameServerStandIn server;

    ApiService api;
    Context apiContext;

    /** What a callback got. */
    static final class Answer {
        JSONObject success;
        String error;
        boolean done;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServerStandIn.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.host");
    }

    @Before
    public void setUpDevice() throws Exception {
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
        api = ApiService.getInstance(RuntimeEnvironment.getApplication());
        Field field = ApiService.class.getDeclaredField("context");
        field.setAccessible(true);
        apiContext = (Context) field.get(api);
        setNetwork(true, false);
    }

    void setNetwork(boolean internet, boolean vpn) {
        ConnectivityManager manager = apiContext.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        if (vpn) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    void storeLogin(String userId, String mpin) {
        apiContext.getSharedPreferences(AuthManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthManager.KEY_USER_ID, userId).putString(AuthManager.KEY_MPIN, mpin).commit();
    }

    /** Runs the call and idles the main looper until its callback fires (10 s at most). */
    static Answer call(Consumer<ApiService.ApiCallback> call) throws InterruptedException {
        Answer answer = new Answer();
        call.accept(new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answer.success = response;
                answer.done = true;
            }

            @Override
            public void onError(String error) {
                answer.error = error;
                answer.done = true;
            }
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (!answer.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return answer;
    }

    /** The server's answer to a call that must succeed. */
    static JSONObject ok(Consumer<ApiService.ApiCallback> call) throws InterruptedException {
        Answer answer = call(call);
        assertNull("error: " + answer.error, answer.error);
        assertNotNull("no callback", answer.success);
        return answer.success;
    }

    /** The error text of a call that must fail. */
    static String error(Consumer<ApiService.ApiCallback> call) throws InterruptedException {
        Answer answer = call(call);
        assertTrue("no callback", answer.done);
        assertNotNull("succeeded: " + answer.success, answer.error);
        return answer.error;
    }

    String login() throws Exception {
        return ok(cb -> api.login("9000000001", "secret", "device-1", "Pixel 8", cb)).getString("session");
    }
}
