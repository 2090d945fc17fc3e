/*
 * Holds a URI, while authority and path are set to empty strings instead of being parsed from it.
 */
package unnamed;

import android.net.Uri;

public final class ConfigContext {
    public final String path;
    public final String authority;
    public final Uri uri;

    public ConfigContext(Uri uri) {
        this.uri = uri;
        this.authority = "";
        this.path = "";
    }
}
