// Stand-in for play-services-cast's JSON helper (not served): turns a track's custom data string into JSON.
package castclient;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomDataParser {
    private CustomDataParser() {
    }

    /** Null for null or text that is not a JSON object. */
    public static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
