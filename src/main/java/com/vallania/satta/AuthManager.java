/*
 * Gives one shared reader over the private "auth" preferences file, built on the first getInstance
 * call from the application context; both getters return null when their key was never written.
 */
package com.vallania.satta;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the stored login (user id and M-PIN) from SharedPreferences.
 */
public class AuthManager {

    static final String PREFS = "auth";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_MPIN = "mpin";

    private static AuthManager instance;
    private final SharedPreferences prefs;

    private AuthManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from building two instances on the first call; any context
     * passed in later is ignored.
     */
    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager(context);
        }
        return instance;
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, null);
    }

    public String getStoredMpin() {
        return prefs.getString(KEY_MPIN, null);
    }
}
