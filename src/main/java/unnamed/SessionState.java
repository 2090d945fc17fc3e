package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ends the account session by removing the stored user token (the key PreferenceWriter writes and
 * AppPrefs reads).
 */
public final class SessionState {

    private SessionState() {
    }

    /**
     * Removes the user token from the secure store ({@code secure} true) or the plain one. Does
     * nothing when no editor can be had.
     */
    public static void clearUserToken(Context context, boolean secure) {
        SharedPreferences.Editor editor = PreferenceEditorProvider.getEditor(context, secure);
        if (editor != null) {
            editor.remove("KEY_USER_TOKEN");
            editor.apply();
        }
    }
}
