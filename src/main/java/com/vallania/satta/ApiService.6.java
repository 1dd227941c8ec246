package com.vallania.satta;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds a JSON body and sends it as a POST to a fixed endpoint. Results are reported
 * asynchronously through ApiCallback, and nothing is returned directly.
 */
public class ApiService {

    private static final String TAG = "ApiService";

    /**
     * Requests are only added here and never awaited. With a default Volley queue, listener
     * callbacks run on the main thread.
     */
    private RequestQueue requestQueue;

    // Interface for API callbacks
    public interface ApiCallback {
        /**
         * This receives the parsed JSON object of any response Volley delivers as successful.
         * Application-level failures inside it are not filtered out.
         */
        void onSuccess(JSONObject response);
        /**
         * This receives a message string. Depending on the method, it is either user-facing text
         * or a diagnostic built from the Volley error.
         */
        void onError(String error);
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
            // Nothing is queued when the connectivity check fails.
            return;
        }

        String url = "https://app-backend.example/api2/passbook2";
        Log.d(TAG, "Passbook2 API URL: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            // On Android's org.json, put with a null value removes the key. A null token therefore
            // produces a body with no "session" field, and the masked log copy shows none either,
            // because putOpt ignores null.
            jsonBody.put("session", sessionToken);
            jsonBody.put("user", userId);
            jsonBody.put("current_page", currentPage);
            jsonBody.put("per_page", perPage);
            
            // Add type filter if provided
            if (type != null && !type.isEmpty()) {
                // A null or empty type leaves the key out, so the server applies no type filter.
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

        // The body is serialized when the request is built. Later changes to jsonBody do not
        // matter once it has been queued.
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
                        // new String(byte[]) uses the platform default charset, which is UTF-8 on
                        // Android.
                        Log.e(TAG, "Passbook2 Network Response Data: " + new String(error.networkResponse.data));
                    }
                    // error.toString() includes the Volley error class name, so the caller can
                    // tell a timeout from a server error.
                    callback.onError("Passbook2 data failed: " + error.toString());
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // A null sessionToken is stored as a null header value, since HashMap accepts null
                // values.
                headers.put("X-Session-Token", sessionToken);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // This call returns immediately, and one of the two listeners above runs later.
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
            // A JSONException is swallowed, and the request is still sent with whatever the body
            // holds.
            params.put("session", sessionToken);
        } catch (JSONException e) {
            // ignore
        }

