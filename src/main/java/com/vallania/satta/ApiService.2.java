package com.vallania.satta;

import a.b.c.CallbackAdapter;
import a.b.c.ErrorForwarder;
import a.b.c.JsonPostRequest;
import a.b.c.LogFormat;
import a.b.c.LogHelper;
import a.b.c.RequestError;
import a.b.c.ao;
import a.b.c.d44;
import a.b.c.gh5;
import a.b.c.lg4;
import a.b.c.r76;
import a.b.c.w44;
import a.b.c.y34;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service class to handle API calls
 */
public class ApiService {
    
    private static final String TAG = "ApiService";
    private static final String BASE_URL = "https://api.example/api2/";
    
    private RequestQueue requestQueue;
    /**
     * In this class the context is used only by createPaymentRequest, to reach AuthManager.
     */
    private Context context;
    
    /**
     * In this class, onError always receives a message string, never the underlying exception.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
    }
    
    /**
     * Sends the session both in the body and as the X-Session-Token header. new_notification is
     * never sent empty. Returns without queuing anything when the network check fails.
     */
    public void updateMpin2(String session, String mpin,
                             String newNotification,
                             ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String updateMpinUrl = BASE_URL + "home";
        
        // Build JSON body
        JSONObject jsonBody = LogHelper.logAndCreateBody(TAG,
                "Update MPIN API URL: " + updateMpinUrl);
        // Any put failure is reported through onError and returns before a request is built.
        try {
            jsonBody.put("session", session);
            jsonBody.put("mpin", mpin);

            // Default new_notification to "0" if null/empty
            String finalNewNotification = (newNotification != null && !newNotification.isEmpty())
                    ? newNotification
                    : "0";
            jsonBody.put("new_notification", finalNewNotification);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating updateMPIN JSON body", e);
            callback.onError("Error creating MPIN update request");
            return;
        }
        
        // Log request body (mask sensitive data)
        try {
            // Masking works on a copy made through a JSON round trip, so the "****" values never
            // reach the body that is sent.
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
        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                updateMpinUrl,
                jsonBody,
                new ErrorForwarder(this, callback, 1),
                new CallbackAdapter(callback, 9)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh map is built on each call and fully replaces the request headers, so a
                // header not put here is not sent.
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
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
        // paymentId is appended to the path unchanged.
        Log.d(TAG, "Gateway API URL: " + gatewayUrl);

        JSONObject body = new JSONObject();
        try {
            // put throws for a NaN or infinite amount. That case ends in onError and nothing is
            // queued.
            body.put("amount", amount);
        } catch (JSONException e) {
            callback.onError("Error creating gateway request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                gatewayUrl,
                body,
                new CallbackAdapter(callback, 6),
                new CallbackAdapter(callback, 7)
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
     * The session travels only in the body here. The headers carry no X-Session-Token, unlike the
     * other session calls.
     */
    public void updatePassword(String newPassword, String session, String otp, ApiCallback callback) {
        // Check network connectivity before making API call
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String updatePasswordUrl = BASE_URL + "updatePassword";
        
        JSONObject jsonBody = LogHelper.logAndCreateBody(TAG,
                "Update Password API URL: " + updatePasswordUrl);
        try {
            jsonBody.put("password", newPassword);
            jsonBody.put("session", session);  // Send actual session in "session" parameter
            // The OTP key is omitted, not sent empty, when no OTP is given.
            if (otp != null && !otp.isEmpty()) {
                jsonBody.put("otp", otp);
            }
            // Log request body (mask sensitive data)
            try {
                // The nested try keeps a logging failure from reaching the outer catch, which
                // would report an error and abort the request.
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
        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                updatePasswordUrl,
                jsonBody,
                new com.android.volley.s.b<JSONObject>() {
                    @Override
                    public void c(JSONObject response) {
                        LogHelper.logJsonResponse(response,
                                new StringBuilder("Update Password Response: "), TAG);
                        callback.onSuccess(response);
                    }
                },
                new com.android.volley.s.a_2() {
                    @Override
                    public void b(RequestError e) {
                        LogHelper.logVolleyError(e,
                                new StringBuilder("Update Password Error: "), TAG);
                        
                        // Log network response if available
                        d44 networkResponse = e.networkResponse;
                        // networkResponse is null when no response arrived, so it is checked
                        // before use.
                        if (networkResponse != null) {
                            Log.e(TAG, "Update Password Network Response Code: " + networkResponse.a);
                            Log.e(TAG, "Update Password Network Response Data: " + new String(networkResponse.b));
                        }

                        // The message passed to the callback is built by reportError from this
                        // prefix and the error.
                        LogHelper.reportError(e, new StringBuilder("Update password failed: "), callback);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        
        // Add request to queue
        requestQueue.add(request);
    }

    /**
     * The payment id travels in the body here, while initiateGatewayPayment puts it in the URL
     * path.
     */
    public void cancelPayment(String sessionToken, String paymentId, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;
        
        JSONObject body = new JSONObject();
        try {
            body.put("payment_id", paymentId);
        } catch (JSONException e) {
            // ignore
        }

        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                BASE_URL + "update-payment/cancel",
                body,
                new CallbackAdapter(callback, 12),
                new CallbackAdapter(callback, 13)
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
     * A null name or email is dropped from the body, since put with a null value removes the key.
     */
    public void updateProfile(String sessionToken, String name, String email, ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) return;

        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("email", email);
        } catch (JSONException e) {
            callback.onError("Error creating update profile body");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                BASE_URL + "update-profile",
                body,
                new CallbackAdapter(callback, 12),
                new CallbackAdapter(callback, 4)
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
     * This is the only method here that tolerates a null callback. It sends the body without
     * adding any fields and does not override getHeaders.
     */
    public void checkReferralStatus(ApiCallback callback) {
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = BASE_URL + "checkReferralStatus";
        JSONObject body = LogHelper.logAndCreateBody(TAG,
                "Check Referral Status URL: " + url);
        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                url,
                body,
                new com.android.volley.s.b<JSONObject>() {
                    @Override
                    public void c(JSONObject response) {
                        LogHelper.logJsonResponse(response,
                                new StringBuilder("Check Referral Status response: "), TAG);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                },
                new com.android.volley.s.a_2() {
                    @Override
                    public void b(RequestError e) {
                        LogHelper.logVolleyError(e,
                                new StringBuilder("Check Referral Status error: "), TAG);
                        if (callback != null) {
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

        // This URL is written out in full, so it does not follow changes to BASE_URL.
        String url = "https://api.example/api2/withdraw-details-update";
        Log.d(TAG, "Update Withdraw Details API URL: " + url);

        // Debug: Log all input parameters
        Log.d(TAG, "=== updateWithdrawDetails Input Parameters ===");
        Log.d(TAG, "userId: " + user);
        // Only the OTP length is logged, never its value.
        LogFormat.appendAndLog(new StringBuilder("otp: "),
                otp != null && !otp.isEmpty() ? otp.length() + " chars" : "null/empty", TAG);
        Log.d(TAG, "upi: " + (upi != null && !upi.isEmpty() ? upi : "null/empty"));
        Log.d(TAG, "acno: " + (acno != null && !acno.isEmpty() ? acno : "null/empty"));
        Log.d(TAG, "name: " + (name != null && !name.isEmpty() ? name : "null/empty"));
        Log.d(TAG, "branch: " + (branch != null && !branch.isEmpty() ? branch : "null/empty"));
        Log.d(TAG, "ifsc: " + (ifsc != null && !ifsc.isEmpty() ? ifsc : "null/empty"));
        Log.d(TAG, "bank: " + (bank != null && !bank.isEmpty() ? bank : "null/empty"));
        Log.d(TAG, "phonepe: " + (phonepe != null && !phonepe.isEmpty() ? phonepe : "null/empty"));
        Log.d(TAG, "paytm: " + (paytm != null && !paytm.isEmpty() ? paytm : "null/empty"));
        Log.d(TAG, "gpay: " + (gpay != null && !gpay.isEmpty() ? gpay : "null/empty"));

        // Passing a null straight to put would drop the key, since put with a null value removes
        // it. Mapping null and empty to "" below keeps every field key in the body, and the error
        // handler looks for the server's "doesn't have a default value" text.
        JSONObject body = new JSONObject();
        try {
            body.put("session", session);
            // "user" goes out as a JSON number here, while createPaymentRequest sends it as a
            // string.
            body.put("user", user);

            // OTP (optional)
            if (otp != null && !otp.isEmpty()) {
                // The OTP is the one field left out entirely when null or empty.
                body.put("otp", otp);
            }

            // All other fields are always sent; missing values become ""

            // UPI
            if (upi == null || upi.isEmpty()) {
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
            // The key list shows which fields reached the body. A null session or an absent OTP
            // shows up here as a missing key.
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

        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                url,
                body,
                new com.android.volley.s.b<JSONObject>() {
                    @Override
                    public void c(JSONObject response) {
                        
                        LogHelper.logJsonResponse(response,
                                LogHelper.buildLogHeader(TAG,
                                        "=== Update Withdraw Details Success ===",
                                        "Update Withdraw Details Response: "), TAG);
                        callback.onSuccess(response);
                    }
                },
                new com.android.volley.s.a_2() {
                    @Override
                    public void b(RequestError error) {
                        Log.e(TAG, "=== Update Withdraw Details Error ===");
                        LogHelper.logVolleyError(error,
                                new StringBuilder("Volley Error Message: "), TAG);

                        // Comprehensive error logging
                        d44 networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e(TAG, "Network Response Code: " + networkResponse.a);
                            String responseData = new String(networkResponse.b);
                            Log.e(TAG, "Network Response Data (Full): " + responseData);
                            
                            // Check for specific MySQL "no default value" error
                            if (responseData.contains("Field") && responseData.contains("doesn't have a default value")) {
                                // Extract field name from MySQL error
                                String missingField = ApiService.parseMissingFieldName(ApiService.this, responseData);
                                
                                // parseMissingFieldName may return null, and then none of these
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
                                // Only bodies whose trimmed text starts with "{" are parsed.
                                // Arrays and plain text skip this, and a malformed object lands in
                                // the catch.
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
                        // networkResponse.a, then "Network error" when no response exists at all.
                        String errorMessage = error.getMessage() != null ? error.getMessage() 
                                : (networkResponse != null ? LogFormat.buildCodeMessage(
                                        new StringBuilder("Server error (Code: "),
                                        networkResponse.a, ")") : "Network error");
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
        Log.d(TAG, "[ManualPayment] ========== CREATE PAYMENT REQUEST START ==========");
        Log.d(TAG, "[ManualPayment] createPaymentRequest called");
        Log.d(TAG, "[ManualPayment] Amount: " + amount);
        StringBuilder builder = LogHelper.logAndChain(new StringBuilder("[ManualPayment] Deposit Mode: "),
                depositMode, TAG, "[ManualPayment] Transaction ID: ");
        // Only a short prefix of the transaction ID is logged
        LogHelper.logBoolean(LogHelper.logAndChain(builder,
                transactionId != null && !transactionId.isEmpty()
                        ? LogHelper.truncateInto(transactionId, 10, 0, new StringBuilder(), "...")
                        : "null",
                TAG, "[ManualPayment] Has Image: "), imageDataUrl != null && !imageDataUrl.isEmpty(), TAG);
        if (imageDataUrl != null && !imageDataUrl.isEmpty()) {
            Log.d(TAG, "[ManualPayment] Image Data URL length: " + imageDataUrl.length() + " chars");
            Log.d(TAG, LogHelper.truncateInto(imageDataUrl, 50, 0,
                    new StringBuilder("[ManualPayment] Image Data URL preview: "), "..."));
        }
        Log.d(TAG, "[ManualPayment] Note: " + (note != null && !note.isEmpty() ? note : "null"));
        LogFormat.appendIntAndLog(new StringBuilder("[ManualPayment] Session token length: "),
                sessionToken != null ? sessionToken.length() : 0, TAG);

        // Unlike the other methods, the network check comes after the input logging, so the inputs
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
            // A null or empty stored id sends the session token itself as "user", so the server
            // then receives the same value in both keys.
            body.put("user", userId == null || userId.isEmpty() ? sessionToken : userId);
            Log.d(TAG, "[ManualPayment] Session and user added to request body");
            body.put("amount", amount);
            body.put("deposit_mode", depositMode);
            // Optional fields are left out when null or empty rather than sent as "".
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

        JsonPostRequest request = new JsonPostRequest(
                1, // POST
                url,
                body,
                new com.android.volley.s.b<JSONObject>() {
                    @Override
                    public void c(JSONObject response) {
                        LogHelper.logJsonResponse(response,
                                new StringBuilder("[ManualPayment] Create Payment Request Response: "), TAG);
                        // A parsing exception in this block is only logged, and onSuccess still
                        // runs afterwards.
                        try {
                            // Session rejected by the server
                            if (response.has("auth") && !response.optBoolean("auth", true)) {
                                String authError = response.optString("error", "Session expired. Please login again.");
                                Log.e(TAG, "[ManualPayment] \u274c AUTH FAILED: " + authError);
                                Log.e(TAG, "[ManualPayment] Session expired - calling onError callback");
                                callback.onError(authError);
                                return;
                            }
                            // A false "success" does not divert to onError. onSuccess below still
                            // receives the whole response, so callers must check "success"
                            // themselves.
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
                            // Validation errors inside a success response are only logged and do
                            // not change which callback runs.
                            if (response.has("errors")) {
                                JSONObject errors = response.optJSONObject("errors");
                                Log.w(TAG, "[ManualPayment] Validation errors found in response");
                                if (errors != null) {
                                    Iterator<String> iterator = errors.keys();
                                    while (iterator.hasNext()) {
                                        String field = iterator.next();
                                        // A field whose value is not an array is skipped, unlike
                                        // the error path, where the same shape throws.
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
                            Log.e(TAG, "[ManualPayment] Error parsing create payment request response", e);
                        }
                        Log.d(TAG, "[ManualPayment] ========== CREATE PAYMENT REQUEST SUCCESS ==========");
                        callback.onSuccess(response);
                    }
                },
                new com.android.volley.s.a_2() {
                    @Override
                    public void b(RequestError error) {
                        String message = error.getMessage();
                        d44 networkResponse = error.networkResponse;
                        Log.e(TAG, "[ManualPayment] Create Payment Request Volley Error: "
                                + (message != null ? error.getMessage() : "Unknown error"));
                        // This default is used when neither the body nor the error type gives
                        // anything more specific.
                        String errorMessage = "Network error occurred";
                        if (networkResponse != null) {
                            Log.e(TAG, "[ManualPayment] Network Response Code: " + networkResponse.a);
                            try {
                                // The body is decoded as UTF-8. A failure here is caught below and
                                // leaves the default message in place.
                                String responseData = new String(networkResponse.b, "UTF-8");
                                Log.e(TAG, "[ManualPayment] Network Response Data: " + responseData);
                                if (responseData.trim().startsWith("{")) {
                                    try {
                                        JSONObject errorJson = new JSONObject(responseData);
                                        // The server text comes from the first key present, in the
                                        // order message, msg, error. Any later key is ignored.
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
                                            // When "errors" is present, its entries replace the
                                            // message, one line per entry:
                                            // {"message":"Bad","errors":{"amount":["Too
                                            // low","Required"]}} yields "Too low\nRequired". If
                                            // "errors" is not an object or a field holds no array,
                                            // getJSONObject or getJSONArray throws. The partial
                                            // list is then dropped and the message read above
                                            // stays.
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
                        // These checks run after the body was read. Every matched type except gh5
                        // overwrites any message taken from the server body, while gh5 and
                        // unmatched types keep it. Only the first matching branch applies, so
                        // reordering the checks can change the message shown.
                        if (error instanceof r76) {
                            Log.e(TAG, "[ManualPayment] Error type: TimeoutError");
                            errorMessage = "Request timeout. Please try again.";
                        } else if (error instanceof w44) {
                            Log.e(TAG, "[ManualPayment] Error type: NoConnectionError");
                            errorMessage = "No internet connection. Please check your network.";
                        } else if (error instanceof ao) {
                            Log.e(TAG, "[ManualPayment] Error type: AuthFailureError");
                            errorMessage = "Authentication failed. Please login again.";
                        } else if (error instanceof gh5) {
                            Log.e(TAG, "[ManualPayment] Error type: ServerError");
                        } else if (error instanceof y34) {
                            Log.e(TAG, "[ManualPayment] Error type: NetworkError");
                            errorMessage = "Network error. Please check your connection.";
                        } else if (error instanceof lg4) {
                            Log.e(TAG, "[ManualPayment] Error type: ParseError");
                            errorMessage = "Error parsing server response.";
                        }
                        Log.e(TAG, "[ManualPayment] Final error message: " + errorMessage);
                        Log.e(TAG, "[ManualPayment] ========== CREATE PAYMENT REQUEST ERROR ==========");
                        // On this path onError is called exactly once, after all overrides have
                        // been applied.
                        callback.onError(errorMessage);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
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

}
