package unnamed;

import android.content.Context;

public class SingletonHolder {

    public static SingletonHolder INSTANCE = new SingletonHolder();
    public PackageManagerAccess cached = null;

    public static PackageManagerAccess getCache(Context context) {
        return INSTANCE.getOrCreate(context);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public final synchronized PackageManagerAccess getOrCreate(Context context) {
        if (cached == null) {
            // Prefers the application context so the cache doesn't hold an activity; falls back
            // when that is null.
            Context cContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            cached = new PackageManagerAccess(cContext);
        }
        
        return cached;
    }
}
