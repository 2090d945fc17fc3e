package com.torvodor.app.ui.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.torvodor.app.R;
import com.torvodor.app.ui.common.DataMigrationActivity;

import java.io.File;

import unnamed.AboutDialogClickAction;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.FileCopyTask;
import unnamed.LogoHelper;

/**
 * Shows the app's name and installed version, and a Support button whose choices open the
 * application log or share a copy of the app's database.
 */
public class AboutActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    /**
     * Click handler of the screen's Support dialog: choice 0 opens the application log, choice 1
     * copies the database (files/apollo.db) into the cache and shares the copy; then closes the dialog.
     */
    public static void onDialogClick(DialogInterface dialog, Integer which) {
        Context context = ((Dialog) dialog).getContext();
        if (which == 0) {
            context.startActivity(new Intent(context, ApplicationLogActivity.class));
        } else {
            new FileCopyTask(new File(context.getCacheDir(), DataMigrationActivity.DATABASE_FILE_NAME).getPath(), null, false)
                    .share(context, FileCopyTask.ShareMode.DB_SHARE, DataMigrationActivity.getLegacyDatabase(context).getPath());
        }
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
        findViewById(R.id.about_support).setOnClickListener(view -> new AlertDialog.Builder(this)
                .setItems(R.array.aboutSupportChoices, (dialog, which) -> AboutDialogClickAction.INSTANCE.invoke(dialog, which))
                .show());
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
