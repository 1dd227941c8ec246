package com.vallania.satta;

import app.common.support.JsonPostRequest;
import app.common.support.LogHelper;
import app.common.support.RequestError;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON POST requests against BASE_URL and queues them on requestQueue. Every call sends the
 * session in the body, and most also send it in an X-Session-Token header. Results come back only
 * through ApiCallback, after the request completes.
 */
public class ApiService {
    private static final String TAG = "ApiService";
    /**
     * The base has no trailing slash, so every path appended below must start with "/".
     */
    private static final String BASE_URL = "https://api.game-portal.example/api2";

    /**
     * Must be set before any method runs. Every method ends by adding its request here, so a null
     * queue throws at that point.
     */
    private RequestQueue requestQueue;
    /**
     * Used only by getHome2Data, to reach AuthManager for the stored M-PIN.
     */
    private Context context;

    /**
     * onSuccess gets the server's JSON response. onError gets a message string, which is fixed
     * text when the body could not be built.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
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
            // When the connectivity check fails, nothing is built or queued, and no listener of
            // this call runs.
            return;
        }
        
        String url = BASE_URL + "/deposit-history";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "Deposit History API URL: " + url);
        try {
            body.put("session", session);
            // userId goes out as a JSON number, not a string.
            body.put("user", userId);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            // loggedBody is a parsed copy of body, so removing the key here leaves the body that
            // is sent untouched. Removing it from body itself would drop the session from the
            // request.
            loggedBody.remove("session");
            Log.d(TAG, "Deposit History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating deposit history JSON body", e);
            // Reported synchronously, before returning, and no request is queued. A caller must
            // not expect a network callback after this.
            callback.onError("Error creating deposit history request");
            return;
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.logResponse(response, new StringBuilder("Deposit History Response: "), TAG);
                callback.onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Deposit History Volley Error: "), TAG);
                // networkResponse can be null, so status and body are logged only when it is set.
                // notifyError runs in either case.
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.e(TAG, "Deposit History Network Response Code: " + statusCode);
                    // Bytes are decoded with the platform default charset.
                    String responseData = new String(error.networkResponse.data);
                    Log.e(TAG, "Deposit History Network Response Data: " + responseData);
                }
                // Logging happens first so the details are recorded even if the callback throws.
                LogHelper.notifyError(error, new StringBuilder("Deposit history failed: "), callback);
            }
        };

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                url,
                body,
                successListener,
                errorListener
        ) {
            // Headers are built fresh each time Volley asks for them, using the session captured
            // from the enclosing call.
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                // The same token sent in the body is repeated here as a header.
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Queuing returns at once. The callback fires later, after the request completes.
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
        
        String url = BASE_URL + "/home2";

        // Only the output of appendTruncatedToken is logged, never the raw session. A null session
        // is written as the text "null".
        Log.d(TAG, LogHelper.buildRequestLog(TAG, "Home2 API URL: " + url, "Session Token: ").append(session != null ? LogHelper.appendTruncatedToken(session, 10, 0, new StringBuilder(), "...") : "null").toString());
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            // The server reads the key "new_notification".
            body.put("new_notification", 0); // Always 0
            // Fall back to the stored M-PIN when none is given
            String finalMpin = mpin;
            // A caller-supplied M-PIN wins. Null or empty falls back to the one AuthManager holds.
            if (finalMpin == null || finalMpin.isEmpty()) {
                // Any failure reading the stored M-PIN is swallowed. The request then goes out
                // without an mpin key rather than failing.
                try {
                    AuthManager authManager = AuthManager.getInstance(context);
                    String storedMpin = authManager.getStoredMpin();
                    if (storedMpin != null && !storedMpin.isEmpty()) {
                        finalMpin = storedMpin;
                    }
                } catch (Exception ignored) {}
            }
            // If neither the argument nor storage gave a non-empty M-PIN, the mpin key is omitted
            // entirely, never sent empty.
            if (finalMpin != null && !finalMpin.isEmpty()) {
                body.put("mpin", finalMpin);
            }
            if (mpinStatus != null && !mpinStatus.isEmpty()) {
                // mpinStatus travels under the key "hash" and is left out when null or empty.
                body.put("hash", mpinStatus);
            }
            // Keep the session token and M-PIN out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            // The copy lets both secrets be stripped for logging while the sent body still carries
            // session and any mpin.
            loggedBody.remove("session");
            loggedBody.remove("mpin");
            Log.d(TAG, "Home2 Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating JSON body", e);
            // Reported synchronously; the M-PIN lookup result is discarded and nothing is queued.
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
            public void onErrorResponse(RequestError error) {
                // This listener logs the message and details directly instead of through
                // logVolleyError.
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

        JsonPostRequest request = new JsonPostRequest(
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
                // Only header names are logged, never their values, so the token stays out of the
                // log.
                Log.d(TAG, "Home2 Headers: " + headers.keySet());
                return headers;
            }
        };

        Log.d(TAG, "Adding Home2 request to queue");
        // Queuing is asynchronous; the log line above marks when the request was handed over, not
        // when it ran.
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
        
        String url = BASE_URL + "/home";

        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating home JSON body", e);
            // Reported synchronously with no request queued.
            callback.onError("Error creating home request");
            return;
        }

        // Unlike the other calls, success is routed through wrapWithSessionCheck instead of
        // straight to callback.onSuccess, and nothing is logged here.
        Response.Listener<JSONObject> successListener = wrapWithSessionCheck(callback);

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                LogHelper.logVolleyError(error, new StringBuilder("Home Error: "), TAG);
                LogHelper.notifyError(error, new StringBuilder("Home data failed: "), callback);
            }
        };

        // No getHeaders override, so this request carries no X-Session-Token header. The session
        // reaches the server only in the body.
        JsonPostRequest request = new JsonPostRequest(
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

        String url = BASE_URL + "/jackpot-bet-history";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "Jackpot Bid History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            // The page index is sent under "current_page" for this endpoint.
            body.put("current_page", currentPage);
            // Page size is fixed at 20 and cannot be set by the caller. currentPage is passed
            // through unchecked.
            body.put("per_page", 20);
            // Whitespace-only selections are omitted. Others are sent trimmed, e.g. " abc "
            // becomes "abc".
            if (selectedGames != null && !selectedGames.trim().isEmpty()) {
                body.put("selected_games", selectedGames.trim());
            }
            // Each filter is sent as the string "1" only when true and omitted when false; "0" is
            // never sent.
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
                // FRESH_DATA is the number 1, not the string "1" like the filters above. Keep the
                // types as they are when editing.
                body.put("FRESH_DATA", 1);
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Jackpot Bid History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating Jackpot bid history JSON body", e);
            // Reported synchronously; no request is queued for this page.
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
            public void onErrorResponse(RequestError error) {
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

        JsonPostRequest request = new JsonPostRequest(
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

        String url = BASE_URL + "/passbook";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "Passbook API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            // The page number is passed as given, with no fixed per_page, unlike jackpot history.
            body.put("current_page", currentPage);
            // A null or empty type leaves the key out instead of sending an empty string.
            if (type != null && !type.isEmpty()) {
                body.put("type", type);
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Passbook Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating passbook JSON body", e);
            // Reported synchronously; no request is queued.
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
            public void onErrorResponse(RequestError error) {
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

        JsonPostRequest request = new JsonPostRequest(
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
        
        String url = BASE_URL + "/getReferral";

        // A null session is logged as "null". Otherwise only the output of appendTruncatedToken
        // appears.
        Log.d(TAG, LogHelper.buildRequestLog(TAG, "Referral API URL: " + url, "Session Token: ").append(session != null ? LogHelper.appendTruncatedToken(session, 10, 0, new StringBuilder(), "...") : "null").toString());
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Referral Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating JSON body", e);
            callback.onError("Error creating request");
            // Reported synchronously; no request is queued.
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
            public void onErrorResponse(RequestError error) {
                // Logged directly, as in the Home2 call, rather than through logVolleyError.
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

        JsonPostRequest request = new JsonPostRequest(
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
                // Only header names are logged, so the session value stays out of the log.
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
        
        String url = BASE_URL + "/result-history";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "Result History API URL: " + url);
        try {
            body.put("session", session);
            // Android's JSONObject.put with a null value removes the key, so a null date or type
            // makes that key absent rather than JSON null.
            body.put("date", date);
            body.put("type", type);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Result History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating result-history JSON body", e);
            // Reported synchronously; no request is queued.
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
            public void onErrorResponse(RequestError error) {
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

        JsonPostRequest request = new JsonPostRequest(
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

        // Starline bid history and Starline win history both post to this same path. They are told
        // apart only by body fields, with type fixed to "starline" and the page number under
        // "page", not "current_page".
        String url = BASE_URL + "/games";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "Starline Bid History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            body.put("type", "starline");
            // Starline endpoints use "page" where jackpot and passbook use "current_page".
            body.put("page", currentPage);
            if (selectedGames != null && !selectedGames.trim().isEmpty()) {
                // Sent trimmed; null or blank selections are omitted.
                body.put("selected_games", selectedGames.trim());
            }
            if (win) {
                body.put("win", "1");
            }
            if (loss) {
                body.put("loss", "1");
            }
            if (pending) {
                body.put("pending", "1");
            }
            // Numeric 1, matching the jackpot call.
            if (freshData) {
                body.put("FRESH_DATA", 1);
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Starline Bid History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating Starline bid history JSON body", e);
            // Reported synchronously; no request is queued.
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
            public void onErrorResponse(RequestError error) {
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

        JsonPostRequest request = new JsonPostRequest(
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

        String url = BASE_URL + "/games";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "Starline Win History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            body.put("type", "starline");
            // Win history always sends win "1". There are no loss, pending or fresh-data filters
            // here.
            body.put("win", "1");
            body.put("page", currentPage);
            // Blank or null selections are left out, as in the bid history call.
            if (selectedGames != null && !selectedGames.trim().isEmpty()) {
                body.put("selected_games", selectedGames.trim());
            }
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Starline Win History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating Starline win history JSON body", e);
            // Reported synchronously; no request is queued.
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
            public void onErrorResponse(RequestError error) {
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

        JsonPostRequest request = new JsonPostRequest(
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

        // This path does not follow the "-history" naming used by the other history calls.
        String url = BASE_URL + "/withdraw-requests";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "Withdraw History API URL: " + url);
        try {
            body.put("session", session);
            body.put("user", userId);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "Withdraw History Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw history JSON body", e);
            // Reported synchronously; no request is queued.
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
            public void onErrorResponse(RequestError error) {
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

        JsonPostRequest request = new JsonPostRequest(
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
        // Skips the request entirely when the connectivity check fails.
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = BASE_URL + "/market-list";
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
        } catch (JSONException ignored) {}
        // Responses go straight to the callback with no logging. Errors are handed to
        // dispatchError instead of the per-call listeners used elsewhere.
        Response.Listener<JSONObject> success = callback::onSuccess;
        // Every failure goes through dispatchError, so this call has no request-specific log
        // prefix.
        Response.ErrorListener error = requestError -> dispatchError(callback, requestError);
        // Sends the session in both body and header, like the other authenticated calls.
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, url, body, success, error) {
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

        String url = BASE_URL + "/mpin_status";

        JSONObject body = LogHelper.logUrlAndCreateBody(TAG, "M-PIN Status API URL: " + url);
        try {
            body.put("session", session);
            // Keep the session token out of the log
            JSONObject loggedBody = new JSONObject(body.toString());
            loggedBody.remove("session");
            Log.d(TAG, "M-PIN Status Request Body: " + loggedBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating M-PIN status JSON body", e);
            // Reported synchronously; no request is queued.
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
            public void onErrorResponse(RequestError error) {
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

        JsonPostRequest request = new JsonPostRequest(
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
}
