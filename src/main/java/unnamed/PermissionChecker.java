/*
 * Wraps a Context to answer questions about calling apps: whether a uid owns a package, whether
 * the caller is an instant app, and application or package info lookups through the
 * PackageManager. Package ownership is checked by scanning the uid's packages before API 19 and
 * through AppOpsManager from API 19 on.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.google.android.gms.common.wrappers.InstantApps;

public class PermissionChecker {
    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    @TargetApi(19)
    public final boolean checkPackageOp(int uid, String packageName) {
        int sdkInt = Build.VERSION.SDK_INT;
        // AppOpsManager exists only from API 19, so older releases scan the package names listed
        // for the uid; a null name or null list gives false.
        if (sdkInt < 19) {
            String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && packagesForUid != null) {
                for (String name : packagesForUid) {
                    if (packageName.equals(name)) {
                        return true;
                    }
                }
            }
            return false;
        }
        try {
            ((AppOpsManager) this.context.getSystemService("appops")).checkPackage(uid, packageName);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A call from this app's own process is judged by InstantApps on the local context.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(this.context);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // PackageManager.isInstantApp(String) needs API 26, so older releases report false.
        if (sdkInt < 26) {
            return false;
        }
        String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (nameForUid != null) {
            return this.context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