        JsonObjectRequest request = new JsonObjectRequest(
            Request.Method.POST,
            url,
            params,
            response -> callback.onSuccess(response),
            error -> callback.onError(ApiService.handleApiError(ApiService.this, error, "Unable to load payment requests"))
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
            // userId is a String here, so "user" goes out as a JSON string. getPassbook2 and
            // getWinBetHistory send it as a number.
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
                        // Missing keys fall back to "" or "N/A", so logging never throws on absent
                        // fields.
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
                    // getMessage is often null for Volley errors, so a placeholder is logged
                    // instead.
                    Log.e(TAG, "[ManualPayment] Payment Requests Volley Error: " + (error.getMessage() != null ? error.getMessage() : "Unknown error"));
                    
                    // This is the default message. It is kept when there is no response body and
                    // the error type matches none of the checks below.
                    String errorMessage = "Network error occurred";
                    
                    if (error.networkResponse != null) {
                        Log.e(TAG, "[ManualPayment] Network Response Code: " + error.networkResponse.statusCode);
                        try {
                            // Decoding names UTF-8 explicitly. Any decoding failure is caught
                            // below and leaves the default message in place.
                            String responseData = new String(error.networkResponse.data, "UTF-8");
                            Log.e(TAG, "[ManualPayment] Network Response Data: " + responseData);
                            
                            // Try to parse response if it's JSON
                            if (responseData.trim().startsWith("{")) {
                                try {
                                    JSONObject errorResponse = new JSONObject(responseData);
                                    // "message" is preferred over "msg" when the server sends
                                    // both.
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

        // Headers are built when Volley sends the request, so the log at that point may appear
        // after the one below.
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
            jsonBody.put("mobile", mobile);
            jsonBody.put("password", password);
            jsonBody.put("deviceid", deviceId);
            jsonBody.put("device_info", deviceInfo);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating login JSON body", e);
            callback.onError("Error creating login request");
            return;
        }

        // Login sends no session token in either the body or the headers. Only the default Volley
        // headers apply.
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
                    String errorMessage = ApiService.handleApiError(ApiService.this, error, "Login failed");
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
        // Math.min keeps substring in range for tokens shorter than 10 characters. For example, a
        // 6-character token is logged whole, followed by "...".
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
            // paths. The other methods call the callback unconditionally.
            if (callback != null) {
                callback.onError("Error creating request");
            }
            return;
        }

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
                    String errorMessage = ApiService.handleApiError(ApiService.this, error, "Failed to load referral statistics");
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
                    // The raw response body replaces Volley's message whenever one exists. It is
                    // passed to the caller as is, whether it is JSON, HTML or plain text. "Network
                    // error" is used only when both the body and the message are null.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        message = new String(error.networkResponse.data);
                    }
                    if (message == null) {
                        message = "Network error";
                    }
                    
                    callback.onError(message);
                }
        ) {
            // Unlike the other authenticated calls, this request sends no X-Session-Token header.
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
            // Number and amount are sent as JSON strings, not numbers, because they arrive as
            // Strings.
            jsonBody.put("number", number);
            jsonBody.put("amount", amount);
            jsonBody.put("market", market);
            jsonBody.put("session", sessionToken); // Token in Body

            // Only add types and timing if they are not null
            if (types != null && !types.isEmpty()) {
                // An empty string counts the same as null here. In both cases the key is still
                // sent, as an explicit JSON null, so "types" is always present in the body. This
                // differs from getPassbook2, which leaves "type" out entirely.
                jsonBody.put("types", types);
                Log.d(TAG, "Added types parameter: " + types);
            } else {
                // For Starline bets, types should be null if not provided
                jsonBody.put("types", JSONObject.NULL);
                Log.d(TAG, "Types set to null (Starline bet)");
            }
            
            if (timing != null && !timing.isEmpty()) {
                // "timing" follows the same rule as "types": an empty or null value is sent as
                // explicit JSON null rather than omitted.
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
                        String errorMsg = response.optString("error", "Unknown error");
                        Log.e(TAG, "API Error Message: " + errorMsg);
                    } else if (response.has("success")) {
                        boolean success = response.optBoolean("success", false);
                        String message = response.optString("message", "");
                        // A missing or non-numeric wallet is logged as 0.0.
                        double wallet = response.optDouble("wallet", 0.0);
                        Log.d(TAG, "Success: " + success);
                        Log.d(TAG, "Message: " + message);
                        Log.d(TAG, "Wallet: " + wallet);
                    }

                    // Server timing (debug_total_ms) — check Logcat for ">>> SERVER TIMING"
                    if (response.has("debug_total_ms")) {
                        // optInt returns 0 if the value is present but not numeric.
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
                        // The body is logged and parsed only for diagnostics. The message sent to
                        // the caller is built separately below.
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
                    // Volley's own message takes precedence over the status code. For example, an
                    // HTTP 500 with a null message yields "Place bet failed (HTTP 500)", while any
                    // non-null message hides the code.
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
                1.0f
        ));

        // The policy set just above gives the bet POST a 60000 ms timeout, 0 retries and a backoff
        // multiplier of 1.0, so Volley sends it exactly once. A slow reply then never causes the
        // same bet to be posted a second time. The other requests here keep Volley's default
        // policy, which is a 2500 ms timeout with one retry.
        Log.d(TAG, "Adding Place Bet request to queue (timeout=60s, retries=0)");
        requestQueue.add(request);
    }

}
