package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    /**
     * Puts a boolean into the object; a null key is left out.
     */
    public static void putBoolean(final JSONObject object, final String key, final boolean value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            // only a null key throws
        }
    }
}
