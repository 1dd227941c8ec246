package com.vallania.satta;

import app.common.net.JsonPostRequest;
import app.common.net.LogFormat;
import app.common.net.LogHelper;
import app.common.net.ServerResponse;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the app's JSON POST endpoints under BASE_URL. Each method builds a JSON body, queues one
 * request on requestQueue and reports the result through ApiCallback. requestQueue must be set
 * before any of these methods run, because each one ends with requestQueue.add.
 */
public class ApiService {
    private static final String TAG = "ApiService";
    private static final String BASE_URL = "https://api.example/api2/";

    private RequestQueue requestQueue;

    /**
     * onSuccess receives the response object handed over by JsonPostRequest. onError receives
     * display text, which in several methods may be null.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
    }

    public void validateReferralCode(String referralCode, ApiCallback callback) {
        // When the check fails nothing is queued. This method does not call the callback itself;
        // it is handed to the check.
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        String url = BASE_URL + "validateReferralCode";
        JSONObject jsonBody = new JSONObject();
        try {
            // The code is upper-cased before sending, so "ab12" and "AB12" are validated the same
            // way. A null referralCode throws NullPointerException here, before any request is
            // built.
            jsonBody.put("referral_code", referralCode.toUpperCase());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating referral validation request", e);
            // This method tolerates a null callback, here and in both lambdas. The other methods
            // call the callback without checking it.
            if (callback != null) callback.onError("Error creating request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(Request.Method.POST, url, jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Referral validation response: "), TAG);
                if (callback != null) callback.onSuccess(response);
            },
            error -> {
                String errorMessage = handleApiErrorOf(this, error, "Failed to validate referral code");
                LogFormat.logError("Referral validation error: ", errorMessage, TAG);
                if (callback != null) callback.onError(errorMessage);
            }
        );

        requestQueue.add(request);
    }

    /**
     * Posts a withdrawal of amount for userId. The session is sent both in the body and as the
     * X-Session-Token header.
     */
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
            // JSONObject rejects NaN and infinite doubles with JSONException, so such an amount
            // ends in onError("Error creating withdraw request") and no request is queued.
            jsonBody.put("amount", amount);
            // The masked copy is parsed from the serialized body, so putting "***" in place of the
            // session changes only this log line and never the body that is sent.
            Log.d(TAG, "Create Withdraw Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw request JSON body", e);
            callback.onError("Error creating withdraw request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Create Withdraw Request Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("Create Withdraw Request Volley Error: "), TAG);
                // Status code and raw body are logged only when the error carries a server
                // response.
                ServerResponse networkResponse = error.response;
                if (networkResponse != null) {
                    Log.e(TAG, "Create Withdraw Request Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Create Withdraw Request Network Response Data: " + responseData);
                }
                // The callback is handed to reportError, and this lambda does not call it
                // directly.
                LogHelper.reportError(error, new StringBuilder("Create withdraw request failed: "), callback);
            }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The session goes both in the JSON body and in this header.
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
        String url = BASE_URL + "verify_direct_upi";
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Verify Direct UPI URL: " + url);

