package unnamed

import android.content.Context
import com.torvodor.app.core.App
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONObject

class CountryConfig(context: Context) {
    lateinit var jsonObject: JSONObject
    lateinit var currentConfigFile: String

    init {
        // Uses this default file name when the preference has no value.
        var confData = PreferencesProvider2.getPreferences(
            context
        )?.getString("json_config", "CA2_bld_cfg.json")
        Logger.global.d("Build time configuration: $confData")
        if (confData != null) {
            currentConfigFile = confData
        }
        var loadedConfigContent = ""
        var displayText = ""
        try {
            // Lines are joined without separators for parsing. displayText keeps a newline after
            // each line.
            BufferedReader(InputStreamReader(context.assets.open("config/$confData"))).use { reader ->
                var strLine: String? = String()
                while (reader.readLine()?.also { strLine = it } != null) {
                    loadedConfigContent += strLine
                    displayText += strLine
                    displayText += "\n"
                }
            }

        } catch (e: IOException) {
            // A read failure makes construction fail, so no instance exists without loaded JSON.
            throw IllegalArgumentException("Unable to read json configuration file $confData ${e.message}")
        }

        // A parse error or a missing required key also makes construction throw.
        val success = try {
            jsonObject = JSONObject(loadedConfigContent)
            validateKeys(jsonObject)
        } catch (e: Exception) {
            Logger.global.e("Error parsing JSON: %s", e.toString() )
            false
        }
        if (!success) {
            throw IllegalArgumentException("Error parsing json configuration file $confData")
        }
        Logger.global.i("Loaded country specific configuration from %s", confData)
    }

    fun validateKeys(jsonObject: JSONObject?): Boolean {
        for (key in ConfigKey.values()) {
            if (jsonObject?.has(key.toString()) == false) {
                // Only these three keys may be absent. Every other ConfigKey must exist.
                if (key != ConfigKey.OrderSensorsUrl && key != ConfigKey.ShowBuildDateOnAboutScreen && key != ConfigKey.ShowMedicalDeviceOnAboutScreen) {
                    Logger.global.e("Missing JSON configuration key [%s] in %s", key.toString(), currentConfigFile)
                    return false
                }
            }
        }
        return true
    }

    /**
     * org.json throws JSONException when the key is absent, including for the optional keys.
     */
    fun getBoolean(tag: ConfigKey) = jsonObject.getBoolean(tag.toString())

    /** Whether the boolean setting tag is on; the name most callers use for getBoolean. */
    fun isEnabled(tag: ConfigKey): Boolean = getBoolean(tag)

    fun getFloat(tag: ConfigKey): Float = jsonObject.getDouble(tag.toString()).toFloat()

    fun getInt(tag: ConfigKey) = jsonObject.getInt(tag.toString())

    fun getString(tag: ConfigKey): String = jsonObject.getString(tag.toString())

    fun getValue(tag: ConfigKey): Double = jsonObject.getDouble(tag.toString())

    fun getIntValue(tag: ConfigKey): Int = getInt(tag)

    fun getConfig(tag: ConfigKey): String = getString(tag)

    /** The key's text; for a URL key (its name ends in Url) the URL as [getUrl] gives it. */
    fun getConfigValue(tag: ConfigKey): String =
        if (tag.toString().endsWith("Url")) getUrl(tag) else getString(tag)

    /**
     * The page a URL key names. A full http(s) URL is used as it is; a path (the plain form of
     * the configuration file) is a page of the document server, whose base URL is the setting
     * DocumentApiFactory.SERVER_URL_PREF. An empty value stays empty: the page is not offered.
     */
    fun getUrl(tag: ConfigKey): String {
        val value = getString(tag)
        if (value.isEmpty() || value.startsWith("http://") || value.startsWith("https://")) {
            return value
        }
        val server = App.prefs?.getString(DocumentApiFactory.SERVER_URL_PREF, null)
        return ServerClients.baseUrl(server, "the setting " + DocumentApiFactory.SERVER_URL_PREF) + value.trimStart('/')
    }
}
