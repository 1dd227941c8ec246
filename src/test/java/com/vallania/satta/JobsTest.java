/*
 * Runs each ApiService call once against the test server and checks, through posted, the path the
 * server saw, the session header it got and fields of the body it received. Most tests begin with
 * login to get a session and use ok, which expects onSuccess; storeLogin writes a user id and
 * M-PIN for calls that read them from AuthManager. Together the assertions pin down which calls
 * send the session as a header and which only in the body, and how calls rename, reshape or drop
 * their arguments.
 */
package com.vallania.satta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** One test per job, each through ApiService against the game-server stand-in. */
public class JobsTest extends ServerTestBase {

    /** Checks what the stand-in received and returns the body it got. */
    static JSONObject posted(JSONObject answer, String path, String sessionHeader) throws Exception {
        // The answer echoes what the server received: path includes any query string,
        // session_header is JSON null when no header came, and request holds the parsed body.
        assertEquals(path, answer.getString("path"));
        // getString would give text for a JSON null, so isNull maps it to null first; a null
        // expectation means the call must send no session header.
        assertEquals(sessionHeader, answer.isNull("session_header") ? null : answer.getString("session_header"));
        return answer.getJSONObject("request");
    }

    @Test
    public void signUpSignInOtpAndPassword() throws Exception {
        // register sends the referral code and device info unchanged and without a session header.
        JSONObject register = posted(ok(cb -> api.register("Asha", "asha@example.com", "9000000001", "secret",
                "ab12", "device-1", "Pixel 8", cb)), "/api2/register", null);
        assertEquals("ab12", register.getString("referral_code"));
        assertEquals("Pixel 8", register.getString("device_info"));
        // The session from login is passed to updatePassword below, which carries it in the body
        // rather than as a header.
        String session = login();
        JSONObject otp = posted(ok(cb -> api.verifyForgotOtp("9000000001", "123456", cb)), "/api2/verifyForgotOTP", null);
        assertEquals("123456", otp.getString("otp"));
        JSONObject password = posted(ok(cb -> api.updatePassword("newsecret", session, "123456", cb)),
                "/api2/updatePassword", null);
        assertEquals("newsecret", password.getString("password"));
        assertEquals(session, password.getString("session"));
    }

    @Test
    public void mpin() throws Exception {
        String session = login();
        // set_mpin echoes the M-PIN in the body and sends the session as a header.
        assertEquals("1234", posted(ok(cb -> api.setMpin(session, "1234", cb)), "/api2/set_mpin", session)
                .getString("mpin"));
        posted(ok(cb -> api.getMpinStatus(session, cb)), "/api2/mpin_status", session);
        // updateMpin2 posts to the home path, and its null third argument goes out as "0" in
        // new_notification.
        JSONObject update = posted(ok(cb -> api.updateMpin2(session, "1234", null, cb)), "/api2/home", session);
        assertEquals("0", update.getString("new_notification"));
    }

    @Test
    public void homeConfigAndSessionCheck() throws Exception {
        String session = login();
        // Stores user 77 with M-PIN 4321; neither home call below takes that M-PIN as an argument,
        // yet both bodies carry it, so it comes from AuthManager.
        storeLogin("77", "4321");
        JSONObject home2 = posted(ok(cb -> api.getHome2Data(session, null, "h1", cb)), "/api2/home2", session);
        assertEquals("4321", home2.getString("mpin"));
        assertEquals("h1", home2.getString("hash"));
        // getHome with an empty second argument still sends the stored M-PIN, and 50.5 goes out as
        // the wallet number.
        JSONObject home = posted(ok(cb -> api.getHome(session, "", 1, 50.5, cb)), "/api2/home", session);
        assertEquals("4321", home.getString("mpin"));
        assertEquals(50.5, home.getDouble("wallet"), 0);
        // getHomeData reaches the same path as getHome but sends no session header.
        posted(ok(cb -> api.getHomeData(session, cb)), "/api2/home", null);
        // BuildConfig.VERSION_CODE is 1, so app_version reads 1.
        assertEquals(1, posted(ok(cb -> api.getConfig(BuildConfig.VERSION_CODE, "abcd", cb)), "/api2/get_config", null)
                .getInt("app_version"));
        // A session the server never issued brings the default text that SessionCheckListener uses
        // when a reply has "auth": false and no error field.
        assertEquals("Session expired. Please login again.", error(cb -> api.getHomeData("not-issued", cb)));
    }

    @Test
    public void profile() throws Exception {
        String session = login();
        JSONObject profile = posted(ok(cb -> api.updateProfile(session, "Asha", "asha@example.com", cb)),
                "/api2/update-profile", session);
        assertEquals("asha@example.com", profile.getString("email"));
    }

