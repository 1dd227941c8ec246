/*
 * Drives ApiService into its error branches and checks the exact text each call hands to onError,
 * or that no answer arrives at all. Each case first sets the reply status and body with
 * answerWith, then runs a call through error, ok or call. Several tests reuse one method against
 * different replies to walk its branches in order.
 */
package com.vallania.satta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The error answers that the jobs turn into texts of their own. */
public class ErrorPathsTest extends ServerTestBase {

    /**
     * A 200 reply that still carries "auth": false, which SessionCheckListener turns into onError
     * with the "error" text.
     */
    private static final String EXPIRED = "{\"auth\": false, \"error\": \"Logged in on another device\"}";

    @Test
    public void sessionCheckTurnsAuthFalseIntoAnError() throws Exception {
        answerWith(200, EXPIRED);
        assertEquals("Logged in on another device", error(cb -> api.getHomeData("s", cb)));
        assertEquals("Logged in on another device", error(cb -> api.getStarline("s", cb)));
        // getRate hands the same body to onSuccess, so on that path the expired flag reaches the
        // caller untouched.
        assertFalse(ok(cb -> api.getRate("s", cb)).getBoolean("auth"));
    }

    @Test
    public void guessingReportsAMinimumWalletElseTheServerMessage() throws Exception {
        answerWith(403, "{\"min_wallet\": 100}");
        // The min_wallet number is read as a double, so 100 comes back as "100.0" after the
        // prefix.
        assertEquals("GUESSING_MIN_WALLET:100.0", error(cb -> api.getMarkets("s", cb)));
        answerWith(422, "{\"message\": \"Prediction closed\"}");
        assertEquals("Prediction closed", error(cb -> api.votePoll("s", 3, cb)));
    }

    @Test
    public void handleApiErrorGivesSecurityTextThenServerMessageThenDefault() throws Exception {
        // Port 0 picks a free loopback port. The thread answers in plain HTTP while the request
        // below uses https, so the TLS handshake fails and the call takes its security-error
        // branch.
        try (ServerSocket plain = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = plain.accept()) {
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n{}".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                    // the client has gone
                }
            }).start();
            // VolleySSLHelper reads api.host at each request, so every URL's scheme, host and port
            // are swapped for this socket's.
            System.setProperty("api.host", "https://127.0.0.1:" + plain.getLocalPort());
            assertEquals("Connection security error. Please check your internet connection and try again.",
                    error(cb -> api.validateReferralCode("ab12", cb)));
        }
        // With a JSON body the "msg" text is expected, since no "message" key exists; the next
        // reply is not JSON at all, so the call's own default text is expected instead.
        answerWith(400, "{\"msg\": \"Unknown code\"}");
        assertEquals("Unknown code", error(cb -> api.validateReferralCode("ab12", cb)));
        answerWith(400, "not json");
        assertEquals("Failed to validate referral code", error(cb -> api.validateReferralCode("ab12", cb)));
    }

    @Test
    public void manualPaymentErrors() throws Exception {
        answerWith(422, "{\"message\": \"Invalid\", \"errors\": {\"amount\": [\"Too low\", \"Required\"],"
                + " \"utr\": [\"Missing\"]}}");
        // The expected text joins every field message with newlines, amount's two before utr's,
        // and replaces the top-level message.
        assertEquals("Too low\nRequired\nMissing",
                error(cb -> api.createPaymentRequest("s", 5.0, "upi", null, null, null, cb)));
        answerWith(401, "{\"message\": \"Invalid\"}");
        // A 401 yields a fixed text whatever message the body carries.
        assertEquals("Authentication failed. Please login again.",
                error(cb -> api.createPaymentRequest("s", 5.0, "upi", null, null, null, cb)));
        answerWith(500, "{\"message\": \"Undefined variable $user\"}");
        // A 500 yields a fixed text rather than the server's message.
        assertEquals("Server configuration error. Please contact support or try again later.",
                error(cb -> api.getManualPaymentDetails("s", "77", cb)));
    }

    @Test
    public void fcmTokenNotFoundAnswersNothing() throws Exception {
        answerWith(404, "{\"message\": \"Not found\"}");
        // call waits with a limit of 1500; a 404 on this path is expected to produce neither
        // onSuccess nor onError, so done stays false.
        Answer answer = call(cb -> api.registerFCMToken("s", "fcm-1", cb), 1500);
        assertFalse(answer.done);
    }

    @Test
    public void updateMpin2StoresTheWalletAndPassesTheRawErrorBody() throws Exception {
        answerWith(200, "{\"status\": true, \"wallet\": 250.5}");
        ok(cb -> api.updateMpin2("s", "1234", "1", cb));
        // A successful reply's wallet value ends up in AppConfig's preferences file as text.
        assertEquals("250.5", apiContext.getSharedPreferences(AppConfig.PREFS, Context.MODE_PRIVATE)
                .getString(AppConfig.KEY_WALLET_BALANCE, null));
        answerWith(400, "{\"error\": \"Wrong M-PIN\"}");
        // On failure onError receives the raw error body, unparsed.
        assertEquals("{\"error\": \"Wrong M-PIN\"}", error(cb -> api.updateMpin2("s", "1234", "1", cb)));
    }

    @Test
    public void withdrawDetailsMissingFieldGivesTheStatusCode() throws Exception {
        answerWith(500, "SQLSTATE: Field 'bank' doesn't have a default value");
        // A 500 whose body is not JSON yields a text built from the status code alone.
        assertEquals("Server error (Code: 500)", error(cb -> api.updateWithdrawDetails("s", 7, null, "asha@upi", null,
                null, null, null, null, null, null, null, cb)));
    }
}
