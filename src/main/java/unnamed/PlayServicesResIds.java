/*
 * Exposes one string resource id from the app's R class, assigned at class initialization.
 */
package unnamed;

import com.freestylelibre2.app.ca.R;

public final class PlayServicesResIds {
    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
    }
}
