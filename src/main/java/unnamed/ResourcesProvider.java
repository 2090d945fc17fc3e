/*
 * Exposes the base class's static getResources lookup through this final class, passing the
 * context straight through.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesProvider extends ResourcesProviderBase {
    public static Resources getResources(Context context) {
        return ResourcesProviderBase.getResources(context);
    }
}
