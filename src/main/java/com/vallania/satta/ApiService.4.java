package com.vallania.satta;

import a.b.c.ao;
import a.b.c.d44;
import a.b.c.gh5;
import a.b.c.lg4;
import a.b.c.mv6;
import a.b.c.r76;
import a.b.c.w44;
import a.b.c.xx2;
import a.b.c.y34;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the api2 endpoints. Each method builds a JSON body, queues a request on requestQueue
 * and reports the outcome only through the given ApiCallback. If the body cannot be built, onError
 * is called and nothing is queued.
 */
public class ApiService {

    private RequestQueue requestQueue;
    private Context context;
    
    /**
     * Callers get the parsed JSON on success. On failure they get a display string whose wording
     * depends on which method was used.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
    }

    /**
     * The prediction id travels in the body here, while getPrediction puts it in the path.
     */
    public void getPoll(String session, int predictionId, ApiCallback callback) {
        JSONObject body = new JSONObject();
        try { body.put("prediction_id", predictionId); } catch (JSONException e) { callback.onError("Error creating request"); return; }
        postGuessingJson("guessing/get-poll", session, body, callback);
    }

    /**
     * The id is part of the path, e.g. 42 gives "guessing/prediction/42", so the body is left
     * empty.
     */
    public void getPrediction(String session, int predictionId, ApiCallback callback) {
        String path = "guessing/prediction/" + predictionId;
        postGuessingJson(path, session, new JSONObject(), callback);
    }

    /**
     * Passes a null perPage so per_page is left out of the body and the server picks the page
     * size.
     */
    public void getPredictions(String session, String date, String market, int page, ApiCallback callback) {
        getPredictionsPaged(session, date, market, page, null, callback);
    }

    /**
     * Null or empty date and market are left out rather than sent as "". The page is always sent,
     * even when it is 0 or negative. per_page is sent only when it is above zero, so 0 or -1
     * behaves like null.
     */
    public void getPredictionsPaged(String session, String date, String market, int page, Integer perPage, ApiCallback callback) {
        JSONObject body = new JSONObject();
        try {
            if (date != null && !date.isEmpty()) body.put("date", date);
            if (market != null && !market.isEmpty()) body.put("market", market);
            body.put("page", page);
            if (perPage != null && perPage > 0) body.put("per_page", perPage);
        } catch (JSONException e) { callback.onError("Error creating request"); return; }
        postGuessingJson("guessing/predictions", session, body, callback);
    }
    
    public void getHome(String session, String mpin, int new_notification, double wallet, ApiCallback callback) {
        // When this returns false, the method stops without queuing and without calling the
        // callback itself.
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/home";
        Log.d("ApiService", "Home API URL: " + url);
        final JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            body.put("new_notification", new_notification);
            body.put("wallet", wallet);
            // The mpin key is left out of the body entirely when neither a passed nor a stored
            // MPIN is present; an empty value is never sent.
            String finalMpin = mpin;
            // Fall back to the stored MPIN when none was passed in
            if (finalMpin == null || finalMpin.isEmpty()) {
                try {
                    AuthManager authManager = AuthManager.getInstance(context);
                    String storedMpin = authManager.getMpin();
                    if (storedMpin != null && !storedMpin.isEmpty()) finalMpin = storedMpin;
                } catch (Exception ignored) {}
            }
            if (finalMpin != null && !finalMpin.isEmpty()) {
                body.put("mpin", finalMpin);
            }
            // Only key names are logged, so values such as the session and MPIN stay out of the
            // log. The other methods follow the same rule.
            Log.d("ApiService", "Home Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating home JSON body", e);
            callback.onError("Error creating home request");
            return;
        }

