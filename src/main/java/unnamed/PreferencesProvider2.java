package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's two preference files, reached from a context: the main one (named after the package,
 * the file App.prefs and the component's Config read) and the one kept apart for the user's
 * token. Both are private to the app.
 */
public final class PreferencesProvider2 {

    /** Name suffix of the file that holds the user token. */
    public static final String SECURE_SUFFIX = "_secure";

    private PreferencesProvider2() {
    }

    /** The app's main preference file, or null without a context. */
    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The file the user token is moved to (TokenMigration), or null without a context. */
    public static SharedPreferences getSecurePreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(context.getPackageName() + SECURE_SUFFIX, Context.MODE_PRIVATE);
    }
}
