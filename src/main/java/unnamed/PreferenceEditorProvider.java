package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An editor of one of the app's preference files, for PreferenceWriter.
 */
public final class PreferenceEditorProvider {

    private PreferenceEditorProvider() {
    }

    /**
     * An editor of the token file when secure is true, else of the main file; null without a
     * context.
     */
    public static SharedPreferences.Editor getEditor(Context context, boolean secure) {
        SharedPreferences preferences = secure
                ? PreferencesProvider2.getSecurePreferences(context)
                : PreferencesProvider2.getPreferences(context);
        return preferences == null ? null : preferences.edit();
    }
}
