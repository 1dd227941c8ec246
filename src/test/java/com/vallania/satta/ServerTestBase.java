package com.vallania.satta;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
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
    private final List<HttpServer> answerServers = new ArrayList<>();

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

    @After
    public void stopAnswerServers() {
        answerServers.forEach(answerServer -> answerServer.stop(0));
    }

    /**
     * Points the app at a server of the test's own that answers every request with this status
     * and body (error answers, which the stand-in does not give); returns its request count.
     */
    AtomicInteger answerWith(int status, String body) throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer answerServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answerServer.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answerServer.start();
        answerServers.add(answerServer);
        System.setProperty("api.host", "http://127.0.0.1:" + answerServer.getAddress().getPort());
        return hits;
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

    static Answer call(Consumer<ApiService.ApiCallback> call) throws InterruptedException {
        return call(call, 10_000);
    }

    /** Runs the call and idles the main looper until its callback fires, or the time is up. */
    static Answer call(Consumer<ApiService.ApiCallback> call, long maxMillis) throws InterruptedException {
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
        long deadline = System.currentTimeMillis() + maxMillis;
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