        xx2 request = new xx2(
                1,
                url,
                body,
                wrapWithSessionCheck(callback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e("ApiService", "Home Volley Error: " + error.getMessage());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e("ApiService", "Home Network Response Code: " + networkResponse.a);
                            String responseData = new String(networkResponse.b);
                            Log.e("ApiService", "Home Network Response Data: " + responseData);
                        }
                        callback.onError("Home data failed: " + error.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                // The session is sent twice: in the body and in the X-Session-Token entry.
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }
    
    public void getJackpotBetHistory(String session, int user, int currentPage, int perPage, String type, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/jackpot-bet-history";
        Log.d("ApiService", "Jackpot Bet History API URL: " + url);
        final JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            body.put("user", user);
            body.put("current_page", currentPage);
            body.put("per_page", perPage);
            // A null or empty type is left out, so the server sees no type filter rather than an
            // empty one.
            if (type != null && !type.isEmpty()) {
                body.put("type", type);
            }
            Log.d("ApiService", "Jackpot Bet History Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating jackpot-bet-history JSON body", e);
            callback.onError("Error creating jackpot-bet-history request");
            return;
        }

        xx2 request = new xx2(
                1,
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
                    public void onErrorResponse(mv6 error) {
                        Log.e("ApiService", "Jackpot Bet History Volley Error: " + error.getMessage());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e("ApiService", "Jackpot Bet History Network Response Code: " + networkResponse.a);
                            String responseData = new String(networkResponse.b);
                            Log.e("ApiService", "Jackpot Bet History Network Response Data: " + responseData);
                        }
                        callback.onError("Jackpot Bet History data failed: " + error.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }
    
    public void getJackpot(String session, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/jackpot";
        Log.d("JackpotAPI", "API URL: " + url);
        Log.d("JackpotAPI", "Method: POST");
        // Only whether a session exists is logged, never its value.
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

        xx2 request = new xx2(
                1,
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
                    public void onErrorResponse(mv6 error) {
                        Log.e("JackpotAPI", "Volley Error: " + error.getMessage());
                        Log.e("JackpotAPI", "Error Details: " + error.toString());
                        
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e("JackpotAPI", "Network Response Code: " + networkResponse.a);
                            String responseData = new String(networkResponse.b);
                            Log.e("JackpotAPI", "Network Response Data: " + responseData);
                        }
                        // Prefer the server's response body over the error message
                        String errorMsg = error.getMessage();
                        // A non-null body wins even when it is empty: a zero-length body yields ""
                        // rather than "Network error". "Network error" appears only when there is
                        // no body and no message.
                        if (networkResponse != null && networkResponse.b != null) {
                            errorMsg = new String(networkResponse.b);
                        }
                        
                        callback.onError(errorMsg == null ? "Network error" : errorMsg);
                    }
                }
        ) {
            @Override
            public Map<String, String> p() {
                // Unlike the other endpoints, no X-Session-Token is set here; the session reaches
                // the server only through the body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                Log.d("JackpotAPI", "Headers: " + headers.toString());
                return headers;
            }
        };

        Log.d("JackpotAPI", "Adding request to queue");
        requestQueue.a(request);
    }
    
