package a.b.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads numbers out of server answers.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /**
     * The JSON body's "min_wallet" number, or null when the body has none.
     */
    public static Double parseMinWallet(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        return json.has("min_wallet") ? json.getDouble("min_wallet") : null;
    }
}
