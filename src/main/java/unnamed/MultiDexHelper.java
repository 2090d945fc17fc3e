package unnamed;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Installs the app's secondary dex files before any class in them is loaded, through androidx
 * multidex. Where the runtime loads every dex itself, or there is no dex at all (a JVM host),
 * multidex finds nothing to do.
 */
public final class MultiDexHelper {

    private MultiDexHelper() {
    }

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
