/*
 * Static readers over two preference stores: the private file named after the package, and the
 * stores handed out by PreferencesProvider2, including its secure one for the user token. Readers
 * that open the package file directly return null for a null context, and boolean flags default to
 * false when never written.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

object AppPrefs {
    @JvmStatic
    fun getLastVersionThatCompletedUpload(ctx: Context?): String? {
        val name = ctx?.packageName
        val prefs = ctx?.getSharedPreferences(name, Context.MODE_PRIVATE)
        return prefs?.getString("KEY_LAST_VERSION_THAT_COMPLETED_UPLOAD", null)
    }

    @JvmStatic
    fun didUserAcceptHipaa(ctx: Context?): Boolean {
        val prefs = PreferencesProvider2.getPreferences(ctx)
        return prefs?.getBoolean("did_user_accept_hipaa", false) ?: false
    }

    @JvmStatic
    fun getDefaultUserToken(ctx: Context?): String? = getUserToken(ctx)

    @JvmStatic
    fun getUserTokenFor(ctx: Context?, encrypted: Boolean): String? = getUserToken(ctx, encrypted)

    /**
     * Reads the plain-file token first, then the token from the chosen store: the secure store
     * when encrypted, otherwise the same plain file again. Non-strict calls fall back to the plain
     * token when the chosen store has none; strict calls return only the chosen store's value.
     * Example: secure empty and plain "t" gives "t", or null under strict.
     */
    @JvmStatic
    fun getUserToken(ctx: Context?, encrypted: Boolean = true, strict: Boolean = false): String? {
        val name = ctx?.packageName
        var prefs: SharedPreferences? = ctx?.getSharedPreferences(name, Context.MODE_PRIVATE)
        val unencryptedToken = prefs?.getString("KEY_USER_TOKEN", null)
        prefs = if (encrypted) {
            ctx?.let { PreferencesProvider2.getSecurePreferences(it) }
        } else {
            ctx?.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        }
        val encryptedToken = prefs?.getString("KEY_USER_TOKEN", null)
        return if (strict) encryptedToken else encryptedToken ?: unencryptedToken
    }

    @JvmStatic
    fun isAlarmTutorialCompletedOnce(ctx: Context?): Boolean {
        val prefs = PreferencesProvider2.getPreferences(ctx)
        return prefs?.getBoolean("alarm_tutorial_completed_once", false) ?: false
    }

    /**
     * Whether the registration form's contact opt-in starts at "yes" when it is not asked: under
     * HIPAA auth the answer to the HIPAA authorization, given before the form, stands in for it.
     */
    @JvmStatic
    fun getContactOptInDefault(ctx: Context?): Boolean = didUserAcceptHipaa(ctx)

    @JvmStatic
    fun shouldShowRequestLocationPermissionRationale(ctx: Context?): Boolean {
        val prefs = PreferencesProvider2.getPreferences(ctx)
        return prefs?.getBoolean("should_show_request_location_permission_rationale", false) ?: false
    }
}