    @Test
    public void marketsAndBets() throws Exception {
        String session = login();
        posted(ok(cb -> api.getMarketList(session, cb)), "/api2/market-list", session);
        // The null types argument is sent as JSON null, and "open" as timing.
        JSONObject bet = posted(ok(cb -> api.placeBet("123", "10", "KALYAN", session, null, "open", cb)),
                "/api2/place-bet", session);
        assertEquals("123", bet.getString("number"));
        assertTrue(bet.isNull("types"));
        assertEquals("open", bet.getString("timing"));
        // game-rules and jackpot send no session header; jackpot carries the session in the body
        // instead.
        posted(ok(cb -> api.getGameRules(session, cb)), "/api2/game-rules", null);
        assertEquals(session, posted(ok(cb -> api.getJackpot(session, cb)), "/api2/jackpot", null).getString("session"));
        posted(ok(cb -> api.getResultHistory(session, "2026-12-17", "main", cb)), "/api2/result-history", session);
    }

    @Test
    public void betHistories() throws Exception {
        String session = login();
        // The third argument becomes current_page, 2 here, and the last becomes type.
        JSONObject bets = posted(ok(cb -> api.getBetHistory(session, 7, 2, 20, "single", cb)), "/api2/bet-history", session);
        assertEquals(2, bets.getInt("current_page"));
        assertEquals("single", bets.getString("type"));
        posted(ok(cb -> api.getWinBetHistory(session, 7, 1, 20, cb)), "/api2/win-bet-history", session);
        posted(ok(cb -> api.getJackpotBetHistory(session, 7, 1, 20, null, cb)), "/api2/jackpot-bet-history", session);
        // getStarlineBidHistory posts to games with type starline, trims " 101 " to "101", and for
        // the flags true, false, false, true the body shows win as "1", no loss key and FRESH_DATA
        // as 1.
        JSONObject starline = posted(ok(cb -> api.getStarlineBidHistory(session, 7, 3, " 101 ", true, false, false, true,
                cb)), "/api2/games", session);
        assertEquals("starline", starline.getString("type"));
        assertEquals("101", starline.getString("selected_games"));
        assertEquals("1", starline.getString("win"));
        assertFalse(starline.has("loss"));
        assertEquals(1, starline.getInt("FRESH_DATA"));
    }

    @Test
    public void passbook() throws Exception {
        String session = login();
        // The page argument 4 comes back as current_page; for passbook2 the fourth argument, 50,
        // is sent as per_page.
        assertEquals(4, posted(ok(cb -> api.getPassbook(session, 7, 4, "credit", cb)), "/api2/passbook", session)
                .getInt("current_page"));
        assertEquals(50, posted(ok(cb -> api.getPassbook2(session, 7, 1, 50, null, cb)), "/api2/passbook2", session)
                .getInt("per_page"));
    }

    @Test
    public void deposits() throws Exception {
        String session = login();
        // deposit-info sends no session header and puts the user id 7 in the body as a number.
        assertEquals(7, posted(ok(cb -> api.getDepositInfo(session, 7, cb)), "/api2/deposit-info", null).getInt("user"));
        posted(ok(cb -> api.getDepositHistory(session, 7, cb)), "/api2/deposit-history", session);
        posted(ok(cb -> api.getDepositHistory3(session, 7, "upi", cb)), "/api2/deposit-history3", session);
    }

    @Test
    public void gatewayPayments() throws Exception {
        String session = login();
        // The last argument picks the path, /gateway/upi here, and the amount stays a number.
        assertEquals(100.0, posted(ok(cb -> api.startGatewayPayment(session, "7", 100.0, "upi", cb)), "/gateway/upi",
                session).getDouble("amount"), 0);
        // initiateGatewayPayment puts the payment id in the path itself.
        posted(ok(cb -> api.initiateGatewayPayment(session, "pay-9", 250.0, cb)), "/gateway/pay-9", session);
        assertEquals("pay-9", posted(ok(cb -> api.cancelPayment(session, "pay-9", cb)), "/api2/update-payment/cancel",
                session).getString("payment_id"));
        // verifyImbPayment sends the order id as a query parameter on the path.
        posted(ok(cb -> api.verifyImbPayment(session, "ord-1", cb)), "/api2/payment/callback/imb?order_id=ord-1", session);
        posted(ok(cb -> api.getGatewayLimits(session, cb)), "/api2/gateway-limit", session);
    }

    @Test
    public void directUpi() throws Exception {
        String session = login();
        // Both direct UPI starts use one path; hash_key takes the explicit hash in the first and
        // the second argument in the request variant.
        assertEquals("hk", posted(ok(cb -> api.startDirectUpi(session, "7", 100.0, "upi", "hk", cb)),
                "/api2/start_direct_upi", session).getString("hash_key"));
        assertEquals("asha", posted(ok(cb -> api.startDirectUpiRequest(session, "asha", 100.0, "upi", cb)),
                "/api2/start_direct_upi", session).getString("hash_key"));
        JSONObject verify = posted(ok(cb -> api.verifyDirectUpi(session, "h1", "r1", null, "abc=", cb)),
                "/api2/verify_direct_upi", session);
        // The last argument is prefixed as a PNG data URL, "abc=" becoming
        // "data:image/png;base64,abc=", and no ref_id key is sent for these arguments.
        assertEquals("data:image/png;base64,abc=", verify.getString("image"));
        assertFalse(verify.has("ref_id"));
    }

