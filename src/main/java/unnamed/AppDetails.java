package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The "AppDetails" text the account server gets with a password change: the app's version, the
 * Android release and the phone model, separated by semicolons.
 */
public final class AppDetails {

    private AppDetails() {
    }

    public static String describe(Context context) {
        String version = "unknown";
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    version = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(e, "No package info for the app");
            }
        }
        return version + ";Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
