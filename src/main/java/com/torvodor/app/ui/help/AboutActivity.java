package com.torvodor.app.ui.help;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.torvodor.app.R;

import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.LogoHelper;

/**
 * Shows the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    /**
     * Button handler of the screen's dialogs: closes the dialog.
     */
    public static void onDialogClick(DialogInterface dialog, Integer which) {
        dialog.dismiss();
    }

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        injectSensorBase(component);
        analyticsTracker = component.preferenceProvider.get();
        settingsRouter = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        TextView appName = findViewById(R.id.about_appName);
        appName.setText(getString(R.string.app_name) + " " + versionName());
        LogoHelper.bindLogo(this, findViewById(R.id.about_logo));
    }

    /**
     * The installed version name, or an empty string when the package can't be looked up.
     */
    public final String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
