package app.common.net;

import android.util.Log;

import com.android.volley.VolleyError;
import com.vallania.satta.ApiService;

import org.json.JSONObject;

/**
 * Logging helpers shared by the API calls. Each one prints the same line that the calls
 * otherwise write inline with {@link Log}.
 */
public final class LogHelper {

    private LogHelper() {
    }

    /** Logs the line and returns a new, empty JSON body. */
    public static JSONObject createLoggedJson(String tag, String line) {
        Log.d(tag, line);
        return new JSONObject();
    }

    /** Logs the prefix followed by the response. */
    public static void logResponse(JSONObject response, StringBuilder prefix, String tag) {
        Log.d(tag, prefix.append(response.toString()).toString());
    }

    /** Logs the prefix followed by the error's message as an error line. */
    public static void logVolleyError(VolleyError error, StringBuilder prefix, String tag) {
        Log.e(tag, prefix.append(error.getMessage()).toString());
    }

    /** Logs the prefix followed by the throwable's message as an error line. */
    public static void logThrowable(Throwable throwable, StringBuilder prefix, String tag) {
        Log.e(tag, prefix.append(throwable.getMessage()).toString(), throwable);
    }

    /** Hands the prefix followed by the error's message to {@code callback.onError}. */
    public static void notifyError(VolleyError error, StringBuilder prefix, ApiService.ApiCallback callback) {
        callback.onError(prefix.append(error.getMessage()).toString());
    }

    /** Logs the line and starts a new builder with the given prefix. */
    public static StringBuilder buildRequestLog(String tag, String line, String prefix) {
        Log.d(tag, line);
        return new StringBuilder(prefix);
    }

    /** Appends the token's characters from begin up to maxLength, then the suffix. */
    public static String appendTruncatedToken(String token, int maxLength, int begin, StringBuilder builder,
                                              String suffix) {
        return builder.append(token, begin, Math.min(maxLength, token.length())).append(suffix).toString();
    }

    /** Logs the builder with the value appended, and starts a new builder with the next prefix. */
    public static StringBuilder logAndChain(StringBuilder builder, String value, String tag, String nextPrefix) {
        Log.d(tag, builder.append(value).toString());
        return new StringBuilder(nextPrefix);
    }

    /** Logs the builder with the flag appended. */
    public static void logBoolean(StringBuilder builder, boolean value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
