/*
 * Keeps one shared settings object over a private SharedPreferences file, created on the first
 * getInstance call from the application context so that no activity is held by it.
 */
package com.vallania.satta;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in SharedPreferences, such as the last known wallet balance.
 */
public class AppConfig {

    static final String PREFS = "app_config";
    static final String KEY_WALLET_BALANCE = "wallet_balance";

    private static AppConfig instance;
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    /**
     * The balance is stored as text, so 250.5 is read back as the string "250.5"; apply writes in
     * the background without waiting.
     */
    public void setWalletBalance(double balance) {
        prefs.edit().putString(KEY_WALLET_BALANCE, Double.toString(balance)).apply();
    }
}