    public void getJackpotWinBetHistory(String session, int user, int currentPage, int perPage, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/jackpot-win-bet-history";
        Log.d("ApiService", "Jackpot Win Bet History API URL: " + url);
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

        xx2 request = new xx2(
                1,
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
                    public void onErrorResponse(mv6 error) {
                        Log.e("ApiService", "Jackpot Win Bet History Volley Error: " + error.getMessage());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e("ApiService", "Jackpot Win Bet History Network Response Code: " + networkResponse.a);
                            String responseData = new String(networkResponse.b);
                            Log.e("ApiService", "Jackpot Win Bet History Network Response Data: " + responseData);
                        }
                        callback.onError("Jackpot Win Bet History data failed: " + error.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }
    
    /**
     * Same URL as getManualPaymentDetails, but only the session is sent, without a user field.
     * Errors go to reportVolleyError instead of the detailed handling below.
     */
    public void getManualPayment(String session, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/manual-payment-details";
        JSONObject body = new JSONObject();
        try {
            // A JSONException is ignored here, so the request is still queued with whatever the
            // body holds.
            body.put("session", session);
        } catch (JSONException e) {
            // Ignore
        }

        xx2 request = new xx2(
                1,
                url,
                body,
                callback::onSuccess,
                error -> reportVolleyError(callback, error)
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }
    
    public void getManualPaymentDetails(String session, String user, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        String url = "https://api.example/api2/manual-payment-details";
        Log.d("ApiService", "[ManualPayment] Get Manual Payment Details URL: " + url);
        Log.d("ApiService", "[ManualPayment] BASE_URL: https://api.example/api2/");
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            body.put("user", user);
            Log.d("ApiService", "[ManualPayment] Manual Payment Details Request Body: " + body.names());
            Log.d("ApiService", "[ManualPayment] Request method: POST");
            // Lengths only, so neither the token nor the user id lands in the log.
            Log.d("ApiService", "[ManualPayment] Session token length: " + (session != null ? session.length() : 0));
            Log.d("ApiService", "[ManualPayment] User ID length: " + (user != null ? user.length() : 0));
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating manual payment details JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        xx2 request = new xx2(
                1,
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
                    public void onErrorResponse(mv6 error) {
                        Log.e("ApiService", "[ManualPayment] Manual Payment Details Volley Error: " + (error.getMessage() != null ? error.getMessage() : "Unknown error"));
                        
                        // The message is worked out in two stages. First the response body is
                        // read, then the error type is checked, and a matching type replaces
                        // whatever the body produced. Only an unmatched type, or a ServerError
                        // that is not a 500 with a matching message, keeps the text taken from the
                        // body.
                        String errorMsg = "Network error occurred";
                        d44 networkResponse = error.k;
                        
                        if (networkResponse != null) {
                            Log.e("ApiService", "[ManualPayment] Network Response Code: " + networkResponse.a);
                            try {
                                // Decoded explicitly as UTF-8, unlike the other handlers, which
                                // use the platform default charset.
                                String responseData = new String(networkResponse.b, "UTF-8");
                                Log.e("ApiService", "[ManualPayment] Network Response Data: " + responseData);
                                
                                // Try to parse error response
                                if (responseData.trim().startsWith("{")) {
                                    try {
                                        JSONObject errorJson = new JSONObject(responseData);
                                        // Priority is message, then msg, then error; only the
                                        // first key present is used.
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
                                        
                                        // A non-empty errors object overrides any message chosen
                                        // above. Every string in every array is joined with
                                        // newlines, e.g. {"errors":{"phone":["required","too
                                        // short"]}} gives "required\ntoo short". An empty errors
                                        // object leaves the earlier message in place.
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
                                        // Parsing failures are only logged. errorMsg then holds
                                        // whatever was set before the failure, or the initial
                                        // generic text.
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
                        if (error instanceof r76) {
                            Log.e("ApiService", "[ManualPayment] Error type: TimeoutError");
                            errorMsg = "Request timeout. Please try again.";
                        } else if (error instanceof w44) {
                            Log.e("ApiService", "[ManualPayment] Error type: NoConnectionError");
                            errorMsg = "No internet connection. Please check your network.";
                        } else if (error instanceof ao) {
                            Log.e("ApiService", "[ManualPayment] Error type: AuthFailureError");
                            errorMsg = "Authentication failed. Please login again.";
                        } else if (error instanceof gh5) {
                            Log.e("ApiService", "[ManualPayment] Error type: ServerError");
                            // If it's a server error and we have a 500 status, check for common server-side issues
                            if (networkResponse != null && networkResponse.a == 500) {
                                // Check if response contains PHP error messages
                                if (errorMsg.contains("Undefined variable") || errorMsg.contains("500") || errorMsg.equals("Network error occurred")) {
                                    Log.e("ApiService", "[ManualPayment] ⚠️ Server 500 error - likely server-side configuration issue");
                                    Log.e("ApiService", "[ManualPayment] Server PHP code is not properly extracting 'user' parameter from request");
                                    errorMsg = "Server error occurred. Please try again later or contact support.";
                                }
                            }
                        } else if (error instanceof y34) {
                            Log.e("ApiService", "[ManualPayment] Error type: NetworkError");
                            errorMsg = "Network error. Please check your connection.";
                        } else if (error instanceof lg4) {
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
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        requestQueue.a(request);
    }
    
    /**
     * The config request carries no session, either in the body or in the headers.
     */
    public void getConfig(int versionCode, String hash, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;

        String url = "https://api.example/api2/get_config";

        JSONObject body = new JSONObject();
        try {
            body.put("app_version", versionCode);
            body.put("hash", hash);

            Log.d("ApiService", "getConfig() - START");
            Log.d("ApiService", "Method: POST");
            Log.d("ApiService", "URL: " + url);
            Log.d("ApiService", "VersionCode (param): " + versionCode);
            // Each BuildConfig read is wrapped on its own, so a failure there only skips that log
            // line and never stops the request.
            try {
                Log.d("ApiService", "BuildConfig.VERSION_NAME: " + BuildConfig.VERSION_NAME);
            } catch (Throwable ignored) { }
            try {
                Log.d("ApiService", "BuildConfig.VERSION_CODE: " + BuildConfig.VERSION_CODE);
            } catch (Throwable ignored) { }
            // Only the last four characters are shown when the hash is longer than four, e.g.
            // "abcdef12" logs as "****ef12". Shorter hashes log as "****" alone.
            Log.d("ApiService", "Hash (masked): "
                    + (hash == null ? "null" : hash.length() <= 4 ? "****" : "****" + hash.substring(hash.length() - 4)));
            Log.d("ApiService", "Request Body: " + body.names());
        } catch (JSONException e) {
            Log.e("ApiService", "Error creating JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        xx2 request = new xx2(
                1,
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
                    public void onErrorResponse(mv6 error) {
                        Log.e("ApiService", "getConfig() - ERROR: " + error.toString());
                        d44 resp = error.k;
                        if (resp != null) {
                            Log.e("ApiService", "HTTP Code: " + resp.a);
                            try { Log.e("ApiService", "Error Body: " + new String(resp.b)); } catch (Throwable ignored) { }
                        }
                        String message = error.getMessage();
                        // Unlike getJackpot, the body is used only when there is no message, and
                        // the result always carries the "Network error: " prefix, with "unknown"
                        // when both are missing.
                        if (message == null && resp != null && resp.b != null) {
                            message = new String(resp.b);
                        }
                        String errMsg = "Network error: " + (message == null ? "unknown" : message);
                        callback.onError(errMsg);
                    }
                }
        ) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                Log.d("ApiService", "Headers: " + headers.toString());
                return headers;
            }
        };

        requestQueue.a(request);
    }
    
}