        try {
            jsonBody.put("session", session);
            jsonBody.put("hash", hash);
            // Null or empty optional fields are left out of the body rather than sent as empty
            // strings.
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
                // A raw base64 string gets the PNG data-URL prefix, so "abc=" becomes
                // "data:image/png;base64,abc=". A string that already starts with "data:image/" is
                // sent unchanged. Any raw input is labelled PNG, whatever its real format.
                jsonBody.put("image", imgPayload);
            }
            Log.d(TAG, "Verify Direct UPI Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verify direct UPI JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                url,
                jsonBody,
                response -> {
                    LogHelper.logResponse(response, new StringBuilder("Verify Direct UPI Response: "), TAG);
                    callback.onSuccess(response);
                },
                error -> {
                    LogHelper.logError(error, new StringBuilder("Verify Direct UPI Error: "), TAG);
                    // This is the fallback text. It is replaced by the "message" field of a JSON
                    // error body. A body that is not JSON, or has no "message", leaves this
                    // default in place.
                    String errorMsg = "Payment verification failed";
                    ServerResponse networkResponse = error.response;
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
            // With a literal key and a String value this put does not throw. The empty catch only
            // satisfies the checked exception.
            jsonBody.put("session", session);
        } catch (JSONException e) {
        }

        // Success passes the raw response straight through. onError receives error.getMessage() as
        // it is, and that may be null.
        JsonPostRequest request = new JsonPostRequest(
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
        String url = BASE_URL + "verify_direct_upi";
        JSONObject jsonBody = new JSONObject();
        // Here the session is sent only in the X-Session-Token header. verifyDirectUpi puts it in
        // the body as well.
        try {

            jsonBody.put("hash", hash);
            if (refNo != null && !refNo.isEmpty()) {
                jsonBody.put("ref_no", refNo);
            }
            if (refId != null && !refId.isEmpty()) {
                jsonBody.put("ref_id", refId);
            }
            if (imageBase64 != null && !imageBase64.isEmpty()) {
                // Unlike verifyDirectUpi, the image goes out exactly as given, with no data-URL
                // prefix added.
                jsonBody.put("image", imageBase64);
            }
        } catch (JSONException e) {
            callback.onError("Error creating verify_direct_upi request");
            return;
        }

        // As in getBellNotifications, there is no logging, and onError may receive a null message.
        JsonPostRequest request = new JsonPostRequest(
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
        JSONObject jsonBody = LogHelper.createLoggedJson(TAG, "Bet History API URL: " + url);
        try {
            jsonBody.put("session", session);
            jsonBody.put("user", user);
            jsonBody.put("current_page", currentPage);
            jsonBody.put("per_page", perPage);
            // The type filter is omitted when it is null or empty, rather than sent as "".
            if (type != null && !type.isEmpty()) {
                jsonBody.put("type", type);
            }
            Log.d(TAG, "Bet History Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating bet-history JSON body", e);
            callback.onError("Error creating bet-history request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Bet History Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("Bet History Volley Error: "), TAG);
                ServerResponse networkResponse = error.response;
                if (networkResponse != null) {
                    Log.e(TAG, "Bet History Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Bet History Network Response Data: " + responseData);
                }
                LogHelper.reportError(error, new StringBuilder("Bet History data failed: "), callback);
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
            // Without an OTP only the mobile number is sent.
            if (otp != null && !otp.isEmpty()) {
                jsonBody.put("otp", otp);
            }
            // Only "otp" is masked here. When no OTP was given, the logged copy still shows
            // "otp":"***" even though the body that is sent has no otp field.
            Log.d(TAG, "Verify Forgot OTP Request Body: " + new JSONObject(jsonBody.toString()).put("otp", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verifyForgotOTP JSON body", e);
            callback.onError("Error creating verifyForgotOTP request");
            return;
        }

        // There is no header override, so this call sends no session token. The method takes no
        // session.
        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Verify Forgot OTP Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("Verify Forgot OTP Error: "), TAG);
                ServerResponse networkResponse = error.response;
                if (networkResponse != null) {
                    Log.e(TAG, "Verify Forgot OTP Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Verify Forgot OTP Network Response Data: " + responseData);
                }
                LogHelper.reportError(error, new StringBuilder("Verify forgot OTP failed: "), callback);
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

        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Deposit History2 Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("Deposit History2 Volley Error: "), TAG);
                ServerResponse networkResponse = error.response;
                if (networkResponse != null) {
                    Log.e(TAG, "Deposit History2 Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Deposit History2 Network Response Data: " + responseData);
                }
                LogHelper.reportError(error, new StringBuilder("Deposit history2 failed: "), callback);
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
        // Host and path are written out in the URL above instead of being built from BASE_URL, so
        // a change to BASE_URL does not reach this call.
        Log.d(TAG, "Verify IMB Payment URL: " + url);
        
        // order_id travels both in the query string and in this body.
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
        
        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("IMB Payment Verification Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("IMB Payment Verification Error: "), TAG);
                // A Volley error can carry a null message. This substitutes fixed text so that
                // onError never receives null from this method.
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
            // The type is omitted when null or empty. With type null, the body holds only session
            // and user.
            if (type != null && !type.isEmpty()) {
                jsonBody.put("type", type);
            }
            Log.d(TAG, "Deposit History3 Request Body: " + new JSONObject(jsonBody.toString()).put("session", "***").toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating deposit history3 JSON body", e);
            callback.onError("Error creating deposit history3 request");
            return;
        }

        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Deposit History3 Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("Deposit History3 Volley Error: "), TAG);
                ServerResponse networkResponse = error.response;
                if (networkResponse != null) {
                    Log.e(TAG, "Deposit History3 Network Response Code: " + networkResponse.statusCode);
                    String responseData = new String(networkResponse.data);
                    Log.e(TAG, "Deposit History3 Network Response Data: " + responseData);
                }
                LogHelper.reportError(error, new StringBuilder("Deposit history3 failed: "), callback);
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
        String url = BASE_URL + "verifyOTP";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", mobile);
            jsonBody.put("otp", otp);
            // org.json removes a key whose value is null, so a null otp or type leaves that field
            // out of the body instead of sending null.
            jsonBody.put("type", type);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verifyOTP JSON body", e);
            callback.onError("Error creating verifyOTP request");
            return;
        }
        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST, url, jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("VerifyOTP Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("VerifyOTP Error: "), TAG);
                LogHelper.reportError(error, new StringBuilder("Verify OTP failed: "), callback);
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

        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Deposit Info Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                // The error message comes from handleApiErrorOf, with "Error loading deposit info"
                // passed as the fallback text.
                String errorMessage = handleApiErrorOf(this, error, "Error loading deposit info");
                LogFormat.logError("Deposit Info API Error: ", errorMessage, TAG);
                callback.onError(errorMessage);
            }
        );

        requestQueue.add(request);
    }

    /**
     * There is no network check here. The session is handed to postGuessingJson and is not put in
     * the body.
     */
    public void votePoll(String session, int optionId, ApiCallback callback) {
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
        
        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Game Rules Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                String errorMessage = handleApiErrorOf(this, error, "Error loading game rules");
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
        if (!checkNetworkAndShowDialog(callback)) return;
        // This hits the same endpoint as getGatewayLimits but does no logging. Success passes the
        // raw response, and onError receives error.getMessage(), which may be null.
        String url = BASE_URL + "gateway-limit";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
        } catch (JSONException ignored) {}

        JsonPostRequest request = new JsonPostRequest(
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

        // Unlike fetchGatewayLimits, this logs the request and the response, and it reports
        // "Network error" when the Volley error has no message.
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

        JsonPostRequest request = new JsonPostRequest(
            Request.Method.POST,
            url,
            jsonBody,
            response -> {
                LogHelper.logResponse(response, new StringBuilder("Gateway Limits Response: "), TAG);
                callback.onSuccess(response);
            },
            error -> {
                LogHelper.logError(error, new StringBuilder("Gateway Limits Error: "), TAG);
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
        // The null perPage means no per_page field is sent.
        getCommentsPaged(session, predictionId, page, null, callback);
    }

    /** Same as {@link #getComments} with optional per_page. */
    public void getCommentsPaged(String session, int predictionId, int page, Integer perPage, ApiCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("prediction_id", predictionId);
            jsonBody.put("page", page);
            // per_page is sent only for a positive value. A null, 0 or -5 leaves it out, so the
            // request carries just prediction_id and page.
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
        // Markets take no parameters, so the body is an empty JSON object.
        postGuessingJson("guessing/markets", session, new JSONObject(), callback);
    }

}
