package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.torvodor.app.R;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.common.WebViewActivity;

/**
 * Intents for the help pages, the documents and the new-sensor screen. The help pages and
 * documents open WebViewActivity, whose intent action names the page.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    private static Intent helpPage(Context context, String action) {
        return new Intent(context, WebViewActivity.class).setAction(action);
    }

    /** The steps for applying a sensor. */
    public static Intent applySensorHelp(Context context) {
        return helpPage(context, "applySensor");
    }

    /** The steps for scanning a sensor. */
    public static Intent scanSensorHelp(Context context) {
        return helpPage(context, "scanSensor");
    }

    /** How to read the glucose screens. */
    public static Intent glucoseHelp(Context context) {
        return helpPage(context, "glucoseReadings");
    }

    /** The user's manual, in the user's glucose unit. */
    public static Intent userGuide(Context context) {
        return helpPage(context, "showManual");
    }

    public static Intent productInsert(Context context) {
        return helpPage(context, "showProductInsert");
    }

    public static Intent safetyInformation(Context context) {
        return helpPage(context, "showSafetyInformation");
    }

    public static Intent quickReferenceGuide(Context context) {
        return helpPage(context, "showQRG");
    }

    public static Intent quickStartGuide(Context context) {
        return helpPage(context, "showQSG");
    }

    /** The configured page of sensors that work with the app. */
    public static Intent compatibleSensors(Context context) {
        return WebViewLauncher.createTagIntent(context, ConfigKey.CompatibleSensorUrl,
                R.string.helpItemTitleCompatibleSensors);
    }

    /** The home screen showing how to apply and scan a new sensor. */
    public static Intent createIntent(Context context) {
        return HomeActivity.createNewSensorIntent(context);
    }

    /**
     * The app store page of a package; the referrer names who sent the user there.
     */
    public static Intent playStore(String packageName, String referrer) {
        Uri.Builder uri = new Uri.Builder()
                .scheme("market")
                .authority("details")
                .appendQueryParameter("id", packageName);
        if (referrer != null) {
            uri.appendQueryParameter("referrer", referrer);
        }
        return new Intent(Intent.ACTION_VIEW, uri.build()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The system's settings page of a package. */
    public static Intent detailsSettings(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
