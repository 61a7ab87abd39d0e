package frame.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: the body text and, when it is a JSON object, the parsed object.
 * An empty answer (no body) stands for a failed request.
 */
public class ApiResponse {
    private final String body;
    private JSONObject json;

    public ApiResponse(String body) {
        this.body = body;
        if (body != null) {
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    public String getBody() {
        return body;
    }

    public String getIdentifier() {
        return getBody();
    }

    /** The body as a JSON object, null when it is none. */
    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return getJson();
    }

    public String getString(String key) {
        return json == null ? null : json.optString(key);
    }

    public String optString(String key) {
        return getString(key);
    }

    public String getMessage(String key) {
        return getString(key);
    }

    public String getErrorMessage(String key) {
        return getString(key);
    }
}