    @Test
    public void manualPayments() throws Exception {
        String session = login();
        // Stores user 77 with no M-PIN; createPaymentRequest takes its user field from there.
        storeLogin("77", null);
        JSONObject request = posted(ok(cb -> api.createPaymentRequest(session, 500.0, "upi", "TXN1", null, "", cb)),
                "/api2/create-payment-request", session);
        assertEquals("77", request.getString("user"));
        assertEquals("TXN1", request.getString("transaction_id"));
        // With a null and an empty text among the arguments, no note key is sent.
        assertFalse(request.has("note"));
        posted(ok(cb -> api.getManualPaymentDetails(session, "77", cb)), "/api2/manual-payment-details", session);
        posted(ok(cb -> api.getPaymentRequests(session, "77", cb)), "/api2/payment-requests", session);
    }

    @Test
    public void withdrawals() throws Exception {
        String session = login();
        assertEquals(300.0, posted(ok(cb -> api.createWithdrawRequest(session, 7, 300.0, cb)), "/api2/withdraw", session)
                .getDouble("amount"), 0);
        posted(ok(cb -> api.getWithdrawHistory(session, 7, cb)), "/api2/withdraw-requests", session);
        posted(ok(cb -> api.getWithdrawDetails(session, 7, cb)), "/api2/withdraw-details-get", session);
        // Of the null fields, acno is sent as an empty string while no otp key appears at all.
        JSONObject details = posted(ok(cb -> api.updateWithdrawDetails(session, 7, null, "asha@upi", null, "Asha",
                null, null, null, null, null, null, cb)), "/api2/withdraw-details-update", session);
        assertEquals("asha@upi", details.getString("upi"));
        assertEquals("", details.getString("acno"));
        assertFalse(details.has("otp"));
    }

    @Test
    public void referrals() throws Exception {
        String session = login();
        posted(ok(cb -> api.getReferral(session, cb)), "/api2/getReferral", session);
        // getReferralStats takes a session but sends no session header.
        posted(ok(cb -> api.getReferralStats(session, cb)), "/api2/getReferralStats", null);
        // Referral codes are upper-cased before sending, so ab12 goes out as AB12.
        assertEquals("AB12", posted(ok(cb -> api.validateReferralCode("ab12", cb)), "/api2/validateReferralCode", null)
                .getString("referral_code"));
        assertEquals("AB12", posted(ok(cb -> api.applyReferralCode(session, "ab12", cb)), "/api2/applyReferralCode",
                null).getString("referral_code"));
        // checkReferralStatus takes only the callback and sends an empty body.
        assertEquals(0, posted(ok(api::checkReferralStatus), "/api2/checkReferralStatus", null).length());
    }

    @Test
    public void guessing() throws Exception {
        String session = login();
        // The guessing calls carry the session in the body and send no session header.
        assertEquals(session, posted(ok(cb -> api.getMarkets(session, cb)), "/api2/guessing/markets", null)
                .getString("session"));
        // The last number, 10, is sent as per_page.
        JSONObject predictions = posted(ok(cb -> api.getPredictionsPaged(session, "2026-12-17", "KALYAN", 2, 10, cb)),
                "/api2/guessing/predictions", null);
        assertEquals(10, predictions.getInt("per_page"));
        assertEquals(5, posted(ok(cb -> api.toggleGuessingLike(session, 5, cb)), "/api2/guessing/toggle-like", null)
                .getInt("prediction_id"));
        assertEquals(3, posted(ok(cb -> api.votePoll(session, 3, cb)), "/api2/guessing/vote-poll", null)
                .getInt("option_id"));
    }

    @Test
    public void notifications() throws Exception {
        String session = login();
        posted(ok(cb -> api.getBellNotifications(session, cb)), "/api2/bell-notifications", session);
        // registerFCMToken adds device_type "android" by itself.
        JSONObject token = posted(ok(cb -> api.registerFCMToken(session, "fcm-1", cb)), "/api2/register-fcm-token",
                session);
        assertEquals("fcm-1", token.getString("fcm_token"));
        assertEquals("android", token.getString("device_type"));
    }

    @Test
    public void winningFeed() throws Exception {
        String session = login();
        // The date argument is sent unchanged as date; in the next call 20 is sent as limit.
        assertEquals("2026-12-17", posted(ok(cb -> api.getDailyWinningFeed(session, "matka", "2026-12-17", cb)),
                "/api2/winning-feed/daily", session).getString("date"));
        assertEquals(20, posted(ok(cb -> api.getRecentWinningFeed(session, 20, "matka", cb)),
                "/api2/winning-feed/recent", session).getInt("limit"));
        posted(ok(cb -> api.getWinningFeedStatus(session, cb)), "/api2/winning-feed/status", session);
    }

    @Test
    public void ideas() throws Exception {
        String session = login();
        // submitIdea sends the session only as a header, with no session key in the body.
        JSONObject idea = posted(ok(cb -> api.submitIdea(session, "Dark mode", cb)), "/api2/submit-idea", session);
        assertEquals("Dark mode", idea.getString("idea"));
        assertFalse(idea.has("session"));
    }
}
