/*
 * Lazily creates one shared PackageManagerWrapper and returns it for every later call.
 */
package unnamed;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import android.content.Context;

public class SingletonHolder {

    public static SingletonHolder INSTANCE = new SingletonHolder();
    public PackageManagerWrapper cached = null;

    public static PackageManagerWrapper getCache(Context context) {
        return INSTANCE.getOrCreate(context);
    }

    /**
     * Synchronized, so concurrent first calls still create only one wrapper.
     */
    public final synchronized PackageManagerWrapper getOrCreate(Context context) {
        if (cached == null) {
            // The application context is preferred, so the cached wrapper is not tied to a
            // shorter-lived context. Later calls ignore their context argument.
            Context cContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            cached = new PackageManagerWrapper(cContext);
        }
        
        return cached;
    }
}
