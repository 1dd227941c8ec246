package com.vallania.satta;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;

/**
 * Tells TLS failures apart from other request errors, and reads the server's error text.
 */
public final class SSLErrorHandler {

    private SSLErrorHandler() {
    }

    /** Whether an SSLException stands anywhere in the error's cause chain. */
    public static boolean isSSLError(VolleyError error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof SSLException) {
                return true;
            }
        }
        return false;
    }

    /**
     * The JSON error body's "message", else "msg", else "error"; null when there is none.
     */
    public static String extractErrorMessage(VolleyError error) {
        if (error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
            for (String key : new String[] {"message", "msg", "error"}) {
                if (body.has(key)) {
                    return body.getString(key);
                }
            }
        } catch (Exception e) {
            // not a JSON body
        }
        return null;
    }
}
