/*
 * Builds a ParsedResult from a JsonRequest and a JSONObject and may throw JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser {
    ParsedResult parseFromJson(JsonRequest jsonRequest, JSONObject jSONObject) throws JSONException;
}
