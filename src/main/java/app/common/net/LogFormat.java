package app.common.net;

import android.util.Log;

/**
 * Formatting helpers for the API calls' log lines and messages.
 */
public final class LogFormat {

    private LogFormat() {
    }

    /** Logs the prefix followed by the text as an error line. */
    public static void logError(String prefix, String text, String tag) {
        Log.e(tag, prefix + text);
    }

    /** Logs the builder with the value appended. */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }

    /** Returns the builder with the code and the suffix appended. */
    public static String buildCodeMessage(StringBuilder builder, int code, String suffix) {
        return builder.append(code).append(suffix).toString();
    }
}
