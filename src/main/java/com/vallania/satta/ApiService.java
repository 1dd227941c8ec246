/*
 * Sends the app's backend HTTP calls through one shared Volley request queue and returns each
 * outcome through the ApiCallback pair of onSuccess and onError. Most public methods follow the
 * same path: checkNetworkAndShowDialog gates the call, a JSONObject body is built and a masked
 * copy logged, and a JsonObjectRequest is created with its own success and error listeners and
 * usually an anonymous getHeaders override, then added to the queue. The instance is a lazily
 * created singleton that holds the application context and the queue, so getInstance must run
 * before any request method. Error listeners turn a VolleyError into one message string, either
 * inline, through handleApiError, through LogHelper.notifyError, or through the small on...Error
 * helpers. Guessing calls share postGuessingJson, and the home, starline and guessing responses
 * pass through wrapWithSessionCheck before they reach the callback.
 */
package com.vallania.satta;

import a.b.c.NumberParser;
import app.common.net.LogFormat;
import app.common.net.LogHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized API Service using Singleton pattern
 */
public class ApiService {

    /**
     * Log tag for most calls. Some methods log under the literal "ApiService" instead, which is
     * the same text, so a filter on this tag catches their lines too.
     */
    private static final String TAG = "ApiService";
    /**
     * Holds the same text that getStarline passes to Log as a literal, so a filter on this value
     * finds the starline request lines even though the constant is not referenced there.
     */
    private static final String TAG_STARLINE = "StarlineAPI";
    /**
     * Holds the same text that getJackpot uses as a literal tag, so its URL, header, response and
     * error lines can be found by this value.
     */
    private static final String TAG_JACKPOT = "JackpotAPI";
    /**
     * Most endpoint URLs are built by appending a relative path, such as home or games, straight
     * onto this string, so it must keep its trailing slash. getHostRoot and getBaseUrlDomain also
     * take their results from it. Many later methods post to hard-coded URLs on other hosts, so
     * changing this constant does not move those calls.
     */
    private static final String BASE_URL = "https://gameserver-api.example/api2/";

    // Singleton instance
    private static ApiService instance;
    /**
     * The only queue. It is created once in the constructor with the HTTP stack from
     * VolleySSLHelper, so every request in this class goes through that stack and shares its
     * dispatch threads.
     */
    private RequestQueue requestQueue;
    /**
     * Always the application context, set in the constructor. The root, VPN and connectivity
     * checks use it, and so do the AuthManager and AppConfig lookups made while building or
     * handling requests.
     */
    private Context context;

    // Callback interface
    public interface ApiCallback {
        /**
         * Called with the parsed JSON body when Volley reports a successful response. A success
         * here does not always mean the server accepted the action. createPaymentRequest turns an
         * auth:false reply into onError, and placeBet passes bodies that carry an error field
         * straight to onSuccess.
         */
        void onSuccess(JSONObject response);
        /**
         * Receives a single display string, so callers can tell causes apart only by text, for
         * example the GUESSING_MIN_WALLET: prefix built by onGuessingError. On some paths, such as
         * getBellNotifications and fetchGatewayLimits, Volley's message is passed through
         * unchanged and can be null.
         */
        void onError(String error);
    }

    // Private constructor
    private ApiService(Context context) {
        // The singleton is static and outlives any one screen. Keeping only the application
        // context means a caller that passes an Activity does not keep that Activity reachable
        // through the stored instance.
        this.context = context.getApplicationContext();
        // Volley.newRequestQueue starts the queue as it creates it, so requests can be added as
        // soon as the constructor returns. The stack argument decides how connections, including
        // TLS, are opened.
        requestQueue = Volley.newRequestQueue(this.context, VolleySSLHelper.createSSLHurlStack());
        Log.d(TAG, "ApiService initialized with SSL support for API 24+");
    }

