/*
 * Moves the user token from the plain preference file into the secure store and checks that the
 * move is done; migrateToken returns true for any non-null context, whether or not anything was
 * moved.
 */
package unnamed

import android.content.Context

object TokenMigration {
    @JvmStatic
    fun migrateToken(ctx: Context?): Boolean {
        if (ctx == null) return false
        val oldToken = AppPrefs.getUserToken(ctx, encrypted = false)
        // The strict read keeps the plain fallback from counting as a secure token, so an existing
        // secure token is kept and the plain one is only cleared.
        val newToken = AppPrefs.getUserToken(ctx, encrypted = true, strict = true)
        if (oldToken != null) {
            if (newToken == null) PreferenceWriter.setUserToken(ctx, oldToken)
            SessionState.clearUserToken(ctx, false)
        }
        return true
    }

    @JvmStatic
    fun isTokenMigrated(ctx: Context?): Boolean {
        if (ctx == null) return false
        val oldToken = AppPrefs.getUserToken(ctx, encrypted = false)
        val newToken = AppPrefs.getUserToken(ctx, encrypted = true)
        // token values are not written to the log, only whether they are present
        Logger.v("Verifying Migration of User Token: Old Token: ${if (oldToken == null) "null" else "<redacted>"}; New Token: ${if (newToken == null) "null" else "<redacted>"}")
        return oldToken == null && newToken != null
    }
}
