/*
 * Parses a settings JSON object against the request source it was built with, choosing the parser
 * from the settings_version field.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsParser
{
    public final JsonRequest source;


    public SettingsParser(final JsonRequest source)
    {
        this.source = source;
    }


    /**
     * getInt throws JSONException when settings_version is missing or not numeric; any other
     * version, such as 2 or 4, goes to the default parser.
     */
    public ParsedResult parse(final JSONObject json) throws JSONException
    {
        // settings of version 3 have their own parser
        return (json.getInt("settings_version") != 3 ? new DefaultSettingsParser() : new SettingsV3Parser())
                .parse(source, json);
    }
}