    // Get singleton instance
    public static synchronized ApiService getInstance(Context context) {
        // Lazy creation under the class lock, so two threads calling at once still share one
        // queue. The context argument is used only on the first call. Later calls ignore it and
        // return the existing instance.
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
    private String handleApiError(VolleyError error, String defaultMessage) {
        // Resolution order: a null error gives the caller's default, or a fixed network text when
        // that default is also null. Then an SSL failure gives one fixed text, then any message
        // SSLErrorHandler can pull from the error, and only after that the caller's default.
        if (error == null) {
            return defaultMessage != null ? defaultMessage : "Network error occurred";
        }

        // Check if it's an SSL error
        if (SSLErrorHandler.isSSLError(error)) {
            // The full error is logged here because the text returned below replaces all its
            // details with one generic sentence.
            LogHelper.logVolleyError(error, new StringBuilder("SSL/TLS error detected: "), TAG);
            // Return a user-friendly SSL error message
            return "Connection security error. Please check your internet connection and try again.";
        }

        // Extract error message from response
        String errorMessage = SSLErrorHandler.extractErrorMessage(error);
        // Only null counts as nothing found. An empty string from extractErrorMessage would be
        // returned as is, and the default would not be used.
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
        // Null or empty input skips the regex and goes straight to the null return, so callers can
        // pass raw response text without checking it first.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            try {
                // The pattern accepts a single quote or a backtick on each side of a
                // word-character name and ignores case. For the text Field 'upi' doesn't have a
                // default value, group 1 is upi. The pattern is compiled again on every call.
                Matcher matcher = Pattern.compile("Field\\s+['`](\\w+)['`]\\s+doesn't\\s+have\\s+a\\s+default\\s+value",
                        Pattern.CASE_INSENSITIVE).matcher(errorMessage);
                // find() searches anywhere in the input, so the sentence is still matched inside
                // an HTML page or a JSON wrapper. Only the first match is used.
                if (matcher.find()) {
                    return matcher.group(1);
                }
            } catch (Exception e) {
                // A failure here is only logged, and the method then returns null like a
                // non-match, so the caller's error handling carries on unchanged.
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
            // Root takes precedence. When it is detected, the VPN and connectivity checks below
            // never run, and only the root dialog and the root message are produced.
            Log.e(TAG, "✗✗✗ SECURITY THREAT DETECTED (Root/Hacking Apps) - API call blocked ✗✗✗");
            // With a tracked foreground activity, the dialog is queued on that activity's UI
            // thread. Otherwise the main-looper post looks the activity up again when it runs, and
            // does nothing if there is still none.
            Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> openRootDialog(activity));
            } else {
                new Handler(Looper.getMainLooper()).post(this::openRootDialogOnCurrent);
            }
            // The callback hears about the block at once, before the dialog appears, because the
            // dialog is only posted. A null callback is skipped here, so only the dialog reports
            // the block.
            if (callback != null) {
                callback.onError("Security threat detected. App cannot proceed.");
            }
            // False tells the caller to return at once without building or queuing its request.
            // Each blocked call therefore produces exactly one onError and nothing else.
            return false;
        }

        // IMPORTANT: Check VPN before internet so we always show VPN dialog if VPN is active
        if (VpnDetectionHelper.isVpnActive(context)) {
            // Reached only when the device is not flagged as rooted. An active VPN blocks the call
            // even when the network itself is up.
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

        // Connectivity is checked last, so a device with a VPN and no network gets the VPN dialog
        // and message, not the no-internet ones.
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
        // All three checks passed. Each caller then builds and queues its own request, and nothing
        // here is remembered between calls.
        return true;
    }

    /**
     * Get current activity for dialogs
     */
    private Activity getCurrentActivity() {
        // Any exception from the application lookup is logged and treated as no activity. Dialog
        // code then falls back to the main-looper path, or shows nothing.
        try {
            MyApplication app = MyApplication.getInstance();
            if (app != null) {
                // The result may be null when no activity is tracked, and every caller checks for
                // that before showing a dialog.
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
        // Called from inside runOnUiThread, so RootDialog.show runs on the main thread with the
        // activity that was current when the check ran.
        RootDialog.show(activity);
    }

    /** Show the root blocking dialog on current activity. */
    private void openRootDialogOnCurrent() {
        // Runs later on the main looper. The activity is looked up at that moment, because the one
        // current when the check ran may have changed in the meantime.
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
        // The post-based variant shows the dialog without a retry listener. The runOnUiThread
        // path, through openNoInternetDialog, passes one that only logs.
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
        // The retry listener only writes a log line. Pressing retry does not run
        // checkNetworkAndShowDialog again or resend the blocked request, so the caller has to
        // start a new call itself.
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
            // Same late lookup as the root and no-internet variants. An exception while showing is
            // logged, not thrown, so the posted task never breaks the main looper.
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
        // As with the VPN dialog, retry only writes a log line, and the request that triggered the
        // dialog stays dropped.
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
        // Returns the constant exactly, trailing slash included, so callers can append a relative
        // path directly.
        return BASE_URL;
    }

    /**
     * Get host root URL derived from BASE_URL by stripping the trailing "/api2" segment.
     */
    public static String getHostRoot() {
        try {
            // Base URL without its trailing slash
            String base = BASE_URL.substring(0, BASE_URL.length() - 1);
            // The lower-case comparison lets an upper-case /API2 be stripped too. Any other ending
            // returns the base with only its trailing slash removed.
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
            // An exception here can only come from the substring calls. It is logged, and the
            // fixed host text is returned in its place.
            Log.e(TAG, "Error extracting domain from BASE_URL", e);
            // Fallback to default domain
            return "gameserver-api.example";
        }
    }

    /**
     * Wraps the given callback with a session-expiry check before it reaches onSuccess.
     */
    private Response.Listener<JSONObject> wrapWithSessionCheck(final ApiCallback callback) {
        // A new listener is created for each request, so no session-check state is shared between
        // calls. It holds this service and the caller's callback, and it decides whether onSuccess
        // is reached.
        return new SessionCheckListener(this, callback);
    }

    // Start Gateway Payment API
    public void startGatewayPayment(String session, String user, double amount, String type, ApiCallback callback) {
        // A blocked check has already reported to the callback, so returning here queues nothing
        // and keeps the callback to a single call.
        if (!checkNetworkAndShowDialog(callback)) return;
        
        // Construct URL: Remove /api2/ and append /gateway/{type}
        String cleanBase = BASE_URL.replace("/api2/", "/");
        // The replace turns the /api2/ segment into a single slash, so the gateway path sits at
        // the host root. type is appended raw, without URL encoding, so it must already be a valid
        // path segment.
        String url = cleanBase + "gateway/" + type;
        Log.d(TAG, "Start Gateway Payment URL: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            // A null session or type is left out of the body, because Android's JSONObject.put
            // removes the key for a null value. A NaN or infinite amount throws JSONException,
            // which ends in the catch below.
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            jsonBody.put("amount", amount);
            jsonBody.put("type", type);
            // The copy is reparsed from text, so masking its session does not change the body that
            // is actually sent.
            JSONObject loggedBody = new JSONObject(jsonBody.toString());
            loggedBody.put("session", "***");
            Log.d(TAG, "Gateway Payment Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating gateway payment JSON body", e);
            // Reports the build failure once and returns before any request is created.
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The full response is logged and then handed to the callback unchanged.
                        // No session check or field inspection happens on this path.
                        LogHelper.logResponse(response, new StringBuilder("Gateway Payment Response: "), TAG);
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogHelper.logVolleyError(error, new StringBuilder("Gateway Payment Error: "), TAG);
                        String message = "Network error";
                        // Message choice: the body's message field when the error carries a body
                        // that parses as JSON, getMessage() when the field is missing or the body
                        // does not parse, and Network error only when there is no body at all.
                        // With a body and a null getMessage(), the callback can receive null.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                // The body bytes are decoded with the platform default charset,
                                // which is UTF-8 on Android.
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
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The session travels both in this header and in the body, so the server can read
                // it from either.
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }


    public void applyReferralCode(String session, String referralCode, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;

        // The same endpoint text is built twice, once here for the request and once in the
        // argument below for the log line.
        String endpoint = BASE_URL + "applyReferralCode";
        // The object returned by LogHelper.createLoggedJson, which is given the URL text, becomes
        // the request body, and the fields are added to it below.
        JSONObject body = LogHelper.createLoggedJson(TAG, "Apply Referral Code URL: " + BASE_URL + "applyReferralCode");

        try {
            body.put("session", session);
            // Locale.ROOT keeps upper-casing the same whatever the device language is, so abc12 is
            // always sent as ABC12.
            body.put("referral_code", referralCode.toUpperCase(Locale.ROOT));
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.put("session", "***");
            Log.d(TAG, "Apply Referral Code Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating apply referral code request", e);
            // A null callback is tolerated on every path of this method, including the listeners
            // below.
            if (callback != null) callback.onError("Failed to create request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                endpoint,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogHelper.logResponse(response, new StringBuilder("Apply Referral Code response: "), TAG);
                        if (callback != null) callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // handleApiError chooses between the SSL text, a message taken from the
                        // server response, and the fixed fallback given here.
                        String msg = handleApiError(error, "Failed to apply referral code");
                        LogFormat.logError("Apply Referral Code error: ", msg, TAG);
                        if (callback != null) callback.onError(msg);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // No X-Session-Token header here. The session reaches the server only inside the
                // body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    // Submit Idea API
    public void submitIdea(String session, String idea, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        
        String url = BASE_URL + "submit-idea";
        
        JSONObject jsonBody = new JSONObject();
        try {
            // If put fails, the exception is dropped and the request still goes out. A null idea
            // also leaves the body empty, because put removes the key.
            jsonBody.put("idea", idea);
        } catch (JSONException e) {
            // request is sent without the idea field
        }
        
        // Success goes straight to the callback with no logging and no session check. Failures go
        // through onSubmitIdeaError, which keeps getMessage() or falls back to Network error.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                callback::onSuccess,
                error -> onSubmitIdeaError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The session is sent only in this header and not in the body, which is the
                // opposite of postGuessingJson.
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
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
        // The connectivity gate sits here, so all guessing wrappers are blocked together. The
        // wrappers build their own JSON before calling, and a failure in that step reports to the
        // callback without ever reaching this check.
        if (!checkNetworkAndShowDialog(callback)) return;

        // LogHelper.concat joins path onto BASE_URL, so callers pass relative paths such as
        // guessing/markets, with no leading slash.
        final String url = LogHelper.concat(BASE_URL, path);

        JSONObject jsonBody = new JSONObject();
        try {
            // The session is written first. The copy loop below overwrites it if bodyJson carries
            // its own session key.
            jsonBody.put("session", sessionToken);
            if (bodyJson != null) {
                // Every key of bodyJson is copied into a new object. A null or empty bodyJson
                // therefore still yields a body that holds just the session.
                Iterator<String> keys = bodyJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    jsonBody.put(k, bodyJson.get(k));
                }
            }
        } catch (JSONException e) {
            // A failed copy reports to the callback and queues nothing.
            Log.e(TAG, "Guessing API: failed building JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        // Guessing requests set no session header, so the session is only in the body. Success
        // passes through wrapWithSessionCheck, and errors go through onGuessingError, which can
        // report a minimum-wallet condition.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                wrapWithSessionCheck(callback),
                error -> onGuessingError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    public void toggleGuessingLike(String sessionToken, int predictionId, ApiCallback callback) {
        // Builds only the prediction id. The connectivity check, the session and the request
        // itself are all left to postGuessingJson under guessing/toggle-like.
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
            // A null comment becomes an empty string, so the comment key is always present in the
            // body. Without this, put would drop the key.
            json.put("comment", comment != null ? comment : "");
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        postGuessingJson("guessing/add-comment", sessionToken, json, callback);
    }

    public void trackGuessingView(String sessionToken, int predictionId, ApiCallback callback) {
        // Same shape as toggleGuessingLike, posting the prediction id to guessing/track-view
        // through postGuessingJson.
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

        // The username argument is sent under the key hash_key, and the session goes both in the
        // body and in the header set below.
        JSONObject body = new JSONObject();
        try {
            body.put("hash_key", username);
            body.put("session", sessionToken);
            body.put("amount", amount);
            body.put("type", type);
        } catch (JSONException e) {
            callback.onError("Error creating start_direct_upi request");
            return;
        }

        // Success is passed through unchanged. Failures use onStartDirectUpiError, which keeps
        // Volley's message or uses Network error, and never reads the response body.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                BASE_URL + "start_direct_upi",
                body,
                callback::onSuccess,
                error -> onStartDirectUpiError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    // Response and error handlers used by the API calls

    private static void onCallGatewaySuccess(ApiCallback callback, JSONObject response) {
        // Passes the response through unchanged. initiateGatewayPayment uses it as its success
        // listener.
        callback.onSuccess(response);
    }

    private static void onCallGatewayError(ApiCallback callback, VolleyError error) {
        // Volley often leaves getMessage() null for HTTP failures, and then the fixed text Network
        // error is sent instead. The server's response body is not read.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onCancelPaymentError(ApiCallback callback, VolleyError error) {
        // Same message rule as onCallGatewayError. cancelPayment uses it, so a cancel rejected by
        // the server shows only Volley's message or the fixed text.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onBellNotificationsError(ApiCallback callback, VolleyError error) {
        // Same null-to-Network error rule. getBellNotifications does not route through this helper
        // and passes the raw message itself.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onGatewayLimitError(ApiCallback callback, VolleyError error) {
        // Same null fallback. getGatewayLimits and fetchGatewayLimits each build their message
        // inline instead.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onManualPaymentDetailsError(ApiCallback callback, VolleyError error) {
        // Same null fallback. getManualPayment uses it, so that call gets none of the body parsing
        // that getManualPaymentDetails does.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onMarketListError(ApiCallback callback, VolleyError error) {
        // Same null fallback, used by getMarketList.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onPaymentRequestsError(ApiCallback callback, VolleyError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onWinningFeedDailySuccess(ApiCallback callback, JSONObject response) {
        // Passes the response through unchanged, in the same way as the other success helpers.
        callback.onSuccess(response);
    }

    private void onWinningFeedDailyError(ApiCallback callback, VolleyError error) {
        // Routes through handleApiError, so an SSL failure or a message supplied by the server
        // takes precedence over the fixed fallback text.
        callback.onError(handleApiError(error, "Winning feed daily failed"));
    }

    private static void onWinningFeedRecentSuccess(ApiCallback callback, JSONObject response) {
        callback.onSuccess(response);
    }

    private void onWinningFeedRecentError(ApiCallback callback, VolleyError error) {
        // Same handleApiError routing as the daily variant, with its own fallback text.
        callback.onError(handleApiError(error, "Winning feed recent failed"));
    }

    private static void onWinningFeedStatusSuccess(ApiCallback callback, JSONObject response) {
        callback.onSuccess(response);
    }

    private void onWinningFeedStatusError(ApiCallback callback, VolleyError error) {
        // Same handleApiError routing, with a status-specific fallback text.
        callback.onError(handleApiError(error, "Winning feed status failed"));
    }

    /**
     * A guessing error body that carries a minimum wallet amount is reported as
     * "GUESSING_MIN_WALLET:<amount>"; anything else goes through handleApiError.
     */
    private void onGuessingError(ApiCallback callback, VolleyError error) {
        // Each level is checked for null before going deeper: the error, then its network
        // response, then the body bytes. Any missing level skips the wallet check and ends in the
        // generic message.
        if (error != null) {
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        // The body is decoded as UTF-8 explicitly and parsed by
                        // NumberParser.parseMinWallet. A result of 500.0 is sent as
                        // GUESSING_MIN_WALLET:500.0, because Double's string form keeps the
                        // decimal part.
                        Double minWallet = NumberParser.parseMinWallet(new String(data, StandardCharsets.UTF_8));
                        if (minWallet != null) {
                            // Anything reading this value has to split on the colon after the
                            // fixed prefix to get the amount. The early return keeps the generic
                            // message from also being sent.
                            callback.onError("GUESSING_MIN_WALLET:" + minWallet);
                            return;
                        }
                    } catch (Exception e) {
                        // fall through to the generic error message
                    }
                }
            }
        }
        // Reached when there is no body, when parseMinWallet returns null, or when parsing threw.
        callback.onError(handleApiError(error, "Network error"));
    }

    private static void onStartDirectUpiError(ApiCallback callback, VolleyError error) {
        // Same null fallback rule as the other static helpers. startDirectUpiRequest uses it.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onSubmitIdeaError(ApiCallback callback, VolleyError error) {
        // Same null fallback rule, used by submitIdea.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private void onUpdateMpinSuccess(ApiCallback callback, JSONObject response) {
        // The response is logged before any field is read, so even a reply with no wallet appears
        // in the log.
        LogHelper.logResponse(response, new StringBuilder("Update MPIN Response: "), TAG);
        try {
            // The stored wallet is updated before the callback runs, so code in onSuccess that
            // reads AppConfig already sees the new balance.
            if (response.has("wallet")) {
                // getDouble throws when wallet is not numeric. That exception is swallowed, and
                // the callback still receives the response.
                AppConfig.getInstance(context).setWalletBalance(response.getDouble("wallet"));
            }
        } catch (Exception e) {
            // wallet update is optional
        }
        callback.onSuccess(response);
    }

    private static void onUpdateMpinError(ApiCallback callback, VolleyError error) {
        Log.e(TAG, "Update MPIN Volley Error: " + error);
        // Message precedence: the raw response body text when any bytes exist, then Volley's
        // message, then Network error. The body is passed as raw text, whether or not it is JSON.
        String message = error.getMessage();
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            byte[] data = response.data;
            if (data != null) {
                message = new String(data);
            }
        }
        callback.onError(message == null ? "Network error" : message);
    }

    private static void onUpdateProfileError(ApiCallback callback, VolleyError error) {
        // Same null fallback, used by updateProfile.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    private static void onVerifyDirectUpiError(ApiCallback callback, VolleyError error) {
        // Same null fallback rule as the other static helpers in this group.
        callback.onError(error.getMessage() != null ? error.getMessage() : "Network error");
    }

    
    public void updateMpin2(String session, String mpin,
                             String newNotification,
                             ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        // Posts the MPIN to the home endpoint, not to update_mpin. Success goes through
        // onUpdateMpinSuccess, which may also update the stored wallet.
        String updateMpinUrl = BASE_URL + "home";
        
        // Build JSON body
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG,
                "Update MPIN API URL: " + updateMpinUrl);
        try {
            jsonBody.put("session", session);
            jsonBody.put("mpin", mpin);

            // Default new_notification to "0" if null/empty
            String finalNewNotification = (newNotification != null && !newNotification.isEmpty())
                    ? newNotification
                    : "0";
            // The value is sent as a string, for example 0 when none is given. getHome sends
            // new_notification as a number.
            jsonBody.put("new_notification", finalNewNotification);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating updateMPIN JSON body", e);
            callback.onError("Error creating MPIN update request");
            return;
        }
        
        // Log request body (mask sensitive data)
        try {
            // The logged copy masks both the MPIN and the session. A failure while building it
            // only loses the log line and does not stop the request.
            JSONObject logBody = new JSONObject(jsonBody.toString());
            if (logBody.has("mpin")) {
                logBody.put("mpin", "****");
            }
            if (logBody.has("session")) {
                logBody.put("session", "****");
            }
            Log.d(TAG, "Update MPIN Request Body: " + logBody.toString());
        } catch (Exception e) {
            // Ignore logging errors
        }
        
        // Create POST request
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                updateMpinUrl,
                jsonBody,
                response -> onUpdateMpinSuccess(callback, response),
                error -> onUpdateMpinError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                // The session is sent both in this header and in the body.
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        // Add request to queue
        requestQueue.add(request);
    }
    public void initiateGatewayPayment(String sessionToken, String paymentId, double amount, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        // The gateway endpoint lives outside the /api2/ path
        String gatewayUrl = BASE_URL.replace("/api2/", "/") + "gateway/" + paymentId;
        // The URL is built the same way as in startGatewayPayment, with paymentId appended raw as
        // the last path segment.
        Log.d(TAG, "Gateway API URL: " + gatewayUrl);

        JSONObject body = new JSONObject();
        try {
            // Only the amount goes in the body. The payment id is in the path and the session is
            // in the header.
            body.put("amount", amount);
        } catch (JSONException e) {
            callback.onError("Error creating gateway request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                gatewayUrl,
                body,
                response -> onCallGatewaySuccess(callback, response),
                error -> onCallGatewayError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    public void updatePassword(String newPassword, String session, String otp, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        // Built from BASE_URL. The session is added to the body below, not to a header.
        String updatePasswordUrl = BASE_URL + "updatePassword";
        
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG,
                "Update Password API URL: " + updatePasswordUrl);
        try {
            // A null or empty otp leaves the otp key out entirely. password and session are always
            // put, though put drops either one when it is null.
            jsonBody.put("password", newPassword);
            jsonBody.put("session", session);  // Send actual session in "session" parameter
            if (otp != null && !otp.isEmpty()) {
                jsonBody.put("otp", otp);
            }
            // Log request body (mask sensitive data)
            try {
                // The inner try keeps a failure in building the masked log copy from being handled
                // as a failure to build the body.
                JSONObject logBody = new JSONObject(jsonBody.toString());
                if (logBody.has("password")) {
                    logBody.put("password", "****");
                }
                if (logBody.has("session")) {
                    logBody.put("session", "****");
                }
                if (logBody.has("otp")) {
                    logBody.put("otp", "****");
                }
                Log.d(TAG, "Update Password Request Body: " + logBody.toString());
            } catch (JSONException ignored) {
                // Ignore logging errors
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error creating updatePassword JSON body", e);
            callback.onError("Error creating updatePassword request");
            return;
        }
        
        // Create POST request
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                updatePasswordUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogHelper.logResponse(response,
                                new StringBuilder("Update Password Response: "), TAG);
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        LogHelper.logVolleyError(e,
                                new StringBuilder("Update Password Error: "), TAG);
                        
                        // Log network response if available
                        NetworkResponse networkResponse = e.networkResponse;
                        // Status and raw body are logged only when a response exists, so a timeout
                        // logs just the Volley error line.
                        if (networkResponse != null) {
                            Log.e(TAG, "Update Password Network Response Code: " + networkResponse.statusCode);
                            Log.e(TAG, "Update Password Network Response Data: " + new String(networkResponse.data));
                        }

                        // The message passed to the callback is built by notifyError from this
                        // prefix and the error.
                        LogHelper.notifyError(e, new StringBuilder("Update password failed: "), callback);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("Content-Type", "application/json");
                // No session header. The session reaches the server only through the body.
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        
        // Add request to queue
        requestQueue.add(request);
    }

    public void cancelPayment(String sessionToken, String paymentId, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        
        // A failed put is ignored and the request is still sent. A null paymentId leaves
        // payment_id out of the body.
        JSONObject body = new JSONObject();
        try {
            body.put("payment_id", paymentId);
        } catch (JSONException e) {
            // ignore
        }

        // Posts to update-payment/cancel under BASE_URL with the session only in the header.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                BASE_URL + "update-payment/cancel",
                body,
                callback::onSuccess,
                error -> onCancelPaymentError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    public void updateProfile(String sessionToken, String name, String email, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;

        // A null name or email is dropped from the body by put, so the server sees it as absent
        // rather than empty.
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("email", email);
        } catch (JSONException e) {
            callback.onError("Error creating update profile body");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                BASE_URL + "update-profile",
                body,
                callback::onSuccess,
                error -> onUpdateProfileError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * This method tolerates a null callback. It sends the body without
     * adding any fields and does not override getHeaders.
     */
    public void checkReferralStatus(ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        // No connectivity result is cached, so this check runs again on every call.
        String url = BASE_URL + "checkReferralStatus";
        JSONObject body = LogHelper.createLoggedJson(TAG,
                "Check Referral Status URL: " + url);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is logged even when the callback is null, so a
                        // fire-and-forget call still leaves a trace.
                        LogHelper.logResponse(response,
                                new StringBuilder("Check Referral Status response: "), TAG);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        LogHelper.logVolleyError(e,
                                new StringBuilder("Check Referral Status error: "), TAG);
                        if (callback != null) {
                            // Every failure gives the same fixed text, whatever the status or
                            // body, so callers cannot see why the check failed.
                            callback.onError("Failed to check referral status");
                        }
                    }
                });
        
        requestQueue.add(request);
    }

 public void updateWithdrawDetails(
            String session,
            int user,
            String otp,
            String upi,
            String acno,
            String name,
            String branch,
            String ifsc,
            String bank,
            String phonepe,
            String paytm,
            String gpay,
            ApiCallback callback) {

        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        // Hard-coded on a host other than BASE_URL's, so changing BASE_URL does not move this
        // call.
        String url = "https://api.example/api2/withdraw-details-update";
        Log.d(TAG, "Update Withdraw Details API URL: " + url);

        // Debug: Log all input parameters
        Log.d(TAG, "=== updateWithdrawDetails Input Parameters ===");
        Log.d(TAG, "userId: " + user);
        // Only the OTP's length is logged, for example 6 chars, and not its digits.
        LogFormat.appendAndLog(new StringBuilder("otp: "),
                otp != null && !otp.isEmpty() ? otp.length() + " chars" : "null/empty", TAG);
        // The remaining inputs are logged as given, with null or empty shown as null/empty.
        Log.d(TAG, "upi: " + (upi != null && !upi.isEmpty() ? upi : "null/empty"));
        Log.d(TAG, "acno: " + (acno != null && !acno.isEmpty() ? acno : "null/empty"));
        Log.d(TAG, "name: " + (name != null && !name.isEmpty() ? name : "null/empty"));
        Log.d(TAG, "branch: " + (branch != null && !branch.isEmpty() ? branch : "null/empty"));
        Log.d(TAG, "ifsc: " + (ifsc != null && !ifsc.isEmpty() ? ifsc : "null/empty"));
        Log.d(TAG, "bank: " + (bank != null && !bank.isEmpty() ? bank : "null/empty"));
        Log.d(TAG, "phonepe: " + (phonepe != null && !phonepe.isEmpty() ? phonepe : "null/empty"));
        Log.d(TAG, "paytm: " + (paytm != null && !paytm.isEmpty() ? paytm : "null/empty"));
        Log.d(TAG, "gpay: " + (gpay != null && !gpay.isEmpty() ? gpay : "null/empty"));

        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            // user is an int, so it is always present in the body, while the optional string
            // fields below are normalised separately.
            body.put("user", user);

            // OTP (optional)
            if (otp != null && !otp.isEmpty()) {
                body.put("otp", otp);
            }

            // All other fields are always sent; missing values become ""

            // UPI
            if (upi == null || upi.isEmpty()) {
                // A null or empty UPI value is sent as an empty string, so the key is always
                // present. The other payout fields below follow the same rule.
                body.put("upi", "");
            } else {
                body.put("upi", upi);
            }

            // Bank account number
            if (acno == null || acno.isEmpty()) {
                body.put("acno", "");
            } else {
                body.put("acno", acno);
            }

            // Bank account holder name
            if (name == null || name.isEmpty()) {
                body.put("name", "");
            } else {
                body.put("name", name);
            }

            // Branch name
            if (branch == null || branch.isEmpty()) {
                body.put("branch", "");
            } else {
                body.put("branch", branch);
            }

            // IFSC number
            if (ifsc == null || ifsc.isEmpty()) {
                body.put("ifsc", "");
            } else {
                body.put("ifsc", ifsc);
            }

            // Bank name
            if (bank == null || bank.isEmpty()) {
                body.put("bank", "");
            } else {
                body.put("bank", bank);
            }

            // PhonePe number
            if (phonepe == null || phonepe.isEmpty()) {
                // The three wallet-number fields at the end are normalised the same way, so a
                // caller that fills only one still sends the other two as empty strings.
                body.put("phonepe", "");
            } else {
                body.put("phonepe", phonepe);
            }

            // Paytm number
            if (paytm == null || paytm.isEmpty()) {
                body.put("paytm", "");
            } else {
                body.put("paytm", paytm);
            }

            // Gpay number
            if (gpay == null || gpay.isEmpty()) {
                body.put("gpay", "");
            } else {
                body.put("gpay", gpay);
            }

            // Log final request body (mask sensitive data)
            Log.d(TAG, "=== Final Request Body ===");
            try {
                // Only session and otp are masked. The payout fields appear in the log as they are
                // sent.
                JSONObject logBody = new JSONObject(body.toString());
                if (logBody.has("session")) {
                    logBody.put("session", "****");
                }
                if (logBody.has("otp")) {
                    logBody.put("otp", "****");
                }
                Log.d(TAG, "Update Withdraw Details Request Body: " + logBody.toString());
            } catch (JSONException ignored) {
                // Ignore logging errors
            }
            
            // Log which fields are included in the request
            java.util.Iterator<String> keys = body.keys();
            // Lists the key names actually present, which shows whether otp was included. Every
            // other field is always there because of the normalisation above.
            java.util.ArrayList<String> fields = new java.util.ArrayList<>();
            while (keys.hasNext()) {
                fields.add(keys.next());
            }
            Log.d(TAG, "Fields in request body: " + fields.toString());

        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw details update body", e);
            callback.onError("Error creating withdraw details update body");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        
                        LogHelper.logResponse(response,
                                LogHelper.buildRequestLog(TAG,
                                        "=== Update Withdraw Details Success ===",
                                        "Update Withdraw Details Response: "), TAG);
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "=== Update Withdraw Details Error ===");
                        LogHelper.logVolleyError(error,
                                new StringBuilder("Volley Error Message: "), TAG);

                        // Comprehensive error logging
                        NetworkResponse networkResponse = error.networkResponse;
                        // With no response at all, as with timeouts and connection failures, only
                        // one line is logged, and the message falls to the precedence rule below.
                        if (networkResponse != null) {
                            Log.e(TAG, "Network Response Code: " + networkResponse.statusCode);
                            // The raw body is read in full so it can be searched for the
                            // missing-column sentence and then tried as JSON.
                            String responseData = new String(networkResponse.data);
                            Log.e(TAG, "Network Response Data (Full): " + responseData);
                            
                            // Check for specific MySQL "no default value" error
                            if (responseData.contains("Field") && responseData.contains("doesn't have a default value")) {
                                // Extract field name from MySQL error
                                String missingField = extractMissingFieldName(responseData);
                                
                                // extractMissingFieldName may return null, and then none of these
                                // lines are logged.
                                if (missingField != null) {
                                    Log.e(TAG, "\u274c SERVER ERROR: Field '" + missingField + "' doesn't have a default value");
                                    Log.e(TAG, "\u26a0\ufe0f This is a SERVER-SIDE database schema issue");
                                    Log.e(TAG, "\u26a0\ufe0f The field '" + missingField + "' is required by database but not sent in request");
                                    Log.e(TAG, "\u26a0\ufe0f Check server database schema - field should have default value or be nullable");
                                }
                            }
                            
                            // Try to parse as JSON for structured error
                            try {
                                // Only bodies starting with { are parsed. The parsed object is
                                // used just for logging and never reaches the callback.
                                if (responseData.trim().startsWith("{")) {
                                    JSONObject errorJson = new JSONObject(responseData);
                                    Log.e(TAG, "Server Error JSON: " + errorJson.toString());
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "Response is not JSON, likely HTML error page");
                            }
                        } else {
                            Log.e(TAG, "No network response - possible connection issue");
                        }

                        // Precedence: the error's own message first, then a text built from
                        // networkResponse.statusCode, then "Network error" when no response exists at all.
                        String errorMessage = error.getMessage() != null ? error.getMessage() 
                                : (networkResponse != null ? LogFormat.buildCodeMessage(
                                        new StringBuilder("Server error (Code: "),
                                        networkResponse.statusCode, ")") : "Network error");
                        callback.onError(errorMessage);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Create a payment request via the create-payment-request API
     * 
     * @param sessionToken Session token, also used as user when no stored user id exists
     * @param amount Payment amount
     * @param depositMode Deposit mode
     * @param transactionId Transaction ID (optional)
     * @param imageDataUrl Image data URL (optional, can be null)
     * @param note Note (optional)
     * @param callback API callback
     */
    public void createPaymentRequest(String sessionToken, double amount, String depositMode,
                                     String transactionId, String imageDataUrl, String note,
                                     ApiCallback callback) {
        // Logging runs first, then the connectivity gate, then the body build. A blocked call
        // therefore still leaves this input trace in the log.
        Log.d(TAG, "[ManualPayment] ========== CREATE PAYMENT REQUEST START ==========");
        Log.d(TAG, "[ManualPayment] createPaymentRequest called");
        Log.d(TAG, "[ManualPayment] Amount: " + amount);
        // The nested LogHelper calls receive the deposit mode, a shortened transaction id, and
        // whether an image was given, and they write them as chained log lines.
        StringBuilder builder = LogHelper.logAndChain(new StringBuilder("[ManualPayment] Deposit Mode: "),
                depositMode, TAG, "[ManualPayment] Transaction ID: ");
        // Only a short prefix of the transaction ID is logged
        LogHelper.logBoolean(LogHelper.logAndChain(builder,
                transactionId != null && !transactionId.isEmpty()
                        ? LogHelper.appendTruncatedToken(transactionId, 10, 0, new StringBuilder(), "...")
                        : "null",
                TAG, "[ManualPayment] Has Image: "), imageDataUrl != null && !imageDataUrl.isEmpty(), TAG);
        if (imageDataUrl != null && !imageDataUrl.isEmpty()) {
            // Only the image's length and a short preview are logged, so the full data URL stays
            // out of the log.
            Log.d(TAG, "[ManualPayment] Image Data URL length: " + imageDataUrl.length() + " chars");
            Log.d(TAG, LogHelper.appendTruncatedToken(imageDataUrl, 50, 0,
                    new StringBuilder("[ManualPayment] Image Data URL preview: "), "..."));
        }
        Log.d(TAG, "[ManualPayment] Note: " + (note != null && !note.isEmpty() ? note : "null"));
        LogFormat.appendAndLog(new StringBuilder("[ManualPayment] Session token length: "),
                sessionToken != null ? sessionToken.length() : 0, TAG);

        // As in getPaymentRequests, the network check comes after the input logging, so the inputs
        // are logged even when no request is sent.
        if (!checkNetworkAndShowDialog(callback)) {
            Log.e(TAG, "[ManualPayment] Network check failed, cannot proceed");
            return;
        }

        String url = BASE_URL + "create-payment-request";
        Log.d(TAG, "[ManualPayment] Create Payment Request URL: " + url);
        Log.d(TAG, "[ManualPayment] BASE_URL: " + BASE_URL);

        JSONObject body = new JSONObject();
        try {
            body.put("session", sessionToken);
            // Prefer the stored user id; fall back to the session token
            String userId = AuthManager.getInstance(context).getUserId();
            // When AuthManager has no stored user id, or an empty one, the session token is sent
            // as user. A stored id such as 42 is sent as the string 42.
            body.put("user", userId == null || userId.isEmpty() ? sessionToken : userId);
            Log.d(TAG, "[ManualPayment] Session and user added to request body");
            body.put("amount", amount);
            body.put("deposit_mode", depositMode);
            // Optional fields are sent only when non-empty, so the server sees them as absent
            // rather than blank.
            if (transactionId != null && !transactionId.isEmpty()) {
                body.put("transaction_id", transactionId);
                Log.d(TAG, "[ManualPayment] Transaction ID added to request body");
            }
            if (imageDataUrl != null && !imageDataUrl.isEmpty()) {
                body.put("image", imageDataUrl);
                Log.d(TAG, "[ManualPayment] Image data added to request body");
            }
            if (note != null && !note.isEmpty()) {
                body.put("note", note);
                Log.d(TAG, "[ManualPayment] Note added to request body");
            }
            // Log request body (mask sensitive data)
            try {
                JSONObject logBody = new JSONObject(body.toString());
                if (logBody.has("session")) {
                    logBody.put("session", "****");
                }
                Log.d(TAG, "[ManualPayment] Create Payment Request Body: " + logBody.toString());
            } catch (JSONException ignored) {
                // Ignore logging errors
            }
            Log.d(TAG, "[ManualPayment] Request method: POST");
        } catch (JSONException e) {
            Log.e(TAG, "[ManualPayment] Error creating payment request JSON body", e);
            callback.onError("Error creating payment request body");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogHelper.logResponse(response,
                                new StringBuilder("[ManualPayment] Create Payment Request Response: "), TAG);
                        try {
                            // Session rejected by the server
                            if (response.has("auth") && !response.optBoolean("auth", true)) {
                                // With auth false the callback gets onError and not onSuccess. The
                                // error field's text is used, with a login message as the default.
                                // optBoolean also reads the string false as false.
                                String authError = response.optString("error", "Session expired. Please login again.");
                                Log.e(TAG, "[ManualPayment] \u274c AUTH FAILED: " + authError);
                                Log.e(TAG, "[ManualPayment] Session expired - calling onError callback");
                                callback.onError(authError);
                                return;
                            }
                            // success and msg are read only for logging. The callback below
                            // receives the whole response whatever success says, so callers must
                            // check that field themselves.
                            boolean success = response.optBoolean("success", false);
                            String msg = response.optString("msg", "");
                            Log.d(TAG, "[ManualPayment] Response success: " + success);
                            Log.d(TAG, "[ManualPayment] Response message: " + msg);
                            if (response.has("data")) {
                                JSONObject data = response.optJSONObject("data");
                                if (data != null) {
                                    Log.d(TAG, "[ManualPayment] Payment request ID: " + data.optString("id", "N/A"));
                                    Log.d(TAG, "[ManualPayment] Payment request status: "
                                            + data.optString("status", "N/A"));
                                }
                            }
                            // Validation errors inside a successful response are logged but not
                            // turned into an error. Only the auth check above changes the outcome.
                            if (response.has("errors")) {
                                JSONObject errors = response.optJSONObject("errors");
                                Log.w(TAG, "[ManualPayment] Validation errors found in response");
                                if (errors != null) {
                                    Iterator<String> iterator = errors.keys();
                                    while (iterator.hasNext()) {
                                        String field = iterator.next();
                                        JSONArray fieldErrors = errors.optJSONArray(field);
                                        if (fieldErrors != null) {
                                            for (int i = 0; i < fieldErrors.length(); i++) {
                                                Log.w(TAG, "[ManualPayment] Validation error for field '" + field
                                                        + "': " + fieldErrors.optString(i, ""));
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A problem while reading fields for the log is swallowed, so the
                            // callback still fires with the response.
                            Log.e(TAG, "[ManualPayment] Error parsing create payment request response", e);
                        }
                        Log.d(TAG, "[ManualPayment] ========== CREATE PAYMENT REQUEST SUCCESS ==========");
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = error.getMessage();
                        NetworkResponse networkResponse = error.networkResponse;
                        Log.e(TAG, "[ManualPayment] Create Payment Request Volley Error: "
                                + (message != null ? error.getMessage() : "Unknown error"));
                        // This starting text survives when there is no response, the body is not
                        // JSON, or none of the known keys is present.
                        String errorMessage = "Network error occurred";
                        if (networkResponse != null) {
                            Log.e(TAG, "[ManualPayment] Network Response Code: " + networkResponse.statusCode);
                            try {
                                // Decoded as UTF-8 explicitly. The outer catch covers any failure
                                // while reading, and the message then stays at its start value.
                                String responseData = new String(networkResponse.data, "UTF-8");
                                Log.e(TAG, "[ManualPayment] Network Response Data: " + responseData);
                                if (responseData.trim().startsWith("{")) {
                                    try {
                                        JSONObject errorJson = new JSONObject(responseData);
                                        // Key precedence is message, then msg, then error. Only
                                        // the first key present is used.
                                        if (errorJson.has("message")) {
                                            errorMessage = errorJson.getString("message");
                                            Log.e(TAG, "[ManualPayment] Extracted error message: " + errorMessage);
                                        } else if (errorJson.has("msg")) {
                                            errorMessage = errorJson.getString("msg");
                                            Log.e(TAG, "[ManualPayment] Extracted error msg: " + errorMessage);
                                        } else if (errorJson.has("error")) {
                                            errorMessage = errorJson.getString("error");
                                            Log.e(TAG, "[ManualPayment] Extracted error: " + errorMessage);
                                        }
                                        // Validation errors replace the message, one per line
                                        if (errorJson.has("errors")) {
                                            // Worked example: errors of {amount:[Too low],
                                            // image:[Required]} gives Too low and Required joined
                                            // by a newline, which replaces the message chosen
                                            // above. An empty errors object leaves that message as
                                            // it is. A field whose value is not an array throws
                                            // and jumps to the catch, which also keeps the earlier
                                            // message.
                                            JSONObject errors = errorJson.getJSONObject("errors");
                                            StringBuilder validationMessages = new StringBuilder();
                                            Iterator<String> iterator = errors.keys();
                                            while (iterator.hasNext()) {
                                                String field = iterator.next();
                                                JSONArray fieldErrors = errors.getJSONArray(field);
                                                for (int i = 0; i < fieldErrors.length(); i++) {
                                                    if (validationMessages.length() > 0) {
                                                        validationMessages.append("\n");
                                                    }
                                                    validationMessages.append(fieldErrors.getString(i));
                                                    Log.w(TAG, "[ManualPayment] Validation error for field '" + field
                                                            + "': " + fieldErrors.getString(i));
                                                }
                                            }
                                            if (validationMessages.length() > 0) {
                                                errorMessage = validationMessages.toString();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG, "[ManualPayment] Error parsing error response JSON", e);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "[ManualPayment] Error reading network response data", e);
                            }
                        } else {
                            Log.e(TAG, "[ManualPayment] No network response (likely timeout or connection error)");
                        }
                        // These checks run after the body was read. Every matched type except ServerError
                        // overwrites any message taken from the server body, while ServerError and
                        // unmatched types keep it. Only the first matching branch applies, so
                        // reordering the checks can change the message shown.
                        if (error instanceof TimeoutError) {
                            // NoConnectionError is a subclass of NetworkError in Volley, so its
                            // branch must stay above the NetworkError check to get its own text.
                            Log.e(TAG, "[ManualPayment] Error type: TimeoutError");
                            errorMessage = "Request timeout. Please try again.";
                        } else if (error instanceof NoConnectionError) {
                            Log.e(TAG, "[ManualPayment] Error type: NoConnectionError");
                            errorMessage = "No internet connection. Please check your network.";
                        } else if (error instanceof AuthFailureError) {
                            Log.e(TAG, "[ManualPayment] Error type: AuthFailureError");
                            errorMessage = "Authentication failed. Please login again.";
                        } else if (error instanceof ServerError) {
                            // ServerError keeps the message read from the body, so a 500 with a
                            // JSON message field shows that message.
                            Log.e(TAG, "[ManualPayment] Error type: ServerError");
                        } else if (error instanceof NetworkError) {
                            Log.e(TAG, "[ManualPayment] Error type: NetworkError");
                            errorMessage = "Network error. Please check your connection.";
                        } else if (error instanceof ParseError) {
                            Log.e(TAG, "[ManualPayment] Error type: ParseError");
                            errorMessage = "Error parsing server response.";
                        }
                        Log.e(TAG, "[ManualPayment] Final error message: " + errorMessage);
                        Log.e(TAG, "[ManualPayment] ========== CREATE PAYMENT REQUEST ERROR ==========");
                        callback.onError(errorMessage);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The session is sent both in this header and in the body.
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                Log.d(TAG, "[ManualPayment] Request headers set");
                return headers;
            }
        };
        requestQueue.add(request);
        Log.d(TAG, "[ManualPayment] Create Payment Request added to queue");
    }

    public void validateReferralCode(String referralCode, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        String url = BASE_URL + "validateReferralCode";
        JSONObject jsonBody = new JSONObject();
        try {
            // Upper-cased with Locale.ROOT as in applyReferralCode, so both calls send a code in
            // the same form.
            jsonBody.put("referral_code", referralCode.toUpperCase(Locale.ROOT));
        } catch (JSONException e) {
            Log.e(TAG, "Error creating referral validation request", e);
            // This method tolerates a null callback, here and in both lambdas.
            if (callback != null) callback.onError("Error creating request");
            return;
        }

        // No getHeaders override, so Volley's default headers apply. This call carries no session
        // at all, since none is passed in.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Referral validation response: "), TAG);
                if (callback != null) callback.onSuccess(response);
            },
            error -> {
                // handleApiError gives the SSL text, a message from the server, or the fallback
                // text given here.
                String errorMessage = handleApiError(error, "Failed to validate referral code");
                LogFormat.logError("Referral validation error: ", errorMessage, TAG);
                if (callback != null) callback.onError(errorMessage);
            }
        );

        requestQueue.add(request);
    }

    public void createWithdrawRequest(String session, int userId,
                                     double amount, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "withdraw";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Create Withdraw Request API URL: " + url);

        try {
            jsonBody.put("session", session);
            jsonBody.put("user", userId);
            jsonBody.put("amount", amount);
            // The logged copy puts *** in place of the session. put replaces the value in the copy
            // only, so the real token never appears in the log and the sent body keeps it.
            Log.d(TAG, "Create Withdraw Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw request JSON body", e);
            callback.onError("Error creating withdraw request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Create Withdraw Request Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                // The error is logged first. The status and body lines below are added only when a
                // response exists.
                LogHelper.logVolleyError(error, new StringBuilder("Create Withdraw Request Volley Error: "), TAG);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e(TAG, "Create Withdraw Request Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Create Withdraw Request Network Response Data: " + responseData);
                }
                // The callback is handed to notifyError, and this lambda does not call it
                // directly.
                LogHelper.notifyError(error, new StringBuilder("Create withdraw request failed: "), callback);
            }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Submits direct UPI verification to verify_direct_upi.
     */
    public void verifyDirectUpi(String session, String hash, String refNo, String refId,
                               String imageBase64, ApiCallback callback) {
        // No connectivity check runs before this request is queued, so no root, VPN or offline
        // dialog is shown, and failures arrive only through the error listener.
        String url = BASE_URL + "verify_direct_upi";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Verify Direct UPI URL: " + url);

        try {
            jsonBody.put("session", session);
            jsonBody.put("hash", hash);
            if (refNo != null && !refNo.isEmpty()) {
                jsonBody.put("ref_no", refNo);
            }
            if (refId != null && !refId.isEmpty()) {
                jsonBody.put("ref_id", refId);
            }
            if (imageBase64 != null && !imageBase64.isEmpty()) {
                // ensure data URL prefix
                String imgPayload = imageBase64.startsWith("data:image/")
                        ? imageBase64
                        : ("data:image/png;base64," + imageBase64);
                // Worked example: ABC becomes data:image/png;base64,ABC, while a value that
                // already starts with data:image/ is sent unchanged.
                jsonBody.put("image", imgPayload);
            }
            // The masked copy always shows session as ***, even when the session was null and left
            // out of the real body.
            Log.d(TAG, "Verify Direct UPI Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verify direct UPI JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                response -> {
                    LogHelper.logResponse(response, new StringBuilder("Verify Direct UPI Response: "), TAG);
                    callback.onSuccess(response);
                },
                error -> {
                    LogHelper.logVolleyError(error, new StringBuilder("Verify Direct UPI Error: "), TAG);
                    // This fallback text is used when there is no body, when the body is not JSON,
                    // or when it has no message field.
                    String errorMsg = "Payment verification failed";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        try {
                            String resp = new String(networkResponse.data);
                            JSONObject obj = new JSONObject(resp);
                            errorMsg = obj.optString("message", errorMsg);
                        } catch (Exception ignored) {}
                    }
                    callback.onError(errorMsg);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);

    }

    /**
     * Get bell notifications.
     */
    public void getBellNotifications(String session, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        String url = BASE_URL + "bell-notifications";
        JSONObject jsonBody = new JSONObject();
        try {
            // A failed put is ignored and the request still goes out.
            jsonBody.put("session", session);
        } catch (JSONException e) {
        }

        // Errors pass getMessage() through with no fallback, so onError can receive null. The
        // onBellNotificationsError helper is not used here.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                callback::onSuccess,
                error -> callback.onError(error.getMessage())
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Submit verify_direct_upi payload for an existing hash, with optional ref_no, ref_id and image.
     */
    public void submitDirectUpiHash(String session, String hash, String refNo, String refId,
                                    String imageBase64, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        // Same endpoint as verifyDirectUpi, but the session goes only in the header, the image is
        // sent as given without a data URL prefix, and a connectivity check runs first.
        String url = BASE_URL + "verify_direct_upi";
        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("hash", hash);
            if (refNo != null && !refNo.isEmpty()) {
                jsonBody.put("ref_no", refNo);
            }
            if (refId != null && !refId.isEmpty()) {
                jsonBody.put("ref_id", refId);
            }
            if (imageBase64 != null && !imageBase64.isEmpty()) {
                // Sent exactly as received. A caller that holds plain base64 has to add any prefix
                // itself.
                jsonBody.put("image", imageBase64);
            }
        } catch (JSONException e) {
            callback.onError("Error creating verify_direct_upi request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                callback::onSuccess,
                error -> callback.onError(error.getMessage())
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Get bet history from API
     * @param session User session token
     * @param user User ID
     * @param currentPage Current page number
     * @param perPage Records per page
     * @param type Optional type filter
     * @param callback API callback for success/failure
     */
    public void getBetHistory(String session, int user, int currentPage, int perPage,
                             String type, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "bet-history";
        // The fields are added to the object returned by createLoggedJson after it has logged the
        // URL.
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Bet History API URL: " + url);
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            // Paging values are sent as given, with no range check. type is optional and left out
            // when null or empty.
            jsonBody.put("current_page", currentPage);
            jsonBody.put("per_page", perPage);
            if (type != null && !type.isEmpty()) {
                jsonBody.put("type", type);
            }
            Log.d(TAG, "Bet History Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating bet-history JSON body", e);
            callback.onError("Error creating bet-history request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Bet History Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logVolleyError(error, new StringBuilder("Bet History Volley Error: "), TAG);
                NetworkResponse networkResponse = error.networkResponse;
                // Status and body are only logged. The text the callback receives comes from
                // LogHelper.notifyError with the prefix below.
                if (networkResponse != null) {
                    Log.e(TAG, "Bet History Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Bet History Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Bet History data failed: "), callback);
            }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Verify the forgot-password OTP for a given mobile number.
     * API: api2/verifyForgotOTP (mobile, optional otp)
     */
    public void verifyForgotOtp(String mobile, String otp, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "verifyForgotOTP";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Verify Forgot OTP API URL: " + url);
        try {
            jsonBody.put("mobile", mobile);
            if (otp != null && !otp.isEmpty()) {
                jsonBody.put("otp", otp);
            }
            // The masked copy always shows otp as ***, even when no OTP was sent, because put adds
            // the key to the copy.
            Log.d(TAG, "Verify Forgot OTP Request Body: " + new JSONObject(jsonBody.toString()).put("otp", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verifyForgotOTP JSON body", e);
            callback.onError("Error creating verifyForgotOTP request");
            return;
        }

        // No getHeaders override. This call is unauthenticated and sends only mobile and, when
        // given, otp.
        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Verify Forgot OTP Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logVolleyError(error, new StringBuilder("Verify Forgot OTP Error: "), TAG);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e(TAG, "Verify Forgot OTP Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Verify Forgot OTP Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Verify forgot OTP failed: "), callback);
            }
        );

        requestQueue.add(request);
    }

    /**
     * Get deposit history v2 from API
     * @param session User session token
     * @param user User ID
     * @param callback API callback for success/failure
     */
    public void getDepositHistory2(String session, int user, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        // Posts to deposit-history2. The int user is always present, alongside the session.
        String url = BASE_URL + "deposit-history2";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Deposit History2 API URL: " + url);
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            Log.d(TAG, "Deposit History2 Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating deposit history2 JSON body", e);
            callback.onError("Error creating deposit history2 request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Deposit History2 Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logVolleyError(error, new StringBuilder("Deposit History2 Volley Error: "), TAG);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e(TAG, "Deposit History2 Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Deposit History2 Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Deposit history2 failed: "), callback);
            }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    
    /**
     * Verify IMB Payment
     */
    public void verifyImbPayment(String session, String orderId, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        // Append order_id as query parameter to the URL
        String url = "https://api.example/api2/payment/callback/imb?order_id=" + orderId;
        Log.d(TAG, "Verify IMB Payment URL: " + url);
        
        // orderId is appended to the query string without URL encoding and is also put in the
        // body, so both carry the same raw value.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            jsonBody.put("order_id", orderId);
            Log.d(TAG, "IMB Payment Verification Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating IMB verification JSON body", e);
            callback.onError("Error creating request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("IMB Payment Verification Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logVolleyError(error, new StringBuilder("IMB Payment Verification Error: "), TAG);
                // Only Volley's message is used, with a fixed fallback. The response body is never
                // read for this call.
                String errorMessage = error.getMessage() != null ? error.getMessage() : "Verification failed";
                callback.onError(errorMessage);
            }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }

    /**
     * Get deposit history v3 from API
     * @param session User session token
     * @param user User ID
     * @param type Transaction type
     * @param callback API callback for success/failure
     */
    public void getDepositHistory3(String session, int user, String type, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "deposit-history3";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Deposit History3 API URL: " + url);
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            // type is optional. When it is null or empty, the server receives only session and
            // user.
            if (type != null && !type.isEmpty()) {
                jsonBody.put("type", type);
            }
            Log.d(TAG, "Deposit History3 Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating deposit history3 JSON body", e);
            callback.onError("Error creating deposit history3 request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Deposit History3 Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logVolleyError(error, new StringBuilder("Deposit History3 Volley Error: "), TAG);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e(TAG, "Deposit History3 Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Deposit History3 Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Deposit history3 failed: "), callback);
            }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Verify OTP via generic endpoint (mobile, otp, type).
     */
    public void verifyOtp(String mobile, String otp, String type, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        // Sends mobile, otp and type in the body with no headers override. Any null argument is
        // dropped from the body by put.
        String url = BASE_URL + "verifyOTP";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", mobile);
            jsonBody.put("otp", otp);
            jsonBody.put("type", type);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verifyOTP JSON body", e);
            callback.onError("Error creating verifyOTP request");
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST, url, jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("VerifyOTP Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logVolleyError(error, new StringBuilder("VerifyOTP Error: "), TAG);
                // The error is logged, and then notifyError builds the callback text from the
                // prefix and the error.
                LogHelper.notifyError(error, new StringBuilder("Verify OTP failed: "), callback);
            }
        );
        requestQueue.add(request);
    }

    /**
     * Get deposit info from API
     * @param session User session token
     * @param user User ID
     * @param callback API callback for success/failure
     */
    public void getDepositInfo(String session, int user, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "deposit-info";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Deposit Info API URL: " + url);
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            Log.d(TAG, "Deposit Info Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating deposit info JSON body", e);
            callback.onError("Error creating deposit info request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Deposit Info Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                // The error message comes from handleApiError, with "Error loading deposit info"
                // passed as the fallback text.
                String errorMessage = handleApiError(error, "Error loading deposit info");
                LogFormat.logError("Deposit Info API Error: ", errorMessage, TAG);
                callback.onError(errorMessage);
            }
        );

        requestQueue.add(request);
    }

    public void votePoll(String session, int optionId, ApiCallback callback) {
        // Wraps option_id and goes through postGuessingJson, which adds the session and the
        // connectivity check and posts to guessing/vote-poll.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("option_id", optionId);
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        postGuessingJson("guessing/vote-poll", session, jsonBody, callback);
    }

    /**
     * Get game rules from API
     * @param session User session token
     * @param callback API callback for success/failure
     */
    public void getGameRules(String session, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = BASE_URL + "game-rules";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Game Rules API URL: " + url);
        try {
            jsonBody.put("session", session);
            Log.d(TAG, "Game Rules Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating game rules JSON body", e);
            callback.onError("Error creating game rules request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Game Rules Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                // handleApiError gives the SSL text, a message from the server, or the game-rules
                // fallback.
                String errorMessage = handleApiError(error, "Error loading game rules");
                LogFormat.logError("Game Rules API Error: ", errorMessage, TAG);
                callback.onError(errorMessage);
            }
        );
        
        requestQueue.add(request);
    }


    /**
     * Fetch gateway limits, passing the raw response to the callback.
     */
    public void fetchGatewayLimits(String session, ApiCallback callback) {
        // Same endpoint as getGatewayLimits, but with no logging and with getMessage() passed
        // through unchecked, so onError can receive null.
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = BASE_URL + "gateway-limit";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
        } catch (JSONException ignored) {}

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                callback::onSuccess,
                error -> callback.onError(error.getMessage())
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Get gateway limits from API using Volley
     * @param session User session token
     * @param callback API callback for success/failure
     */
    public void getGatewayLimits(String session, ApiCallback callback) {
        // Check network connectivity first (will show dialog automatically)
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "gateway-limit";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Get Gateway Limits URL: " + url);
        try {
            jsonBody.put("session", session);
            Log.d(TAG, "Gateway Limits Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating gateway limits JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Gateway Limits Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logVolleyError(error, new StringBuilder("Gateway Limits Error: "), TAG);
                // Falls back to Network error when Volley has no message. The response body is not
                // consulted.
                String errorMessage = error.getMessage() != null ? error.getMessage() : "Network error";
                callback.onError(errorMessage);
            }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /** Fetch paginated comments for a prediction. */
    public void getComments(String session, int predictionId, int page, ApiCallback callback) {
        // Passes a null per_page, so the server's own page size applies.
        getCommentsPaged(session, predictionId, page, null, callback);
    }

    /** Same as {@link #getComments} with optional per_page. */
    public void getCommentsPaged(String session, int predictionId, int page, Integer perPage, ApiCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("prediction_id", predictionId);
            jsonBody.put("page", page);
            // per_page is sent only when positive: 20 is sent, while 0 or a negative value leaves
            // the key out.
            if (perPage != null && perPage > 0) {
                jsonBody.put("per_page", perPage);
            }
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        postGuessingJson("guessing/get-comments", session, jsonBody, callback);
    }

    /**
     * Fetch guessing markets. */
    public void getMarkets(String session, ApiCallback callback) {
        // An empty object means the body holds only the session that postGuessingJson adds.
        postGuessingJson("guessing/markets", session, new JSONObject(), callback);
    }

    public void getPoll(String session, int predictionId, ApiCallback callback) {
        JSONObject body = new JSONObject();
        // A build failure reports to the callback and returns before postGuessingJson, so no
        // connectivity check or request follows.
        try { body.put("prediction_id", predictionId); } catch (JSONException e) { callback.onError("Error creating request"); return; }
        postGuessingJson("guessing/get-poll", session, body, callback);
    }

    public void getPrediction(String session, int predictionId, ApiCallback callback) {
        // The id goes into the path, so 17 gives guessing/prediction/17, and the body carries only
        // the session.
        String path = "guessing/prediction/" + predictionId;
        postGuessingJson(path, session, new JSONObject(), callback);
    }

    public void getPredictions(String session, String date, String market, int page, ApiCallback callback) {
        // Delegates with a null per_page, leaving the page size to the server.
        getPredictionsPaged(session, date, market, page, null, callback);
    }

    public void getPredictionsPaged(String session, String date, String market, int page, Integer perPage, ApiCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // date and market are each left out when null or empty. page is always sent, and
            // per_page only when positive.
            if (date != null && !date.isEmpty()) body.put("date", date);
            if (market != null && !market.isEmpty()) body.put("market", market);
            body.put("page", page);
            if (perPage != null && perPage > 0) body.put("per_page", perPage);
        } catch (JSONException e) { callback.onError("Error creating request"); return; }
        postGuessingJson("guessing/predictions", session, body, callback);
    }
    
    public void getHome(String session, String mpin, int new_notification, double wallet, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        // Hard-coded on a host other than BASE_URL's, so this home call and getHomeData can reach
        // different servers.
        String url = "https://api.example/api2/home";
        Log.d("ApiService", "Home API URL: " + url);
        final JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            // new_notification and wallet are numeric here, while updateMpin2 sends
            // new_notification as a string.
            body.put("new_notification", new_notification);
            body.put("wallet", wallet);
            String finalMpin = mpin;
            // Fall back to the stored MPIN when none was passed in
            if (finalMpin == null || finalMpin.isEmpty()) {
                try {
                    AuthManager authManager = AuthManager.getInstance(context);
                    String storedMpin = authManager.getStoredMpin();
                    // Any failure reading the stored MPIN is ignored, and the body simply has no
                    // mpin.
                    if (storedMpin != null && !storedMpin.isEmpty()) finalMpin = storedMpin;
                } catch (Exception ignored) {}
            }
            if (finalMpin != null && !finalMpin.isEmpty()) {
                body.put("mpin", finalMpin);
            }
            // Only key names are logged, so values such as the session and MPIN stay out of the
            // log.
            Log.d("ApiService", "Home Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating home JSON body", e);
            callback.onError("Error creating home request");
            return;
        }

        // Success passes through wrapWithSessionCheck before the callback is reached.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                wrapWithSessionCheck(callback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ApiService", "Home Volley Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e("ApiService", "Home Network Response Code: " + networkResponse.statusCode);
                            String responseData = new String(networkResponse.data);
                            Log.e("ApiService", "Home Network Response Data: " + responseData);
                        }
                        // The text joins getMessage() as it is, so a null message arrives as Home
                        // data failed: null.
                        callback.onError("Home data failed: " + error.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    
    public void getJackpotBetHistory(String session, int user, int currentPage, int perPage, String type, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        // Posts to a hard-coded URL. getJackpotBidHistory posts to the same path under BASE_URL,
        // with a fixed page size and filter flags.
        String url = "https://api.example/api2/jackpot-bet-history";
        Log.d("ApiService", "Jackpot Bet History API URL: " + url);
        final JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            body.put("user", user);
            body.put("current_page", currentPage);
            body.put("per_page", perPage);
            if (type != null && !type.isEmpty()) {
                body.put("type", type);
            }
            // Only the key names are logged, so the session value stays out of the log.
            Log.d("ApiService", "Jackpot Bet History Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating jackpot-bet-history JSON body", e);
            callback.onError("Error creating jackpot-bet-history request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ApiService", "Jackpot Bet History Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ApiService", "Jackpot Bet History Volley Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e("ApiService", "Jackpot Bet History Network Response Code: " + networkResponse.statusCode);
                            String responseData = new String(networkResponse.data);
                            Log.e("ApiService", "Jackpot Bet History Network Response Data: " + responseData);
                        }
                        callback.onError("Jackpot Bet History data failed: " + error.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    
    public void getJackpot(String session, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/jackpot";
        Log.d("JackpotAPI", "API URL: " + url);
        Log.d("JackpotAPI", "Method: POST");
        // Only whether a session exists is logged, as **** or null.
        Log.d("JackpotAPI", "Session Token: " + (session != null ? "****" : "null"));

        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            Log.d("JackpotAPI", "Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("JackpotAPI", "Error creating request body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JackpotAPI", "Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs both the message and toString(), since the message alone is often
                        // null for Volley errors.
                        Log.e("JackpotAPI", "Volley Error: " + error.getMessage());
                        Log.e("JackpotAPI", "Error Details: " + error.toString());
                        
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e("JackpotAPI", "Network Response Code: " + networkResponse.statusCode);
                            String responseData = new String(networkResponse.data);
                            Log.e("JackpotAPI", "Network Response Data: " + responseData);
                        }
                        // Prefer the server's response body over the error message
                        String errorMsg = error.getMessage();
                        if (networkResponse != null && networkResponse.data != null) {
                            errorMsg = new String(networkResponse.data);
                        }
                        
                        callback.onError(errorMsg == null ? "Network error" : errorMsg);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Unlike most endpoints, no X-Session-Token is set here; the session reaches
                // the server only through the body.
                Map<String, String> headers = new HashMap<>();
                // Only Content-Type and Accept are sent here. The session reaches the server only
                // through the body.
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                Log.d("JackpotAPI", "Headers: " + headers.toString());
                return headers;
            }
        };

        Log.d("JackpotAPI", "Adding request to queue");
        requestQueue.add(request);
    }
    
    public void getJackpotWinBetHistory(String session, int user, int currentPage, int perPage, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/jackpot-win-bet-history";
        Log.d("ApiService", "Jackpot Win Bet History API URL: " + url);
        // The body keys mirror getJackpotBetHistory without type.
        final JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            body.put("user", user);
            body.put("current_page", currentPage);
            body.put("per_page", perPage);
            Log.d("ApiService", "Jackpot Win Bet History Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating jackpot-win-bet-history JSON body", e);
            callback.onError("Error creating jackpot-win-bet-history request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ApiService", "Jackpot Win Bet History Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ApiService", "Jackpot Win Bet History Volley Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e("ApiService", "Jackpot Win Bet History Network Response Code: " + networkResponse.statusCode);
                            String responseData = new String(networkResponse.data);
                            Log.e("ApiService", "Jackpot Win Bet History Network Response Data: " + responseData);
                        }
                        // A null Volley message arrives in the text as the word null, in the same
                        // way as the other jackpot history call.
                        callback.onError("Jackpot Win Bet History data failed: " + error.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    
    /**
     * Same URL as getManualPaymentDetails, but only the session is sent, without a user field.
     * Errors go to onManualPaymentDetailsError instead of the detailed handling below.
     */
    public void getManualPayment(String session, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/manual-payment-details";
        JSONObject body = new JSONObject();
        try {
            // A failed put is ignored and the request still goes out.
            body.put("session", session);
        } catch (JSONException e) {
            // Ignore
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                callback::onSuccess,
                error -> onManualPaymentDetailsError(callback, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    
    public void getManualPaymentDetails(String session, String user, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        // The logged BASE_URL line below is a literal string, not the BASE_URL constant, so it can
        // differ from what other calls use.
        String url = "https://api.example/api2/manual-payment-details";
        Log.d("ApiService", "[ManualPayment] Get Manual Payment Details URL: " + url);
        Log.d("ApiService", "[ManualPayment] BASE_URL: https://api.example/api2/");
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            body.put("user", user);
            Log.d("ApiService", "[ManualPayment] Manual Payment Details Request Body: " + body.names());
            Log.d("ApiService", "[ManualPayment] Request method: POST");
            // The lengths of session and user are logged, not their values.
            Log.d("ApiService", "[ManualPayment] Session token length: " + (session != null ? session.length() : 0));
            Log.d("ApiService", "[ManualPayment] User ID length: " + (user != null ? user.length() : 0));
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating manual payment details JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ApiService", "Manual Payment Details Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ApiService", "[ManualPayment] Manual Payment Details Volley Error: " + (error.getMessage() != null ? error.getMessage() : "Unknown error"));
                        
                        // Starting message. The non-JSON, unreadable-body and no-response paths
                        // reset to this same text.
                        String errorMsg = "Network error occurred";
                        NetworkResponse networkResponse = error.networkResponse;
                        
                        if (networkResponse != null) {
                            Log.e("ApiService", "[ManualPayment] Network Response Code: " + networkResponse.statusCode);
                            try {
                                String responseData = new String(networkResponse.data, "UTF-8");
                                Log.e("ApiService", "[ManualPayment] Network Response Data: " + responseData);
                                
                                // Try to parse error response
                                if (responseData.trim().startsWith("{")) {
                                    try {
                                        JSONObject errorJson = new JSONObject(responseData);
                                        // Worked trace: a body of {message: Undefined variable
                                        // $user} is replaced here by the configuration-error text.
                                        // In the ServerError branch below, that text contains
                                        // neither Undefined variable nor 500, so it reaches the
                                        // callback unchanged.
                                        if (errorJson.has("message")) {
                                            errorMsg = errorJson.getString("message");
                                            Log.e("ApiService", "[ManualPayment] Extracted error message: " + errorMsg);
                                            // Check if it's a server-side PHP error
                                            if (errorMsg.contains("Undefined variable $user") || errorMsg.contains("Undefined variable")) {
                                                Log.e("ApiService", "[ManualPayment] ⚠️ Server-side PHP error detected: Variable not defined");
                                                Log.e("ApiService", "[ManualPayment] This indicates a server-side bug where PHP controller is not reading 'user' parameter");
                                                Log.e("ApiService", "[ManualPayment] Android is correctly sending both 'session' and 'user' in POST body");
                                                // User-friendly message that doesn't expose technical details
                                                errorMsg = "Server configuration error. Please contact support or try again later.";
                                            } else if (errorMsg.contains("500") || errorMsg.contains("Internal Server Error")) {
                                                Log.e("ApiService", "[ManualPayment] Server 500 error detected");
                                                errorMsg = "Server error occurred. Please try again later or contact support.";
                                            }
                                        } else if (errorJson.has("msg")) {
                                            errorMsg = errorJson.getString("msg");
                                            Log.e("ApiService", "[ManualPayment] Extracted error msg: " + errorMsg);
                                        } else if (errorJson.has("error")) {
                                            errorMsg = errorJson.getString("error");
                                            Log.e("ApiService", "[ManualPayment] Extracted error: " + errorMsg);
                                        }
                                        
                                        // A validation errors map replaces any message chosen
                                        // above, with one entry per line, in the order the keys
                                        // are iterated.
                                        if (errorJson.has("errors")) {
                                            // Handle validation errors
                                            JSONObject errors = errorJson.getJSONObject("errors");
                                            StringBuilder errorBuilder = new StringBuilder();
                                            Iterator<String> keys = errors.keys();
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                JSONArray errorArray = errors.getJSONArray(key);
                                                for (int i = 0; i < errorArray.length(); i++) {
                                                    if (errorBuilder.length() > 0) errorBuilder.append("\n");
                                                    errorBuilder.append(errorArray.getString(i));
                                                }
                                            }
                                            if (errorBuilder.length() > 0) {
                                                errorMsg = errorBuilder.toString();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("ApiService", "[ManualPayment] Error parsing error response JSON", e);
                                    }
                                } else {
                                    // Response is not JSON, show generic error
                                    errorMsg = "Network error occurred";
                                }
                            } catch (Exception e) {
                                Log.e("ApiService", "[ManualPayment] Error reading network response data", e);
                                errorMsg = "Network error occurred";
                            }
                        } else {
                            Log.e("ApiService", "[ManualPayment] No network response (likely timeout or connection error)");
                            errorMsg = "Network error occurred";
                        }
                        
                        // Check specific error types
                        if (error instanceof TimeoutError) {
                            Log.e("ApiService", "[ManualPayment] Error type: TimeoutError");
                            errorMsg = "Request timeout. Please try again.";
                        } else if (error instanceof NoConnectionError) {
                            Log.e("ApiService", "[ManualPayment] Error type: NoConnectionError");
                            errorMsg = "No internet connection. Please check your network.";
                        } else if (error instanceof AuthFailureError) {
                            Log.e("ApiService", "[ManualPayment] Error type: AuthFailureError");
                            errorMsg = "Authentication failed. Please login again.";
                        } else if (error instanceof ServerError) {
                            // Only a 500 status can change the message here. A non-JSON 500 body
                            // leaves Network error occurred, which matches the check, so the
                            // server-error text is shown instead.
                            Log.e("ApiService", "[ManualPayment] Error type: ServerError");
                            // If it's a server error and we have a 500 status, check for common server-side issues
                            if (networkResponse != null && networkResponse.statusCode == 500) {
                                // Check if response contains PHP error messages
                                if (errorMsg.contains("Undefined variable") || errorMsg.contains("500") || errorMsg.equals("Network error occurred")) {
                                    Log.e("ApiService", "[ManualPayment] ⚠️ Server 500 error - likely server-side configuration issue");
                                    Log.e("ApiService", "[ManualPayment] Server PHP code is not properly extracting 'user' parameter from request");
                                    errorMsg = "Server error occurred. Please try again later or contact support.";
                                }
                            }
                        } else if (error instanceof NetworkError) {
                            Log.e("ApiService", "[ManualPayment] Error type: NetworkError");
                            errorMsg = "Network error. Please check your connection.";
                        } else if (error instanceof ParseError) {
                            Log.e("ApiService", "[ManualPayment] Error type: ParseError");
                            errorMsg = "Error parsing server response.";
                        }
                        
                        Log.e("ApiService", "[ManualPayment] Final error message: " + errorMsg);
                        Log.e("ApiService", "[ManualPayment] ========== GET MANUAL PAYMENT DETAILS ERROR ==========");
                        callback.onError(errorMsg);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }
    
    public void getConfig(int versionCode, String hash, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;

        String url = "https://api.example/api2/get_config";

        JSONObject body = new JSONObject();
        try {
            // versionCode goes in as app_version. A null hash is left out by put.
            body.put("app_version", versionCode);
            body.put("hash", hash);

            Log.d("ApiService", "getConfig() - START");
            Log.d("ApiService", "Method: POST");
            Log.d("ApiService", "URL: " + url);
            Log.d("ApiService", "VersionCode (param): " + versionCode);
            try {
                // Each BuildConfig read is wrapped, so a failure there only skips a log line.
                Log.d("ApiService", "BuildConfig.VERSION_NAME: " + BuildConfig.VERSION_NAME);
            } catch (Throwable ignored) { }
            try {
                Log.d("ApiService", "BuildConfig.VERSION_CODE: " + BuildConfig.VERSION_CODE);
            } catch (Throwable ignored) { }
            // Only the last four characters are shown: a hash abcdef12 logs as ****ef12, and any
            // hash of four characters or fewer logs as ****.
            Log.d("ApiService", "Hash (masked): "
                    + (hash == null ? "null" : hash.length() <= 4 ? "****" : "****" + hash.substring(hash.length() - 4)));
            Log.d("ApiService", "Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ApiService", "getConfig() - RESPONSE OK");
                        Log.d("ApiService", "Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ApiService", "getConfig() - ERROR: " + error.toString());
                        NetworkResponse resp = error.networkResponse;
                        if (resp != null) {
                            Log.e("ApiService", "HTTP Code: " + resp.statusCode);
                            try { Log.e("ApiService", "Error Body: " + new String(resp.data)); } catch (Throwable ignored) { }
                        }
                        String message = error.getMessage();
                        // Precedence: Volley's message, then the raw body text, then unknown. The
                        // result always starts with Network error:.
                        if (message == null && resp != null && resp.data != null) {
                            message = new String(resp.data);
                        }
                        String errMsg = "Network error: " + (message == null ? "unknown" : message);
                        callback.onError(errMsg);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // No session header. The request is identified only by app_version and hash in the
                // body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                Log.d("ApiService", "Headers: " + headers.toString());
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Deposit History API
     * @param session Session token for authentication
     * @param userId User ID to fetch deposit history for
     * @param callback Callback to handle response or error
     */
    public void getDepositHistory(String session, int userId, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = BASE_URL + "deposit-history";

        // The fields are added to the object returned by createLoggedJson after the URL has been
        // passed to it.
        JSONObject body = LogHelper.createLoggedJson(TAG, "Deposit History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            // remove drops the key from the logged copy, so the log shows only user and not a
            // masked placeholder.
            loggedBody.remove("session");
            Log.d(TAG, "Deposit History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating deposit history JSON body", e);
            callback.onError("Error creating deposit history request");
            return;
        }

        // The listeners are built first and then passed to the request. The history calls that
        // follow use the same layout.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Deposit History Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Deposit History Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Deposit History Network Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Deposit History Network Response Data: " + responseData);
                }
                // The status and body were only logged above. notifyError alone decides the text
                // the callback receives.
                LogHelper.notifyError(error, new StringBuilder("Deposit history failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Home2 API
     */
    public void getHome2Data(String session, String mpin, String mpinStatus, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = BASE_URL + "home2";

        Log.d(TAG, LogHelper.buildRequestLog(TAG, "Home2 API URL: " + url, "Session Token: ").append(session != null ? LogHelper.appendTruncatedToken(session, 10, 0, new StringBuilder(), "...") : "null").toString());
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            // new_notification is always 0 here, with no parameter to change it.
            body.put("new_notification", 0); // Always 0
            // Fall back to the stored M-PIN when none is given
            String finalMpin = mpin;
            if (finalMpin == null || finalMpin.isEmpty()) {
                try {
                    AuthManager authManager = AuthManager.getInstance(context);
                    String storedMpin = authManager.getStoredMpin();
                    if (storedMpin != null && !storedMpin.isEmpty()) {
                        finalMpin = storedMpin;
                    }
                } catch (Exception ignored) {}
            }
            if (finalMpin != null && !finalMpin.isEmpty()) {
                body.put("mpin", finalMpin);
            }
            if (mpinStatus != null && !mpinStatus.isEmpty()) {
                // mpinStatus is sent under the key hash, and only when it is non-empty.
                body.put("hash", mpinStatus);
            }
            // Keep the session token and M-PIN out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            // Both secrets are removed rather than masked, so the logged body shows only the other
            // keys.
            loggedBody.remove("session");
            loggedBody.remove("mpin");
            Log.d(TAG, "Home2 Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Home2 Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Home2 Volley Error: " + error.getMessage());
                Log.e(TAG, "Home2 Error Details: " + error.toString());
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Home2 Network Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Home2 Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Home2 data failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                // Only header names are logged, not the session value.
                Log.d(TAG, "Home2 Headers: " + headers.keySet());
                return headers;
            }
        };

        Log.d(TAG, "Adding Home2 request to queue");
        requestQueue.add(request);
    }

    /**
     * Call Home API
     */
    public void getHomeData(String session, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = BASE_URL + "home";

        JSONObject body = new JSONObject();
        try {
            // Only the session is sent, and with no getHeaders override there is no
            // X-Session-Token header either.
            body.put("session", session);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating home JSON body", e);
            callback.onError("Error creating home request");
            return;
        }

        // Unlike most calls, success is routed through wrapWithSessionCheck instead of
        // straight to callback.onSuccess, and nothing is logged here.
        Response.Listener<JSONObject> successListener = wrapWithSessionCheck(callback);

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Home Error: "), TAG);
                LogHelper.notifyError(error, new StringBuilder("Home data failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        );

        requestQueue.add(request);
    }

    /**
     * Call Jackpot Bid History API
     * @param session Session token for authentication
     * @param userId User ID to fetch jackpot bid history for
     * @param currentPage Page number for pagination
     * @param selectedGames Selected game types
     * @param win Filter for win status
     * @param loss Filter for loss status
     * @param pending Filter for pending status
     * @param open Filter for open session
     * @param close Filter for close session
     * @param freshData Whether to fetch fresh data
     * @param callback Callback to handle response or error
     */
    public void getJackpotBidHistory(String session, int userId, int currentPage, String selectedGames,
                                      boolean win, boolean loss, boolean pending, boolean open, boolean close,
                                      boolean freshData, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "jackpot-bet-history";

        JSONObject body = LogHelper.createLoggedJson(TAG, "Jackpot Bid History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            body.put("current_page", currentPage);
            // The page size is fixed at 20 here, and the caller cannot change it.
            body.put("per_page", 20);
            if (selectedGames != null && !selectedGames.trim().isEmpty()) {
                body.put("selected_games", selectedGames.trim());
            }
            // Each true flag adds its key with the string 1. A false flag leaves the key out
            // rather than sending 0, so win and pending both true add only those two keys.
            if (win) {
                body.put("win", "1");
            }
            if (loss) {
                body.put("loss", "1");
            }
            if (pending) {
                body.put("pending", "1");
            }
            if (open) {
                body.put("open", "1");
            }
            if (close) {
                body.put("close", "1");
            }
            if (freshData) {
                // FRESH_DATA is sent as the number 1, unlike the filter flags, which are strings.
                body.put("FRESH_DATA", 1);
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Jackpot Bid History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating Jackpot bid history JSON body", e);
            callback.onError("Error creating jackpot bid history request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Jackpot Bid History Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Jackpot Bid History Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Jackpot Bid History Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Jackpot Bid History Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Jackpot bid history failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Passbook API
     * @param session Session token for authentication
     * @param userId User ID to fetch passbook for
     * @param currentPage Page number for pagination
     * @param type Type of passbook entry
     * @param callback Callback to handle response or error
     */
    public void getPassbook(String session, int userId, int currentPage, String type, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "passbook";

        JSONObject body = LogHelper.createLoggedJson(TAG, "Passbook API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            body.put("current_page", currentPage);
            // type is optional. No per_page is sent, so the page size is left to the server.
            if (type != null && !type.isEmpty()) {
                body.put("type", type);
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Passbook Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating passbook JSON body", e);
            callback.onError("Error creating passbook request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Passbook Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Passbook Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Passbook Network Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Passbook Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Passbook data failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Referral API
     * @param session Session token for authentication
     * @param callback Callback to handle response or error
     */
    public void getReferral(String session, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = BASE_URL + "getReferral";

        // Built from the same session-truncation helper that getHome2Data uses, so the full token
        // is not written to this line.
        Log.d(TAG, LogHelper.buildRequestLog(TAG, "Referral API URL: " + url, "Session Token: ").append(session != null ? LogHelper.appendTruncatedToken(session, 10, 0, new StringBuilder(), "...") : "null").toString());
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            // The logged body ends up with no keys at all, since session was its only field.
            loggedBody.remove("session");
            Log.d(TAG, "Referral Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Referral Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Referral Volley Error: " + error.getMessage());
                Log.e(TAG, "Referral Error Details: " + error.toString());
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Referral Network Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Referral Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Referral code failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                // Only header names are logged, not the session value.
                Log.d(TAG, "Referral Headers: " + headers.keySet());
                return headers;
            }
        };

        Log.d(TAG, "Adding Referral request to queue");
        requestQueue.add(request);
    }

    /**
     * Call Result History API
     * @param session Session token for authentication
     * @param date Date to fetch results for
     * @param type Type of result history to fetch
     * @param callback Callback to handle response or error
     */
    public void getResultHistory(String session, String date, String type, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = BASE_URL + "result-history";

        JSONObject body = LogHelper.createLoggedJson(TAG, "Result History API URL: " + url);
        try {
            body.put("session", session);
            // date and type are always put. A null value is dropped by put, so that key is then
            // absent.
            body.put("date", date);
            body.put("type", type);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Result History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating result-history JSON body", e);
            callback.onError("Error creating result-history request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Result History Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Result History Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Result History Network Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Result History Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Result History failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Starline Bid History API
     * @param session Session token for authentication
     * @param userId User ID to fetch starline bid history for
     * @param currentPage Page number for pagination
     * @param selectedGames Selected game types
     * @param win Filter for win status
     * @param loss Filter for loss status
     * @param pending Filter for pending status
     * @param freshData Whether to fetch fresh data
     * @param callback Callback to handle response or error
     */
    public void getStarlineBidHistory(String session, int userId, int currentPage, String selectedGames,
                                       boolean win, boolean loss, boolean pending, boolean freshData,
                                       ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        // Uses the games endpoint with type starline, and sends the page under the key page, not
        // current_page as the jackpot history does.
        String url = BASE_URL + "games";

        JSONObject body = LogHelper.createLoggedJson(TAG, "Starline Bid History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            body.put("type", "starline");
            body.put("page", currentPage);
            if (selectedGames != null && !selectedGames.trim().isEmpty()) {
                body.put("selected_games", selectedGames.trim());
            }
            // Same flag rule as getJackpotBidHistory, but without open and close.
            if (win) {
                body.put("win", "1");
            }
            if (loss) {
                body.put("loss", "1");
            }
            if (pending) {
                body.put("pending", "1");
            }
            if (freshData) {
                body.put("FRESH_DATA", 1);
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Starline Bid History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating Starline bid history JSON body", e);
            callback.onError("Error creating starline bid history request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Starline Bid History Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Starline Bid History Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Starline Bid History Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Starline Bid History Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Starline bid history failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Starline Win History API
     * @param session Session token for authentication
     * @param userId User ID to fetch starline win history for
     * @param currentPage Page number for pagination
     * @param selectedGames Selected game types
     * @param callback Callback to handle response or error
     */
    public void getStarlineWinHistory(String session, int userId, int currentPage, String selectedGames,
                                       ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = BASE_URL + "games";

        JSONObject body = LogHelper.createLoggedJson(TAG, "Starline Win History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            body.put("type", "starline");
            // win is always sent as 1, which is what separates this call from
            // getStarlineBidHistory on the same endpoint.
            body.put("win", "1");
            body.put("page", currentPage);
            if (selectedGames != null && !selectedGames.trim().isEmpty()) {
                body.put("selected_games", selectedGames.trim());
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Starline Win History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating Starline win history JSON body", e);
            callback.onError("Error creating starline win history request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Starline Win History Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Starline Win History Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Starline Win History Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Starline Win History Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Starline win history failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Withdraw History API
     * @param session Session token for authentication
     * @param userId User ID to fetch withdraw history for
     * @param callback Callback to handle response or error
     */
    public void getWithdrawHistory(String session, int userId, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        // The path is withdraw-requests. Only session and user are sent, with no paging.
        String url = BASE_URL + "withdraw-requests";

        JSONObject body = LogHelper.createLoggedJson(TAG, "Withdraw History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Withdraw History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw history JSON body", e);
            callback.onError("Error creating withdraw history request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Withdraw History Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Withdraw History Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Withdraw History Network Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Withdraw History Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("Withdraw history failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Call Market List API.
     * @param session Session token for authentication
     * @param callback Callback to handle response or error
     */
    public void getMarketList(String session, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = BASE_URL + "market-list";
        JSONObject body = new JSONObject();
        try {
            // A failed put is ignored and the request is still sent.
            body.put("session", session);
        } catch (JSONException ignored) {}
        // Responses go straight to the callback with no logging. Errors are handed to
        // onMarketListError instead of the per-call listeners used elsewhere.
        Response.Listener<JSONObject> success = callback::onSuccess;
        // Every failure goes through onMarketListError, so this call has no request-specific log
        // prefix.
        Response.ErrorListener error = requestError -> onMarketListError(callback, requestError);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, success, error) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Call M-PIN Status API
     * @param session Session token for authentication
     * @param callback Callback to handle response or error
     */
    public void getMpinStatus(String session, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        // The session goes in the body here and in the header below.
        String url = BASE_URL + "mpin_status";

        JSONObject body = LogHelper.createLoggedJson(TAG, "M-PIN Status API URL: " + url);
        try {
            body.put("session", session);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            // The logged body is empty after removal, since session was its only key.
            Log.d(TAG, "M-PIN Status Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating M-PIN status JSON body", e);
            callback.onError("Error creating M-PIN status request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("M-PIN Status Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.logVolleyError(error, new StringBuilder("M-PIN Status Volley Error: "), TAG);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "M-PIN Status Network Response Code: " + statusCode);
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "M-PIN Status Network Response Data: " + responseData);
                }
                LogHelper.notifyError(error, new StringBuilder("M-PIN status failed: "), callback);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Get Passbook data with server-side pagination
     * @param sessionToken Session token
     * @param userId User ID
     * @param currentPage Current page number
     * @param perPage Items per page
     * @param type Filter type, or null for all
     * @param callback Callback for response
     */
    public void getPassbook2(String sessionToken, int userId, int currentPage, int perPage, String type, final ApiCallback callback) {
        // Check network connectivity first
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        // Hard-coded on a host other than BASE_URL's, as are the following calls that post to api2
        // paths.
        String url = "https://app-backend.example/api2/passbook2";
        Log.d(TAG, "Passbook2 API URL: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", sessionToken);
            jsonBody.put("user", userId);
            jsonBody.put("current_page", currentPage);
            jsonBody.put("per_page", perPage);
            
            // Add type filter if provided
            if (type != null && !type.isEmpty()) {
                jsonBody.put("type", type);
            }

            // Session token is masked in the logged copy
            Log.d(TAG, "Passbook2 Request Body: " + new JSONObject(jsonBody.toString())
                    .putOpt("session", sessionToken != null ? "***" : null).toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating passbook2 JSON body", e);
            callback.onError("Error creating passbook2 request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonBody,
                response -> {
                    Log.d(TAG, "Passbook2 Response: " + response.toString());
                    callback.onSuccess(response);
                },
                error -> {
                    Log.e(TAG, "Passbook2 Volley Error: " + error.toString());
                    if (error.networkResponse != null) {
                        Log.e(TAG, "Passbook2 Network Response Code: " + error.networkResponse.statusCode);
                        Log.e(TAG, "Passbook2 Network Response Data: " + new String(error.networkResponse.data));
                    }
                    // The text embeds error.toString(), which includes the Volley error class name
                    // as well as any message.
                    callback.onError("Passbook2 data failed: " + error.toString());
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Fetch user's payment requests
     * Endpoint: POST /payment-requests
     * Request body: { "session": "xxx" }
     */
    public void fetchPaymentRequests(String sessionToken, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        String url = "https://app-backend.example/api2/payment-requests";

        JSONObject params = new JSONObject();
        try {
            params.put("session", sessionToken);
        } catch (JSONException e) {
            // ignore
        }

        // No logging. Errors go through handleApiError with a fixed fallback.
        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            params,
            response -> callback.onSuccess(response),
            error -> callback.onError(handleApiError(error, "Unable to load payment requests"))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Get payment requests for manual payment/withdrawal history
     * Endpoint: POST /payment-requests
     * Request body: { "session": "xxx", "user": "xxx" }
     */
    public void getPaymentRequests(String sessionToken, String userId, final ApiCallback callback) {
        // The input lines are logged before the connectivity gate, so a blocked call still leaves
        // them.
        Log.d(TAG, "[ManualPayment] ========== GET PAYMENT REQUESTS START ==========");
        Log.d(TAG, "[ManualPayment] getPaymentRequests called");
        Log.d(TAG, "[ManualPayment] User ID: " + userId);
        Log.d(TAG, "[ManualPayment] Session token length: " + (sessionToken != null ? sessionToken.length() : 0));
        
        // Check network connectivity first
        if (!checkNetworkAndShowDialog(callback)) {
            Log.e(TAG, "[ManualPayment] Network check failed, cannot proceed");
            return;
        }

        // POST request with session token in body
        String endpoint = "payment-requests";
        String url = "https://app-backend.example/api2/" + endpoint;
        Log.d(TAG, "[ManualPayment] Get Payment Requests URL: " + url);
        Log.d(TAG, "[ManualPayment] BASE_URL: https://app-backend.example/api2/");

        // Build request body with session token
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", sessionToken);
            // userId is a string here, while the other history calls send an int user.
            jsonBody.put("user", userId);
            // Session token is masked in the logged copy
            Log.d(TAG, "[ManualPayment] Payment Requests Request Body: " + new JSONObject(jsonBody.toString())
                    .putOpt("session", sessionToken != null ? "***" : null).toString());
            Log.d(TAG, "[ManualPayment] Request method: POST");
        } catch (JSONException e) {
            Log.e(TAG, "[ManualPayment] Error creating payment requests JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                response -> {
                    Log.d(TAG, "[ManualPayment] Payment Requests Response: " + response.toString());
                    
                    // Log response structure for debugging
                    try {
                        String status = response.optString("status", "");
                        Log.d(TAG, "[ManualPayment] Response status: " + status);
                        
                        if (response.has("data")) {
                            // Check if data is an array or object
                            JSONArray dataArray = response.optJSONArray("data");
                            if (dataArray != null) {
                                int count = dataArray.length();
                                Log.d(TAG, "[ManualPayment] Payment requests count: " + count);
                                
                                // Log first few items for debugging
                                for (int i = 0; i < Math.min(5, count); i++) {
                                    try {
                                        JSONObject item = dataArray.getJSONObject(i);
                                        String amount = item.optString("amount", "N/A");
                                        String itemStatus = item.optString("status", "N/A");
                                        String date = item.optString("date", "N/A");
                                        Log.d(TAG, "[ManualPayment] Request[" + i + "] - Amount: " + amount + 
                                                  ", Status: " + itemStatus + ", Date: " + date);
                                    } catch (JSONException e) {
                                        Log.e(TAG, "[ManualPayment] Error parsing payment request[" + i + "]", e);
                                    }
                                }
                            } else {
                                // Check if data is an object
                                JSONObject dataObj = response.optJSONObject("data");
                                if (dataObj != null) {
                                    Log.d(TAG, "[ManualPayment] Response data is an object, not an array");
                                }
                            }
                        }
                        
                        // Log other possible fields
                        if (response.has("msg")) {
                            String msg = response.optString("msg", "");
                            if (!msg.isEmpty()) {
                                Log.d(TAG, "[ManualPayment] Response message: " + msg);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "[ManualPayment] Error parsing payment requests response", e);
                    }
                    
                    Log.d(TAG, "[ManualPayment] ========== GET PAYMENT REQUESTS SUCCESS ==========");
                    callback.onSuccess(response);
                },
                error -> {
                    Log.e(TAG, "[ManualPayment] Payment Requests Volley Error: " + (error.getMessage() != null ? error.getMessage() : "Unknown error"));
                    
                    // This text survives when there is no response, the body is not JSON, or it
                    // has neither message nor msg.
                    String errorMessage = "Network error occurred";
                    
                    if (error.networkResponse != null) {
                        Log.e(TAG, "[ManualPayment] Network Response Code: " + error.networkResponse.statusCode);
                        try {
                            String responseData = new String(error.networkResponse.data, "UTF-8");
                            Log.e(TAG, "[ManualPayment] Network Response Data: " + responseData);
                            
                            // Try to parse response if it's JSON
                            if (responseData.trim().startsWith("{")) {
                                try {
                                    JSONObject errorResponse = new JSONObject(responseData);
                                    // Key precedence is message, then msg. Unlike
                                    // createPaymentRequest, error and errors are not read.
                                    if (errorResponse.has("message")) {
                                        errorMessage = errorResponse.getString("message");
                                        Log.e(TAG, "[ManualPayment] Extracted error message: " + errorMessage);
                                    } else if (errorResponse.has("msg")) {
                                        errorMessage = errorResponse.getString("msg");
                                        Log.e(TAG, "[ManualPayment] Extracted error msg: " + errorMessage);
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, "[ManualPayment] Error parsing error response JSON", e);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "[ManualPayment] Error reading network response data", e);
                        }
                    } else {
                        Log.e(TAG, "[ManualPayment] No network response (likely timeout or connection error)");
                    }
                    
                    // Determine specific error type
                    if (error instanceof TimeoutError) {
                        Log.e(TAG, "[ManualPayment] Error type: TimeoutError");
                        errorMessage = "Request timeout. Please try again.";
                    } else if (error instanceof NoConnectionError) {
                        Log.e(TAG, "[ManualPayment] Error type: NoConnectionError");
                        errorMessage = "No internet connection. Please check your network.";
                    } else if (error instanceof AuthFailureError) {
                        Log.e(TAG, "[ManualPayment] Error type: AuthFailureError");
                        errorMessage = "Authentication failed. Please login again.";
                    } else if (error instanceof ServerError) {
                        // ServerError keeps the message taken from the body. There is no
                        // ParseError branch, so a parse failure keeps whatever message was built
                        // above.
                        Log.e(TAG, "[ManualPayment] Error type: ServerError");
                    } else if (error instanceof NetworkError) {
                        Log.e(TAG, "[ManualPayment] Error type: NetworkError");
                        errorMessage = "Network error. Please check your connection.";
                    }
                    
                    Log.e(TAG, "[ManualPayment] Final error message: " + errorMessage);
                    Log.e(TAG, "[ManualPayment] ========== GET PAYMENT REQUESTS ERROR ==========");
                    callback.onError(errorMessage);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                Log.d(TAG, "[ManualPayment] Request headers set");
                return headers;
            }
        };

        requestQueue.add(request);
        Log.d(TAG, "[ManualPayment] Get Payment Requests added to queue");
    }

    /**
     * Login user
     * 
     * @param mobile       User's mobile number
     * @param password     User's password
     * @param deviceId     Device ID
     * @param deviceInfo   Device information
     * @param callback     Callback for response
     */
    public void login(String mobile, String password, String deviceId, String deviceInfo, final ApiCallback callback) {
                // Check network connectivity first
            if (!checkNetworkAndShowDialog(callback)) {
                return;
            }
        
        String url = "https://app-backend.example/api2/login";

        JSONObject jsonBody = new JSONObject();
        try {
            // The credentials go only in the body. There is no headers override, and a null value
            // is dropped by put.
            jsonBody.put("mobile", mobile);
            jsonBody.put("password", password);
            jsonBody.put("deviceid", deviceId);
            jsonBody.put("device_info", deviceInfo);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating login JSON body", e);
            callback.onError("Error creating login request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonBody,
                response -> {
                    Log.d(TAG, "Login Response: " + response.toString());
                    callback.onSuccess(response);
                },
                error -> {
                    Log.e(TAG, "Login Error: " + error.toString());
                    // handleApiError gives the SSL text, a message from the server, or Login
                    // failed.
                    String errorMessage = handleApiError(error, "Login failed");
                    callback.onError(errorMessage);
                }
        );

        requestQueue.add(request);
    }

    /**
     * Get rate data
     * 
     * @param sessionToken Session token
     * @param callback     Callback for response
     */
    public void getRate(String sessionToken, final ApiCallback callback) {
        // Check network connectivity first
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://app-backend.example/api2/rate";
        Log.d(TAG, "Rate API URL: " + url);
        // Logs the first ten characters of the session followed by .... A token shorter than ten
        // characters is logged whole, since the substring end is capped at its length.
        Log.d(TAG, "Session Token: " + (sessionToken != null ? sessionToken.substring(0, Math.min(10, sessionToken.length())) + "..." : "null"));

        // Session token is sent both in the body and in the header
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", sessionToken);
            // Session token is masked in the logged copy
            Log.d(TAG, "Rate Request Body: " + new JSONObject(jsonBody.toString())
                    .putOpt("session", sessionToken != null ? "***" : null).toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                response -> {
                    Log.d(TAG, "Rate Response: " + response.toString());
                    callback.onSuccess(response);
                },
                error -> {
                    Log.e(TAG, "Rate Volley Error: " + error.getMessage());
                    Log.e(TAG, "Rate Error Details: " + error.toString());
                    if (error.networkResponse != null) {
                        Log.e(TAG, "Rate Network Response Code: " + error.networkResponse.statusCode);
                        Log.e(TAG, "Rate Network Response Data: " + new String(error.networkResponse.data));
                    }
                    // The text embeds error.toString(), which carries the Volley class name, not
                    // only the message.
                    callback.onError("Rate data failed: " + error.toString());
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                Log.d(TAG, "Rate Headers: " + headers.keySet().toString());
                return headers;
            }
        };
        
        Log.d(TAG, "Adding Rate request to queue");
        requestQueue.add(request);
    }


    /**
     * Get Referral Stats
     */
    public void getReferralStats(String sessionToken, final ApiCallback callback) {
        // Check network connectivity first
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://app-backend.example/api2/getReferralStats";

        JSONObject params = new JSONObject();
        try {
            params.put("session", sessionToken);

        } catch (JSONException e) {
            Log.e(TAG, "Error creating referral stats request", e);
            // This method tolerates a null callback on its own build-failure, success and error
            // paths.
            if (callback != null) {
                callback.onError("Error creating request");
            }
            return;
        }

        // No getHeaders override, so the session is only in the body.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                params,
                response -> {
                    Log.d(TAG, "Referral stats response: " + response.toString());
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                },
                error -> {
                    // handleApiError gives the SSL text, a message from the server, or the
                    // statistics fallback.
                    String errorMessage = handleApiError(error, "Failed to load referral statistics");
                    Log.e(TAG, "Referral stats error: " + errorMessage);
                    if (callback != null) {
                        callback.onError(errorMessage);
                    }
                }
        );

        requestQueue.add(request);
    }


    /**
     * Get Starline Matka data
     * 
     * @param sessionToken Session token
     * @param callback     Callback for response
     */
    public void getStarline(String sessionToken, final ApiCallback callback) {
        // Check network connectivity first
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://app-backend.example/api2/starline";
        Log.d("StarlineAPI", "API URL: " + url);
        Log.d("StarlineAPI", "Method: POST");
        // The same ten-character truncation as in getRate.
        Log.d("StarlineAPI", "Session Token: " + (sessionToken != null ? sessionToken.substring(0, Math.min(10, sessionToken.length())) + "..." : "null"));

        // Session token is sent in the body
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", sessionToken);
            // Session token is masked in the logged copy
            Log.d("StarlineAPI", "Request Body: " + new JSONObject(jsonBody.toString())
                    .putOpt("session", sessionToken != null ? "***" : null).toString());
        } catch (JSONException e) {
            Log.e("StarlineAPI", "Error creating request body", e);
            callback.onError("Error creating request");
            return;
        }

        // Success passes through wrapWithSessionCheck before the callback is reached.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                wrapWithSessionCheck(callback),
                error -> {
                    Log.e("StarlineAPI", "Volley Error: " + error.getMessage());
                    Log.e("StarlineAPI", "Error Details: " + error.toString());
                    if (error.networkResponse != null) {
                        Log.e("StarlineAPI", "Network Response Code: " + error.networkResponse.statusCode);
                        Log.e("StarlineAPI", "Network Response Data: " + new String(error.networkResponse.data));
                    }
                    
                    // Extract error message
                    String message = error.getMessage();
                    // The raw body replaces Volley's message whenever body bytes exist, whether or
                    // not the body is JSON.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        message = new String(error.networkResponse.data);
                    }
                    if (message == null) {
                        message = "Network error";
                    }
                    
                    callback.onError(message);
                }
        ) {
            // Unlike most authenticated calls, this request sends no X-Session-Token header.
            // The token travels only in the body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                Log.d("StarlineAPI", "Headers: " + headers.toString());
                return headers;
            }
        };
        
        Log.d("StarlineAPI", "Adding request to queue");
        requestQueue.add(request);
    }

    /**
     * Get Win Bet History with Server-side Pagination
     * Endpoint: /api2/win-bet-history
     * @param sessionToken Session token
     * @param userId User ID
     * @param currentPage Current page number
     * @param perPage Items per page
     * @param callback Callback to handle response
     */
    public void getWinBetHistory(String sessionToken, int userId, int currentPage, int perPage, final ApiCallback callback) {
        // Check network connectivity first
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://app-backend.example/api2/win-bet-history";
        Log.d(TAG, "Win Bet History API URL: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", sessionToken);
            jsonBody.put("user", userId);
            jsonBody.put("current_page", currentPage);
            // The masked copy replaces the session only when one was given. putOpt with null
            // leaves the copy unchanged.
            jsonBody.put("per_page", perPage);
            // Session token is masked in the logged copy
            Log.d(TAG, "Win Bet History Request Body: " + new JSONObject(jsonBody.toString())
                    .putOpt("session", sessionToken != null ? "***" : null).toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating win-bet-history JSON body", e);
            callback.onError("Error creating win-bet-history request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                response -> {
                    Log.d(TAG, "Win Bet History Response: " + response.toString());
                    callback.onSuccess(response);
                },
                error -> {
                    Log.e(TAG, "Win Bet History Volley Error: " + error.toString());
                    if (error.networkResponse != null) {
                        Log.e(TAG, "Win Bet History Network Response Code: " + error.networkResponse.statusCode);
                        Log.e(TAG, "Win Bet History Network Response Data: " + new String(error.networkResponse.data));
                    }
                    // The text uses toString(), so it includes the Volley error class name.
                    callback.onError("Win Bet History data failed: " + error.toString());
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Place a bet
     * 
     * @param number       Bet number
     * @param amount       Bet amount
     * @param market       Market name
     * @param sessionToken Session token
     * @param types        Bet type
     * @param timing       Bet timing
     * @param callback     Callback for response
     */
    public void placeBet(String number, String amount, String market, String sessionToken, String types, String timing,
            final ApiCallback callback) {
        // Check network connectivity first
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://app-backend.example/api2/place-bet";
        Log.d(TAG, "========================================");
        Log.d(TAG, "PLACE BET API CALL");
        Log.d(TAG, "URL: " + url);
        Log.d(TAG, "Session Token: " + (sessionToken != null ? sessionToken.substring(0, Math.min(10, sessionToken.length())) + "..." : "null"));
        Log.d(TAG, "Number: " + number);
        Log.d(TAG, "Amount: " + amount);
        Log.d(TAG, "Market: " + market);
        Log.d(TAG, "Types: " + (types != null ? types : "null"));
        Log.d(TAG, "Timing: " + (timing != null ? timing : "null"));
        Log.d(TAG, "========================================");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("number", number);
            // amount is a string and is sent as a JSON string, not as a number.
            jsonBody.put("amount", amount);
            jsonBody.put("market", market);
            jsonBody.put("session", sessionToken); // Token in Body

            // Only add types and timing if they are not null
            if (types != null && !types.isEmpty()) {
                // A non-empty types value is sent as given. Otherwise the key is still sent,
                // holding a JSON null through JSONObject.NULL, since a put of a Java null would
                // drop the key.
                jsonBody.put("types", types);
                Log.d(TAG, "Added types parameter: " + types);
            } else {
                // For Starline bets, types should be null if not provided
                jsonBody.put("types", JSONObject.NULL);
                Log.d(TAG, "Types set to null (Starline bet)");
            }
            
            if (timing != null && !timing.isEmpty()) {
                // The same rule applies to timing: the key is always present, either with the
                // value or with a JSON null.
                jsonBody.put("timing", timing);
                Log.d(TAG, "Added timing parameter: " + timing);
            } else {
                // For Main/Jackpot bets, timing should be null if not provided
                jsonBody.put("timing", JSONObject.NULL);
                Log.d(TAG, "Timing set to null (Main/Jackpot bet)");
            }

            // Session token is masked in the logged copy
            Log.d(TAG, "Final Request Body: " + new JSONObject(jsonBody.toString())
                    .putOpt("session", sessionToken != null ? "***" : null).toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating place bet JSON body", e);
            e.printStackTrace();
            // The failure text includes the JSONException message, for example a non-finite number
            // or a null key.
            callback.onError("Error creating place bet request: " + e.getMessage());
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonBody,
                response -> {
                    Log.d(TAG, "========================================");
                    Log.d(TAG, "PLACE BET API RESPONSE");
                    Log.d(TAG, "Response: " + response.toString());
                    
                    // Error tracking: Check for error in response
                    if (response.has("error")) {
                        // An error field is only logged. The response still goes to onSuccess, so
                        // callers must check error and success themselves.
                        String errorMsg = response.optString("error", "Unknown error");
                        Log.e(TAG, "API Error Message: " + errorMsg);
                    } else if (response.has("success")) {
                        boolean success = response.optBoolean("success", false);
                        String message = response.optString("message", "");
                        double wallet = response.optDouble("wallet", 0.0);
                        Log.d(TAG, "Success: " + success);
                        Log.d(TAG, "Message: " + message);
                        Log.d(TAG, "Wallet: " + wallet);
                    }

                    // Server timing (debug_total_ms) — check Logcat for ">>> SERVER TIMING"
                    if (response.has("debug_total_ms")) {
                        // debug_total_ms is read as an int, which is 0 when it is not numeric.
                        // These lines are logged at warning level.
                        int totalMs = response.optInt("debug_total_ms");
                        String breakdown = response.optString("debug_breakdown", "N/A");
                        Log.w(TAG, ">>> SERVER TIMING: total=" + totalMs + "ms");
                        Log.w(TAG, ">>> BREAKDOWN: " + breakdown);
                    }

                    Log.d(TAG, "========================================");
                    callback.onSuccess(response);
                },
                error -> {
                    Log.e(TAG, "========================================");
                    Log.e(TAG, "PLACE BET API NETWORK ERROR");
                    Log.e(TAG, "Error Message: " + error.getMessage());
                    Log.e(TAG, "Error Details: " + error.toString());
                    
                    if (error.networkResponse != null) {
                        Log.e(TAG, "Response Code: " + error.networkResponse.statusCode);
                        // The body is parsed only for logging. It never changes the message the
                        // callback receives.
                        String responseData = new String(error.networkResponse.data);
                        Log.e(TAG, "Response Data: " + responseData);
                        
                        // Try to parse error message from response
                        try {
                            JSONObject errorJson = new JSONObject(responseData);
                            Log.e(TAG, "Error JSON: " + errorJson.toString());
                        } catch (JSONException e) {
                            Log.e(TAG, "Could not parse error response as JSON");
                        }
                    } else {
                        Log.e(TAG, "No network response (network error or timeout)");
                    }
                    
                    Log.e(TAG, "========================================");
                    
                    // Error tracking: Create detailed error message
                    String errorMessage = "Place bet failed";
                    // Worked example: a ServerError with a null message and status 500 gives Place
                    // bet failed (HTTP 500). When both exist, the message wins over the status.
                    if (error.getMessage() != null) {
                        errorMessage += ": " + error.getMessage();
                    } else if (error.networkResponse != null) {
                        errorMessage += " (HTTP " + error.networkResponse.statusCode + ")";
                    }
                    
                    callback.onError(errorMessage);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                
                Log.d(TAG, "Place Bet Headers: " + headers.keySet().toString());
                return headers;
            }
        };

        // Set retry policy: 60 seconds timeout, no retries
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000, // 60 seconds timeout
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // With zero retries and the backoff multiplier kept, Volley waits up to 60000 ms once and
        // never resends the bet. The other calls keep Volley's default policy, which allows one
        // retry.
        Log.d(TAG, "Adding Place Bet request to queue (timeout=60s, retries=0)");
        requestQueue.add(request);
    }

    
    /**
     * Get daily winning feed
     * @param session User session token
     * @param vertical Vertical name
     * @param date Date (optional, omitted when null or empty)
     * @param callback Callback for success/error
     */
    public void getDailyWinningFeed(String session, String vertical, String date, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/winning-feed/daily";
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // vertical is always put, and a null value is dropped. date is optional.
            jsonBody.put("vertical", vertical);
            if (date != null && !date.isEmpty()) {
                jsonBody.put("date", date);
            }
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> callback.onSuccess(response),
                error -> {
                    String message = error.getMessage();
                    // An empty message is treated like null and replaced by the fallback text.
                    callback.onError("Winning feed failed: " + (message != null && !message.isEmpty() ? message : "Network error occurred"));
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }
    
    /**
     * Get recent winning feed
     * @param session User session token
     * @param limit Number of records to fetch (optional, omitted when null or not positive)
     * @param vertical Vertical name (optional, omitted when null or empty)
     * @param callback Callback for success/error
     */
    public void getRecentWinningFeed(String session, Integer limit, String vertical, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        // The winning feed, M-PIN and OTP calls post to fixed URLs under api2. The path styles differ
        // (winning-feed/recent, update_mpin, sendOTP), so copy them exactly when adding calls.
        String url = "https://backend.example/api2/winning-feed/recent";
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // limit is sent only when positive: 10 is sent, while 0 or null leaves the key out.
            if (limit != null && limit > 0) {
                jsonBody.put("limit", limit);
            }
            if (vertical != null && !vertical.isEmpty()) {
                jsonBody.put("vertical", vertical);
            }
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> callback.onSuccess(response),
                error -> {
                    String message = error.getMessage();
                    callback.onError("Recent winning feed failed: " + (message != null && !message.isEmpty() ? message : "Network error occurred"));
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }
    
    /**
     * Register new user
     * @param name User name
     * @param email User email
     * @param mobile User mobile number
     * @param password User password
     * @param referral Referral code
     * @param deviceid Device ID
     * @param deviceInfo Device information
     * @param callback Callback for success/error
     */
    public void register(String name, String email, String mobile, String password, String referral, String deviceid, String deviceInfo, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = "https://backend.example/api2/register";

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("name", name);
            jsonBody.put("email", email);
            jsonBody.put("mobile", mobile);
            jsonBody.put("password", password);
            // referral is sent as given, not upper-cased as in applyReferralCode. A null referral
            // leaves referral_code out of the body.
            jsonBody.put("referral_code", referral);
            jsonBody.put("deviceid", deviceid);
            jsonBody.put("device_info", deviceInfo);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating register JSON body", e);
            callback.onError("Error creating register request");
            return;
        }

        // This request has no getHeaders() override and the method takes no session, so it supplies
        // no X-Session-Token pair. The same holds for sendOtp, sendForgotOtp and
        // sendWithdrawDetailsOtp.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Register Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Register Error: " + error.toString());
                        String errorMessage = error.getMessage();
                        // An empty message is treated like null and replaced by the fallback.
                        callback.onError("Registration failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                });

        requestQueue.add(request);
    }
    
    /**
     * Register FCM Token
     * @param session User session token
     * @param fcmToken FCM Token
     * @param callback Callback for success/error
     */
    public void registerFCMToken(String session, String fcmToken, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/register-fcm-token";
        
        Log.d(TAG, "Register FCM Token URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            jsonBody.put("fcm_token", fcmToken);
            // device_type is always android.
            jsonBody.put("device_type", "android");
        } catch (JSONException e) {
            Log.e(TAG, "Error creating FCM token registration JSON body", e);
            callback.onError("Error creating request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Register FCM Token Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMessage = "Failed to register FCM token";
                        NetworkResponse networkResponse = error.networkResponse;
                        
                        // On 404 the listener returns without calling either callback method, so a
                        // caller waiting for a reply gets none.
                        if (networkResponse != null && networkResponse.statusCode == 404) {
                            // 404 means endpoint doesn't exist - silently ignore for optional endpoint
                            Log.d(TAG, "FCM token registration endpoint not found (404) - this is optional, continuing silently");
                            return; // Don't call callback for 404, just log
                        }
                        
                        Log.w(TAG, "Register FCM Token Error: " + error.getMessage());
                        
                        // The text passed to onError is chosen in this order. The default above is
                        // kept when there is no response body or the body is empty. Otherwise the
                        // body's "message" field is used. If that field is absent or the body is
                        // not valid JSON, error.getMessage() is used. Unlike most methods, no
                        // fixed text replaces a null getMessage on those last two paths.
                        if (networkResponse != null && networkResponse.data != null) {
                            try {
                                String responseBody = new String(networkResponse.data);
                                if (!responseBody.isEmpty()) {
                                    JSONObject errorJson = new JSONObject(responseBody);
                                    errorMessage = errorJson.optString("message", error.getMessage());
                                }
                            } catch (Exception e) {
                                errorMessage = error.getMessage();
                            }
                        }
                        
                        // For 404 or other errors, log but don't crash
                        if (networkResponse != null && networkResponse.statusCode == 404) {
                            Log.d(TAG, "FCM token endpoint not available - notifications will work via topics");
                        } else {
                            callback.onError(errorMessage);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }
    
    /**
     * Get Winning Feed Status
     * @param session User session token
     * @param callback Callback for success/error
     */
    public void getWinningFeedStatus(String session, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/winning-feed/status";
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> callback.onSuccess(response),
                error -> {
                    String message = error.getMessage();
                    // An empty message falls back to the fixed text, in the same way as the other
                    // winning-feed calls.
                    callback.onError("Winning feed status failed: " + (message != null && !message.isEmpty() ? message : "Network error occurred"));
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }

    /**
     * Get Withdraw Details
     * @param session User session token
     * @param userId User ID
     * @param callback Callback for success/error
     */
    public void getWithdrawDetails(String session, int userId, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        // Hard-coded URL. Only session and the int user are sent.
        String url = "https://backend.example/api2/withdraw-details-get";
        
        Log.d(TAG, "Withdraw Details API URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", userId);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw details JSON body", e);
            callback.onError("Error creating withdraw details request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Withdraw Details Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Withdraw Details Volley Error: " + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e(TAG, "Withdraw Details Network Response Code: " + networkResponse.statusCode);
                            Log.e(TAG, "Withdraw Details Network Response Data: " + new String(networkResponse.data));
                        }
                        String errorMessage = error.getMessage();
                        // Only Volley's message is used. The body is logged but is not read for
                        // the callback text.
                        callback.onError("Withdraw details failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }

    /**
     * Get Withdraw Info
     * @param session User session token
     * @param userId User ID
     * @param callback Callback for success/error
     */
    public void getWithdrawInfo(String session, int userId, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        // Same hard-coded host as the withdraw details call. The body has the same two keys.
        String url = "https://backend.example/api2/withdraw-info";
        
        Log.d(TAG, "Withdraw Info API URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", userId);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw info JSON body", e);
            callback.onError("Error creating withdraw info request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Withdraw Info Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Withdraw Info Volley Error: " + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e(TAG, "Withdraw Info Network Response Code: " + networkResponse.statusCode);
                            Log.e(TAG, "Withdraw Info Network Response Data: " + new String(networkResponse.data));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Withdraw info failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }

    /**
     * Update M-PIN
     * @param session User session token
     * @param currentMpin Current M-PIN (old)
     * @param newMpin New M-PIN
     * @param callback Callback for success/error
     */
    public void updateMpin(String session, String currentMpin, String newMpin, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/update_mpin";
        
        Log.d(TAG, "Update M-PIN API URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            // The old and new MPIN are sent under current_mpin and new_mpin. Neither is logged,
            // though the server's reply is logged in full.
            jsonBody.put("session", session);
            jsonBody.put("current_mpin", currentMpin);
            jsonBody.put("new_mpin", newMpin);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating update M-PIN JSON body", e);
            callback.onError("Error creating update M-PIN request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Update M-PIN Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Update M-PIN Volley Error: " + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e(TAG, "Update M-PIN Network Response Code: " + networkResponse.statusCode);
                            Log.e(TAG, "Update M-PIN Network Response Data: " + new String(networkResponse.data));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Update M-PIN failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }

    /**
     * Send forgot OTP
     * @param mobile User mobile number
     * @param callback Callback for success/error
     */
    public void sendForgotOtp(String mobile, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/forgotOTP";
        
        Log.d(TAG, "Send Forgot OTP API URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", mobile);
            // The body is logged unmasked, mobile number included.
            Log.d(TAG, "Send Forgot OTP Request Body: " + jsonBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating forgotOTP JSON body", e);
            callback.onError("Error creating forgotOTP request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Send Forgot OTP Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "=== SEND FORGOT OTP API ERROR ===");
                        Log.e(TAG, "Error Message: " + (error.getMessage() != null ? error.getMessage() : "null"));
                        // Logs the concrete error class, which tells TimeoutError,
                        // NoConnectionError and ServerError apart, since getMessage() is often
                        // null.
                        Log.e(TAG, "Error Class: " + error.getClass().getName());
                        Log.e(TAG, "Mobile Number: " + mobile);
                        Log.e(TAG, "API URL: " + url);
                        
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e(TAG, "Network Response Code: " + networkResponse.statusCode);
                            Log.e(TAG, "Network Response Headers: " + networkResponse.headers);
                            Log.e(TAG, "Network Response Data: " + new String(networkResponse.data));
                            Log.e(TAG, "Network Response Data Length: " + networkResponse.data.length);
                        } else {
                            Log.e(TAG, "Network Response: null (No network response available)");
                        }
                        
                        // The cause is logged when present. It often holds the underlying I/O or
                        // TLS exception behind the Volley error.
                        if (error.getCause() != null) {
                            Log.e(TAG, "Error Cause: " + error.getCause().getMessage());
                            Log.e(TAG, "Error Cause Stack Trace:", error.getCause());
                        }
                        
                        Log.e(TAG, "Full Error Stack Trace:", error);
                        Log.e(TAG, "==================================");
                        
                        String errorMessage = error.getMessage();
                        callback.onError("Send forgot OTP failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                });
        
        requestQueue.add(request);
    }
    
    /**
     * Verify M-PIN
     * @param session User session token
     * @param mpin User M-PIN
     * @param callback Callback for success/error
     */
    public void verifyMpin(String session, String mpin, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/verify_mpin";
        
        Log.d(TAG, "Verify M-PIN API URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // The MPIN goes only in the body. Neither it nor the session is written to the log.
            jsonBody.put("mpin", mpin);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verify M-PIN JSON body", e);
            callback.onError("Error creating verify M-PIN request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Verify M-PIN Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Verify M-PIN Volley Error: " + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e(TAG, "Verify M-PIN Network Response Code: " + networkResponse.statusCode);
                            Log.e(TAG, "Verify M-PIN Network Response Data: " + new String(networkResponse.data));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Verify M-PIN failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        requestQueue.add(request);
    }

    /**
     * Send OTP
     * @param mobile User mobile number
     * @param type Type of OTP
     * @param callback Callback for success/error
     */
    public void sendOtp(String mobile, String type, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = "https://backend.example/api2/sendOTP";

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", mobile);
            // type is passed through. sendWithdrawDetailsOtp posts to the same path with type
            // fixed to update_bank.
            jsonBody.put("type", type);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating sendOTP JSON body", e);
            callback.onError("Error creating sendOTP request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "SendOTP Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "SendOTP Error: " + error.toString());
                        String errorMessage = error.getMessage();
                        callback.onError("Send OTP failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                });

        requestQueue.add(request);
    }
    
    /**
     * Send OTP for bank details update
     * @param mobile User mobile number
     * @param callback Callback for success/error
     */
    public void sendWithdrawDetailsOtp(String mobile, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/sendOTP";
        
        Log.d(TAG, "sendWithdrawDetailsOTP URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", mobile);
            // The type is fixed for this flow. The error text is the same as sendOtp's, so callers
            // cannot tell the two apart by message.
            jsonBody.put("type", "update_bank");
        } catch (JSONException e) {
            Log.e(TAG, "Error creating sendWithdrawDetailsOTP JSON body", e);
            callback.onError("Error creating sendOTP request");
            return;
        }
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "sendWithdrawDetailsOTP Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "sendWithdrawDetailsOTP Error: " + error.toString());
                        String errorMessage = error.getMessage();
                        callback.onError("Send OTP failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                });
        
        requestQueue.add(request);
    }

    /**
     * Set M-PIN
     * @param session User session token
     * @param mpin User M-PIN
     * @param callback Callback for success/error
     */
    public void setMpin(String session, String mpin, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }

        String url = "https://backend.example/api2/set_mpin";

        Log.d(TAG, "Set M-PIN API URL: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // The MPIN is sent only in the body, and the session goes both here and in the header.
            jsonBody.put("mpin", mpin);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating set M-PIN JSON body", e);
            callback.onError("Error creating set M-PIN request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Set M-PIN Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Set M-PIN Volley Error: " + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e(TAG, "Set M-PIN Network Response Code: " + networkResponse.statusCode);
                            Log.e(TAG, "Set M-PIN Network Response Data: " + new String(networkResponse.data));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Set M-PIN failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Start Direct UPI deposit
     * @param session User session token
     * @param user User ID
     * @param amount Deposit amount
     * @param type Deposit type
     * @param hashKey Hash key for the transaction
     * @param callback Callback for success/error
     */
    public void startDirectUpi(String session, String user, double amount, String type, String hashKey, ApiCallback callback) {
        // No connectivity gate runs here. Unlike startDirectUpiRequest, this call sends user and
        // hash_key as separate fields, to a hard-coded host.
        String url = "https://backend.example/api2/start_direct_upi";

        Log.d(TAG, "Start Direct UPI URL: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            jsonBody.put("amount", amount);
            jsonBody.put("type", type);
            jsonBody.put("hash_key", hashKey);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating start direct UPI JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Start Direct UPI Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Start Direct UPI Error: " + error.toString());
                        String errorMessage = "Network error";
                        NetworkResponse networkResponse = error.networkResponse;
                        // Message rule: the body's message field when the body parses,
                        // getMessage() when it does not or the field is missing, and Network error
                        // when there is no body.
                        if (networkResponse != null && networkResponse.data != null) {
                            try {
                                String responseBody = new String(networkResponse.data);
                                JSONObject errorJson = new JSONObject(responseBody);
                                errorMessage = errorJson.optString("message", error.getMessage());
                            } catch (Exception e) {
                                errorMessage = error.getMessage();
                            }
                        }
                        callback.onError(errorMessage);
                    }
                }) {
            // This getHeaders() adds an Accept pair on top of the session and content-type pairs, as the
            // FCM request does.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.add(request);
    }
}
