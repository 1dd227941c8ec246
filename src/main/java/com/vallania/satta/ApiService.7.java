package com.vallania.satta;
import a.b.c.d44;
import a.b.c.mv6;
import a.b.c.xx2;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized API Service for handling all backend requests
 * with session token headers and error handling
 */
public class ApiService {

    private static final String TAG = "ApiService";
    private RequestQueue requestQueue;

    /**
     * Each method reports failures through onError with a single message string. registerFCMToken
     * calls neither method on a 404.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject response);
        void onError(String message);
    }

    
    /**
     * Get daily winning feed
     * @param session User session token
     * @param vertical Vertical name
     * @param date Date (optional, omitted when null or empty)
     * @param callback Callback for success/error
     */
    public void getDailyWinningFeed(String session, String vertical, String date, ApiCallback callback) {
        // When the check returns false, this method stops before building the body and makes no
        // call to the callback itself.
        if (!checkNetworkAndShowDialog(callback)) {
            return;
        }
        
        String url = "https://backend.example/api2/winning-feed/daily";
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // vertical is put without a check, and in org.json a null value removes the key. A
            // null vertical therefore means no "vertical" key rather than a JSON null.
            jsonBody.put("vertical", vertical);
            // Null and empty are treated alike; either one leaves the "date" key out of the body
            // instead of sending an empty string.
            if (date != null && !date.isEmpty()) {
                jsonBody.put("date", date);
            }
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        
        // 1 = POST
        xx2 request = new xx2(1, url, jsonBody,
                response -> callback.onSuccess(response),
                error -> {
                    // A null or empty message falls back to fixed text, giving for example
                    // "Winning feed failed: Network error occurred". Otherwise the text is the
                    // prefix followed by getMessage().
                    String message = error.getMessage();
                    callback.onError("Winning feed failed: " + (message != null && !message.isEmpty() ? message : "Network error occurred"));
                }) {
            @Override
            public Map<String, String> p() {
                Map<String, String> headers = new HashMap<>();
                // The session is sent twice: in the body under "session" and here under
                // X-Session-Token. Both read the same captured argument, so a change in one place
                // should be mirrored in the other.
                headers.put("X-Session-Token", session);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        
        // The request is only queued here, and the callbacks arrive later. The caller cannot
        // assume a response has come back when this method returns.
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
        
        // Every method posts to a fixed URL under api2. The path styles differ
        // (winning-feed/recent, update_mpin, sendOTP), so copy them exactly when adding calls.
        String url = "https://backend.example/api2/winning-feed/recent";
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // Zero and negative limits are dropped along with null. A limit of 0 or -5 sends no
            // "limit" key, while 20 sends "limit": 20.
            if (limit != null && limit > 0) {
                jsonBody.put("limit", limit);
            }
            // Here vertical is optional and an empty string is dropped. The daily feed puts it
            // unconditionally, so an empty string is sent there as "".
            if (vertical != null && !vertical.isEmpty()) {
                jsonBody.put("vertical", vertical);
            }
        } catch (JSONException e) {
            callback.onError("Error creating request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                response -> callback.onSuccess(response),
                error -> {
                    String message = error.getMessage();
                    callback.onError("Recent winning feed failed: " + (message != null && !message.isEmpty() ? message : "Network error occurred"));
                }) {
            @Override
            public Map<String, String> p() {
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
            // The body key is "referral_code" even though the parameter is named referral. A null
            // referral leaves the key out entirely.
            jsonBody.put("referral_code", referral);
            jsonBody.put("deviceid", deviceid);
            jsonBody.put("device_info", deviceInfo);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating register JSON body", e);
            callback.onError("Error creating register request");
            return;
        }

        // This request has no p() override and the method takes no session, so this class supplies
        // no X-Session-Token pair. The same holds for sendOtp, sendForgotOtp and
        // sendWithdrawDetailsOtp.
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Register Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "Register Error: " + error.toString());
                        String errorMessage = error.getMessage();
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
            // device_type is always the literal "android"; callers cannot set it.
            jsonBody.put("device_type", "android");
        } catch (JSONException e) {
            Log.e(TAG, "Error creating FCM token registration JSON body", e);
            callback.onError("Error creating request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Register FCM Token Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        String errorMessage = "Failed to register FCM token";
                        d44 networkResponse = error.k;
                        
                        // Returning here on a 404 means neither onSuccess nor onError runs. A
                        // caller that waits for a callback before moving on, for example to hide a
                        // spinner, gets no signal in this case.
                        if (networkResponse != null && networkResponse.a == 404) {
                            // 404 means endpoint doesn't exist - silently ignore for optional endpoint
                            Log.d(TAG, "FCM token registration endpoint not found (404) - this is optional, continuing silently");
                            return; // Don't call callback for 404, just log
                        }
                        
                        Log.w(TAG, "Register FCM Token Error: " + error.getMessage());
                        
                        // The text passed to onError is chosen in this order. The default above is
                        // kept when there is no response body or the body is empty. Otherwise the
                        // body's "message" field is used. If that field is absent or the body is
                        // not valid JSON, error.getMessage() is used. Unlike the other methods, no
                        // fixed text replaces a null getMessage on those last two paths.
                        if (networkResponse != null && networkResponse.b != null) {
                            try {
                                // new String(byte[]) decodes with the platform default charset,
                                // which is UTF-8 on Android.
                                String responseBody = new String(networkResponse.b);
                                if (!responseBody.isEmpty()) {
                                    JSONObject errorJson = new JSONObject(responseBody);
                                    errorMessage = errorJson.optString("message", error.getMessage());
                                }
                            } catch (Exception e) {
                                errorMessage = error.getMessage();
                            }
                        }
                        
                        // For 404 or other errors, log but don't crash
                        if (networkResponse != null && networkResponse.a == 404) {
                            Log.d(TAG, "FCM token endpoint not available - notifications will work via topics");
                        } else {
                            callback.onError(errorMessage);
                        }
                    }
                }) {
            @Override
            public Map<String, String> p() {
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
        
        xx2 request = new xx2(1, url, jsonBody,
                response -> callback.onSuccess(response),
                error -> {
                    String message = error.getMessage();
                    callback.onError("Winning feed status failed: " + (message != null && !message.isEmpty() ? message : "Network error occurred"));
                }) {
            @Override
            public Map<String, String> p() {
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
        
        String url = "https://backend.example/api2/withdraw-details-get";
        
        Log.d(TAG, "Withdraw Details API URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // userId goes out as a JSON number and is not range-checked, so 0 or a negative id is
            // sent as given.
            jsonBody.put("user", userId);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw details JSON body", e);
            callback.onError("Error creating withdraw details request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Withdraw Details Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "Withdraw Details Volley Error: " + error.toString());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e(TAG, "Withdraw Details Network Response Code: " + networkResponse.a);
                            Log.e(TAG, "Withdraw Details Network Response Data: " + new String(networkResponse.b));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Withdraw details failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> p() {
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
        
        String url = "https://backend.example/api2/withdraw-info";
        
        Log.d(TAG, "Withdraw Info API URL: " + url);
        
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // This uses the same int-to-JSON-number "user" field as getWithdrawDetails.
            jsonBody.put("user", userId);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating withdraw info JSON body", e);
            callback.onError("Error creating withdraw info request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Withdraw Info Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "Withdraw Info Volley Error: " + error.toString());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e(TAG, "Withdraw Info Network Response Code: " + networkResponse.a);
                            Log.e(TAG, "Withdraw Info Network Response Data: " + new String(networkResponse.b));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Withdraw info failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> p() {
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
            jsonBody.put("session", session);
            jsonBody.put("current_mpin", currentMpin);
            jsonBody.put("new_mpin", newMpin);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating update M-PIN JSON body", e);
            callback.onError("Error creating update M-PIN request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Update M-PIN Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "Update M-PIN Volley Error: " + error.toString());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e(TAG, "Update M-PIN Network Response Code: " + networkResponse.a);
                            Log.e(TAG, "Update M-PIN Network Response Data: " + new String(networkResponse.b));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Update M-PIN failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> p() {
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
            Log.d(TAG, "Send Forgot OTP Request Body: " + jsonBody.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error creating forgotOTP JSON body", e);
            callback.onError("Error creating forgotOTP request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Send Forgot OTP Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "=== SEND FORGOT OTP API ERROR ===");
                        Log.e(TAG, "Error Message: " + (error.getMessage() != null ? error.getMessage() : "null"));
                        Log.e(TAG, "Error Class: " + error.getClass().getName());
                        Log.e(TAG, "Mobile Number: " + mobile);
                        Log.e(TAG, "API URL: " + url);
                        
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e(TAG, "Network Response Code: " + networkResponse.a);
                            Log.e(TAG, "Network Response Headers: " + networkResponse.c);
                            Log.e(TAG, "Network Response Data: " + new String(networkResponse.b));
                            Log.e(TAG, "Network Response Data Length: " + networkResponse.b.length);
                        } else {
                            Log.e(TAG, "Network Response: null (No network response available)");
                        }
                        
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
            // verifyMpin and setMpin send identical bodies ("session" and "mpin"), so only the URL
            // decides which operation the server performs.
            jsonBody.put("session", session);
            jsonBody.put("mpin", mpin);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating verify M-PIN JSON body", e);
            callback.onError("Error creating verify M-PIN request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Verify M-PIN Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "Verify M-PIN Volley Error: " + error.toString());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e(TAG, "Verify M-PIN Network Response Code: " + networkResponse.a);
                            Log.e(TAG, "Verify M-PIN Network Response Data: " + new String(networkResponse.b));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Verify M-PIN failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> p() {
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
            // type is passed through unchecked; a null type leaves the "type" key out of the body.
            jsonBody.put("type", type);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating sendOTP JSON body", e);
            callback.onError("Error creating sendOTP request");
            return;
        }

        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "SendOTP Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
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
            // This uses the sendOTP endpoint with "type" fixed to "update_bank". It behaves like
            // sendOtp(mobile, "update_bank"), including the error texts, and differs only in its
            // log lines.
            jsonBody.put("type", "update_bank");
        } catch (JSONException e) {
            Log.e(TAG, "Error creating sendWithdrawDetailsOTP JSON body", e);
            callback.onError("Error creating sendOTP request");
            return;
        }
        
        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "sendWithdrawDetailsOTP Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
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
            jsonBody.put("mpin", mpin);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating set M-PIN JSON body", e);
            callback.onError("Error creating set M-PIN request");
            return;
        }

        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Set M-PIN Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "Set M-PIN Volley Error: " + error.toString());
                        d44 networkResponse = error.k;
                        if (networkResponse != null) {
                            Log.e(TAG, "Set M-PIN Network Response Code: " + networkResponse.a);
                            Log.e(TAG, "Set M-PIN Network Response Data: " + new String(networkResponse.b));
                        }
                        String errorMessage = error.getMessage();
                        callback.onError("Set M-PIN failed: " + (errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Network error occurred"));
                    }
                }) {
            @Override
            public Map<String, String> p() {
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
        String url = "https://backend.example/api2/start_direct_upi";

        Log.d(TAG, "Start Direct UPI URL: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("session", session);
            // user is a String here, so the server gets a JSON string. The withdraw methods take
            // an int and send a JSON number under the same "user" key.
            jsonBody.put("user", user);
            // amount goes in as a JSON number, so 100.0 is written as 100 and 99.5 as 99.5. A NaN
            // or infinite amount makes put throw JSONException, which ends the call with "Error
            // creating request" before anything is queued.
            jsonBody.put("amount", amount);
            jsonBody.put("type", type);
            jsonBody.put("hash_key", hashKey);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating start direct UPI JSON body", e);
            callback.onError("Error creating request");
            return;
        }

        xx2 request = new xx2(1, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Start Direct UPI Response: " + response.toString());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(mv6 error) {
                        Log.e(TAG, "Start Direct UPI Error: " + error.toString());
                        // "Network error" stays only when there is no response or no body. The
                        // body is parsed without an empty check, so an empty body fails to parse
                        // and falls through to error.getMessage(), which is used without a null
                        // fallback.
                        String errorMessage = "Network error";
                        d44 networkResponse = error.k;
                        if (networkResponse != null && networkResponse.b != null) {
                            try {
                                String responseBody = new String(networkResponse.b);
                                JSONObject errorJson = new JSONObject(responseBody);
                                errorMessage = errorJson.optString("message", error.getMessage());
                            } catch (Exception e) {
                                errorMessage = error.getMessage();
                            }
                        }
                        callback.onError(errorMessage);
                    }
                }) {
            // This p() adds an Accept pair on top of the session and content-type pairs, as the
            // FCM request does.
            @Override
            public Map<String, String> p() {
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
