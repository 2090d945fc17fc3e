/*
 * Wraps GooglePlayServicesUtilLight to report the Play Services status for a fixed client version
 * and to build an intent, or a PendingIntent around it, that lets the user act on an error code.
 * getErrorCode asks the library for the status and replaces it with 18 while the library says
 * services may be updating. isGooglePlayServicesAvailable routes through getErrorCode with the
 * same constant that getErrorResolutionIntent puts into its referrer. A single shared INSTANCE is
 * exposed.
 */
package unnamed;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.wrappers.Wrappers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ApiAvailability {

    public static final ApiAvailability INSTANCE = new ApiAvailability();

    public int getPlayServicesStatus(Context context) {
        return GooglePlayServicesUtilLight.getApkVersion(context);
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return getErrorCode(context, 12451000);
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode,
                                                                int requestCode, String extraIntentPackageName) {
        Intent intent = getErrorResolutionIntent(context, errorCode, extraIntentPackageName);
        // No intent means no PendingIntent. FLAG_UPDATE_CURRENT makes an existing matching
        // PendingIntent take this intent's extras.
        return intent == null ? null : PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Intent getErrorResolutionIntent(Context context, int errorCode, String extraIntentPackageName) {
        // Codes 1 and 2 get a store intent carrying a referrer, code 3 gets a settings-details
        // intent for the services package, and any other code gets null.
        switch (errorCode) {
            case 1:
            case 2:
                if (context != null) {
                    JsonUtils.inspectDevice(context);
                }
                // referrer: gcore_<version>-<tracking id>-<package>-<version code>
                StringBuilder builder = Strings.newBuilderWithInt("gcore_", 12451000, "-");
                // The builder then gets the extra name, "-", the app package and "-" followed by
                // its version code. With a null context and no extra name, only "--" follows the
                // prefix.
                if (!TextUtils.isEmpty(extraIntentPackageName)) {
                    builder.append(extraIntentPackageName);
                }
                builder.append("-");
                if (context != null) {
                    builder.append(context.getPackageName());
                }
                builder.append("-");
                if (context != null) {
                    try {
                        // If the package info lookup fails, the version code segment is left empty
                        // and the intent is still returned.
                        builder.append(Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                return IntentFactory.playStore("com.google.android.gms", builder.toString());
            case 3:
                return IntentFactory.detailsSettings("com.google.android.gms");
            default:
                return null;
        }
    }

    public int getErrorCode(Context context, int clientVersion) {
        int connectionStatus = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, clientVersion);

        // The possibly-updating check takes the status just obtained, so any status can be
        // replaced by 18.
        return GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, connectionStatus) ? 18 : connectionStatus;
    }


}
