package com.vallania.satta;

import a.b.c.ConfigDecryptor;
import a.b.c.JsonPostRequest;
import a.b.c.LogFormat;
import a.b.c.LogHelper;
import a.b.c.NetworkResponse;
import a.b.c.NumberParser;
import a.b.c.RequestError;
import a.b.c.VolleyFactory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.RequestQueue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized API Service using Singleton pattern
 */
public class ApiService {

    private static final String TAG = "ApiService";
    private static final String TAG_STARLINE = "StarlineAPI";
    private static final String TAG_JACKPOT = "JackpotAPI";
    private static final String BASE_URL = "https://gameserver-api.example/api2/";

    // Singleton instance
    private static ApiService instance;
    private static final String ENCRYPTED_WHATSAPP_NUMBER = ConfigDecryptor.encryptedWhatsappNumber();
    private RequestQueue requestQueue;
    private Context context;

    // Callback interface
    public interface ApiCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
    }

    // Private constructor
    private ApiService(Context context) {
        // Only the application context is kept, so the static singleton never holds on to an
        // Activity that passed in its own context.
        this.context = context.getApplicationContext();
        requestQueue = VolleyFactory.newRequestQueue(this.context, VolleySSLHelper.createSSLHurlStack());
        Log.d(TAG, "ApiService initialized with SSL support for API 24+");
    }

    // Get singleton instance
    public static synchronized ApiService getInstance(Context context) {
        // Only the context from the first call builds the instance. Contexts passed on later calls
        // are ignored.
        if (instance == null) {
            instance = new ApiService(context);
        }
        return instance;
    }

    /**
     * Handle API errors with SSL error detection
     * @param error The Volley error
     * @param defaultMessage Default error message if not an SSL error
     * @return Error message string
     */
    private String handleApiError(RequestError error, String defaultMessage) {
        // A null error never reaches the SSL check. It yields the default message, or a generic
        // one when the default is null too.
        if (error == null) {
            return defaultMessage != null ? defaultMessage : "Network error occurred";
        }

        // Check if it's an SSL error
        if (SSLErrorHandler.isSSLError(error)) {
            LogHelper.logRequestError(error, new StringBuilder("SSL/TLS error detected: "), TAG);
            // Return a user-friendly SSL error message
            return "Connection security error. Please check your internet connection and try again.";
        }

        // Extract error message from response
        String errorMessage = SSLErrorHandler.extractErrorMessage(error);
        if (errorMessage != null) {
            return errorMessage;
        }

        // Fallback to default message
        return defaultMessage;
    }

    /**
     * Pulls the column name out of a "Field 'x' doesn't have a default value" server error.
     * Returns null when the message is empty or does not match.
     */
    private String extractMissingFieldName(String errorMessage) {
        if (errorMessage != null && !errorMessage.isEmpty()) {
            try {
                // Straight or backtick quotes are both accepted, and the name must be word
                // characters. For example, "Field 'mobile' doesn't have a default value" gives
                // "mobile".
                Matcher matcher = Pattern.compile("Field\\s+['`](\\w+)['`]\\s+doesn't\\s+have\\s+a\\s+default\\s+value",
                        Pattern.CASE_INSENSITIVE).matcher(errorMessage);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            } catch (Exception e) {
                Log.w(TAG, "Error extracting field name from error message", e);
            }
        }
        return null;
    }

    /**
     * Network connectivity checks run before every request.
     *
     * Behavior:
     * - Root/rooted device detection → blocks APIs with root dialog
     * - VPN detection → blocks APIs with VPN dialog
     * - No network / no internet → blocks APIs with no internet dialog
     */
    private boolean checkNetworkAndShowDialog(ApiCallback callback) {
        // IMPORTANT: Check root detection FIRST - no bypass allowed
        if (RootDetectionHelper.isDeviceRooted(context)) {
            Log.e(TAG, "✗✗✗ SECURITY THREAT DETECTED (Root/Hacking Apps) - API call blocked ✗✗✗");
            Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> openRootDialog(activity));
            } else {
                // With no current activity, the dialog is posted to the main looper. The activity
                // is looked up again when the post runs, and nothing is shown if there is still
                // none.
                new Handler(Looper.getMainLooper()).post(this::openRootDialogOnCurrent);
            }
            if (callback != null) {
                // The callback gets the error at once, without waiting for the dialog. A null
                // callback is allowed here.
                callback.onError("Security threat detected. App cannot proceed.");
            }
            return false;
        }

        // IMPORTANT: Check VPN before internet so we always show VPN dialog if VPN is active
        if (VpnDetectionHelper.isVpnActive(context)) {
            Log.e(TAG, "✗✗✗ VPN DETECTED - API call blocked ✗✗✗");
            Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> openVpnDialog(activity));
            } else {
                new Handler(Looper.getMainLooper()).post(this::openVpnDialogOnCurrent);
            }
            if (callback != null) {
                callback.onError("VPN is enabled. Please disable VPN to continue.");
            }
            return false;
        }

        if (!NetworkConnectivityHelper.isConnected(context)) {
            Log.e(TAG, "✗✗✗ NO INTERNET CONNECTION - API call blocked ✗✗✗");
            Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> openNoInternetDialog(activity));
            } else {
                new Handler(Looper.getMainLooper()).post(this::openNoInternetDialogOnCurrent);
            }
            if (callback != null) {
                callback.onError("No internet connection. Please check your network settings.");
            }
            return false;
        }
        return true;
    }

    /**
     * Get current activity for dialogs
     */
    private Activity getCurrentActivity() {
        try {
            MyApplication app = MyApplication.getInstance();
            if (app != null) {
                return app.getCurrentActivity();
            }
        } catch (Exception e) {
            LogHelper.logThrowable(e, new StringBuilder("Error getting current activity: "), TAG);
        }
        return null;
    }

    /**
     * Show root dialog on specific activity
     */
    private static void openRootDialog(Activity activity) {
        RootDialog.show(activity);
    }

    /** Show the root blocking dialog on current activity. */
    private void openRootDialogOnCurrent() {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                RootDialog.show(activity);
            }
        } catch (Exception e) {
            LogHelper.logThrowable(e, new StringBuilder("Error showing root dialog: "), TAG);
        }
    }

    /** Show the no-internet blocking dialog on current activity. */
    private void openNoInternetDialogOnCurrent() {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                NoInternetDialog.show(activity); // No retry callback for automatic checks
            }
        } catch (Exception e) {
            LogHelper.logThrowable(e, new StringBuilder("Error showing no internet dialog: "), TAG);
        }
    }

    /**
     * Show VPN dialog on specific activity with retry callback
     */
    private void openVpnDialog(Activity activity) {
        VpnDialog.show(activity, new VpnDialog.RetryListener() {
            @Override
            public void onRetry() {
                Log.d(TAG, "User clicked retry in VPN dialog");
            }
        });
    }

    /**
     * Show VPN dialog on current activity
     */
    private void openVpnDialogOnCurrent() {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                VpnDialog.show(activity); // No retry callback for automatic checks
            }
        } catch (Exception e) {
            LogHelper.logThrowable(e, new StringBuilder("Error showing VPN dialog: "), TAG);
        }
    }

    /**
     * Show no internet dialog on specific activity with retry callback
     */
    private void openNoInternetDialog(Activity activity) {
        NoInternetDialog.show(activity, new NoInternetDialog.RetryListener() {
            @Override
            public void onRetry() {
                Log.d(TAG, "User clicked retry in no internet dialog");
            }
        });
    }

    /**
     * Get current base URL
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Get host root URL derived from BASE_URL by stripping the trailing "/api2" segment.
     */
    public static String getHostRoot() {
        try {
            // Base URL without its trailing slash
            String base = BASE_URL.substring(0, BASE_URL.length() - 1);
            if (base.toLowerCase().endsWith("/api2")) {
                return base.substring(0, base.length() - 5);
            }
            return base;
        } catch (Exception e) {
            // Fallback to BASE_URL
            return BASE_URL;
        }
    }

    /**
     * Get base URL domain
     * Extracts the host part of BASE_URL
     */
    public static String getBaseUrlDomain() {
        try {
            // Remove "https://"
            String url = BASE_URL.substring(8);
            // Extract domain (everything before first slash or end of string)
            if (url.contains("/")) {
                return url.substring(0, url.indexOf("/"));
            }
            return url;
        } catch (Exception e) {
            Log.e(TAG, "Error extracting domain from BASE_URL", e);
            // Fallback to default domain
            return "gameserver-api.example";
        }
    }

    /**
     * Wraps the given callback with a session-expiry check before it reaches onSuccess.
     */
    private com.android.volley.s.b<JSONObject> wrapWithSessionCheck(final ApiCallback callback) {
        return new SessionCheckListener(this, callback);
    }

    // Start Gateway Payment API
    public void startGatewayPayment(String session, String user, double amount, String type, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        
        // Construct URL: Remove /api2/ and append /gateway/{type}
        String cleanBase = BASE_URL.replace("/api2/", "/");
        String url = cleanBase + "gateway/" + type;
        Log.d(TAG, "Start Gateway Payment URL: " + url);

        final String finalSession = session;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            jsonBody.put("amount", amount);
            jsonBody.put("type", type);
            // Masking happens on a copy, so the body that is actually sent keeps the real session.
            JSONObject loggedBody = new JSONObject(jsonBody.toString());
            loggedBody.put("session", "***");
            Log.d(TAG, "Gateway Payment Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating gateway payment JSON body", e);
            // The callback is used without a null check, so it must be non-null for this call.
            callback.onError("Error creating request");
            return;
        }

        // Volley uses method code 1 for POST.
        JsonPostRequest request = new JsonPostRequest(
                1 /* POST */,
                url,
                jsonBody,
                new com.android.volley.s.b<JSONObject>() {
                    @Override
                    public void c(JSONObject response) {
                        LogHelper.logJson(response, new StringBuilder("Gateway Payment Response: "), TAG);
                        callback.onSuccess(response);
                    }
                },
                new com.android.volley.s.a_2() {
                    @Override
                    public void b(RequestError error) {
                        LogHelper.logRequestError(error, new StringBuilder("Gateway Payment Error: "), TAG);
                        String message = "Network error";
                        // With no response body, the message stays "Network error". A body that is
                        // not JSON falls back to the error's own message.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                JSONObject errorJson = new JSONObject(new String(error.networkResponse.data));
                                message = errorJson.optString("message", error.getMessage());
                            } catch (Exception e) {
                                message = error.getMessage();
                            }
                        }
                        callback.onError(message);
                    }
                }
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                // The gateway call carries the session both in the JSON body and in this header.
                headers.put("X-Session-Token", finalSession);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }


    public void applyReferralCode(String session, String referralCode, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;

        String endpoint = BASE_URL + "applyReferralCode";
        JSONObject body = LogHelper.logAndCreateJson(TAG, "Apply Referral Code URL: " + BASE_URL + "applyReferralCode");

        try {
            body.put("session", session);
            // The referral code is always sent upper-cased. A null code throws here, before any
            // request is queued.
            body.put("referral_code", referralCode.toUpperCase());
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.put("session", "***");
            Log.d(TAG, "Apply Referral Code Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating apply referral code request", e);
            if (callback != null) callback.onError("Failed to create request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
                1 /* POST */,
                endpoint,
                body,
                new com.android.volley.s.b<JSONObject>() {
                    @Override
                    public void c(JSONObject response) {
                        LogHelper.logJson(response, new StringBuilder("Apply Referral Code response: "), TAG);
                        if (callback != null) callback.onSuccess(response);
                    }
                },
                new com.android.volley.s.a_2() {
                    @Override
                    public void b(RequestError error) {
                        // Unlike the gateway call, this goes through handleApiError, so SSL
                        // failures get the fixed security message.
                        String msg = handleApiError(error, "Failed to apply referral code");
                        LogFormat.logConcat("Apply Referral Code error: ", msg, TAG);
                        if (callback != null) callback.onError(msg);
                    }
                }
        ) {
            @Override
            public Map<String, String> p() {
                // This call sends the session only in the body, with no session header.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }

    // Submit Idea API
    public void submitIdea(String session, String idea, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        
        String url = BASE_URL + "submit-idea";
        
        JSONObject jsonBody = new JSONObject();
        try {
            // If this put fails, the request is still sent without the idea field.
            jsonBody.put("idea", idea);
        } catch (JSONException e) {
            // request is sent without the idea field
        }
        
        final String finalSession = session;
        JsonPostRequest request = new JsonPostRequest(
                1 /* POST */,
                url,
                jsonBody,
                callback::onSuccess,
                error -> onSubmitIdeaError(callback, error)
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                // Submit idea sends the session only in this header. The body holds just the idea.
                headers.put("X-Session-Token", finalSession);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.a(request);
    }

    /**
     * Guessing APIs take a JSON body holding the session plus the given fields.
     */
    private void postGuessingJson(
            String path,
            String sessionToken,
            JSONObject bodyJson,
            ApiCallback callback
    ) {
        if (!checkNetworkAndShowDialog(callback)) return;

        final String url = LogHelper.concat(BASE_URL, path);

        // "session" is written first and the given fields are copied over it. A "session" key in
        // bodyJson therefore replaces the token, and a null bodyJson sends the session alone.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", sessionToken);
            if (bodyJson != null) {
                Iterator<String> keys = bodyJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    jsonBody.put(k, bodyJson.get(k));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Guessing API: failed building JSON body", e);
            // The callback must be non-null here, as in the public guessing wrappers.
            callback.onError("Error creating request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
                1 /* POST */,
                url,
                jsonBody,
                wrapWithSessionCheck(callback),
                error -> onGuessingError(callback, error)
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }

    public void toggleGuessingLike(String sessionToken, int predictionId, ApiCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("prediction_id", predictionId);
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        postGuessingJson("guessing/toggle-like", sessionToken, json, callback);
    }

    public void addGuessingComment(String sessionToken, int predictionId, String comment, ApiCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("prediction_id", predictionId);
            // A null comment is sent as an empty string rather than omitted.
            json.put("comment", comment != null ? comment : "");
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        postGuessingJson("guessing/add-comment", sessionToken, json, callback);
    }

    public void trackGuessingView(String sessionToken, int predictionId, ApiCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("prediction_id", predictionId);
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        postGuessingJson("guessing/track-view", sessionToken, json, callback);
    }

    public void startDirectUpiRequest(
            String sessionToken,
            String username,
            double amount,
            String type,
            ApiCallback callback
    ) {
        if (!checkNetworkAndShowDialog(callback)) return;

        JSONObject body = new JSONObject();
        try {
            // The username is sent under the "hash_key" field.
            body.put("hash_key", username);
            body.put("session", sessionToken);
            body.put("amount", amount);
            body.put("type", type);
        } catch (JSONException e) {
            callback.onError("Error creating start_direct_upi request");
            return;
        }

        final String finalSession = sessionToken;
        
        JsonPostRequest request = new JsonPostRequest(
                1 /* POST */,
                BASE_URL + "start_direct_upi",
                body,
                callback::onSuccess,
                error -> onStartDirectUpiError(callback, error)
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                // The session goes both in the body and in this header.
                headers.put("X-Session-Token", finalSession);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        requestQueue.a(request);
    }

    // Response and error handlers used by the API calls

    private static void onCallGatewaySuccess(ApiCallback callback, JSONObject response) {
        callback.onSuccess(response);
    }

    private static void onCallGatewayError(ApiCallback callback, RequestError error) {
        // The shared error handlers read the error without a null check. They pass its message on,
        // or "Network error" when it has none.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onCancelPaymentError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onBellNotificationsError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onGatewayLimitError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onManualPaymentDetailsError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onMarketListError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onPaymentRequestsError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onWinningFeedDailySuccess(ApiCallback callback, JSONObject response) {
        callback.onSuccess(response);
    }

    private void onWinningFeedDailyError(ApiCallback callback, RequestError error) {
        // The winning feed handlers go through handleApiError, so SSL failures and server messages
        // are handled there. Each passes its own default message.
        callback.onError(handleApiError(error, "Winning feed daily failed"));
    }

    private static void onWinningFeedRecentSuccess(ApiCallback callback, JSONObject response) {
        callback.onSuccess(response);
    }

    private void onWinningFeedRecentError(ApiCallback callback, RequestError error) {
        callback.onError(handleApiError(error, "Winning feed recent failed"));
    }

    private static void onWinningFeedStatusSuccess(ApiCallback callback, JSONObject response) {
        callback.onSuccess(response);
    }

    private void onWinningFeedStatusError(ApiCallback callback, RequestError error) {
        callback.onError(handleApiError(error, "Winning feed status failed"));
    }

    /**
     * A guessing error body that carries a minimum wallet amount is reported as
     * "GUESSING_MIN_WALLET:<amount>"; anything else goes through handleApiError.
     */
    private void onGuessingError(ApiCallback callback, RequestError error) {
        if (error != null) {
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        // The whole body is decoded as UTF-8 before the minimum wallet is looked
                        // for. A parse failure is swallowed so the generic path below still runs.
                        Double minWallet = NumberParser.parseMinWallet(new String(data, StandardCharsets.UTF_8));
                        if (minWallet != null) {
                            // Callers must recognise this prefix. A minimum of 100 arrives as
                            // "GUESSING_MIN_WALLET:100.0", because the Double is turned into text
                            // with its decimal.
                            callback.onError("GUESSING_MIN_WALLET:" + minWallet);
                            return;
                        }
                    } catch (Exception e) {
                        // fall through to the generic error message
                    }
                }
            }
        }
        // A null error is allowed here, since handleApiError returns the default message for it.
        callback.onError(handleApiError(error, "Network error"));
    }

    private static void onStartDirectUpiError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onSubmitIdeaError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private void onUpdateMpinSuccess(ApiCallback callback, JSONObject response) {
        LogHelper.logJson(response, new StringBuilder("Update MPIN Response: "), TAG);
        try {
            // The stored wallet balance is updated only when the response has a "wallet" field. A
            // value that fails to parse is ignored, and onSuccess still runs.
            if (response.has("wallet")) {
                AppConfig.getInstance(context).setWalletBalance(response.getDouble("wallet"));
            }
        } catch (Exception e) {
            // wallet update is optional
        }
        callback.onSuccess(response);
    }

    private static void onUpdateMpinError(ApiCallback callback, RequestError error) {
        Log.e(TAG, "Update MPIN Volley Error: " + error);
        String message = error.getMessage();
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            byte[] data = response.data;
            if (data != null) {
                // When a response body exists, its raw text replaces the Volley message, even if
                // it is JSON or empty.
                message = new String(data);
            }
        }
        // "Network error" is used only when there is neither a body nor a message.
        callback.onError(message == null ? "Network error" : message);
    }

    private static void onUpdateProfileError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onVerifyDirectUpiError(ApiCallback callback, RequestError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }
}
