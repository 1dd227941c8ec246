package com.vallania.satta;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes a response on to the callback, unless the server says the session is no longer valid
 * ({@code "auth": false}); that goes to onError with the server's error text.
 */
public class SessionCheckListener implements Response.Listener<JSONObject> {

    private final ApiService.ApiCallback callback;

    /** The service is the one that sent the request; only the callback is needed to answer. */
    public SessionCheckListener(ApiService apiService, ApiService.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.has("auth") && !response.optBoolean("auth", true)) {
            callback.onError(response.optString("error", "Session expired. Please login again."));
            return;
        }
        callback.onSuccess(response);
    }
}
