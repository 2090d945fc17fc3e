/*
 * Shows the ObserverRegistry entries as a scrolling list of dated rows and lets the user send them
 * as a log file over Bluetooth. onResume rebuilds the rows and adds logListener to the registry,
 * and onPause removes it. The share button runs exportLog, which creates a temp file in the cache
 * directory, stores its name in logFileName and posts a LogFileWriter. The writer writes the
 * entries and calls shareLog, which starts the Bluetooth activity with request code 101.
 * onActivityResult then deletes the file by the stored name, which survives recreation through the
 * saved instance state.
 */
package com.torvodor.app.ui.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.widget.ScrollViewExt;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppComponent;
import unnamed.Logger;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.FormattedEntry;
import unnamed.GlucoseUnit;
import unnamed.ObserverRegistry;
import unnamed.Provider2;
import unnamed.ScrollListenerAdapter;
import unnamed.ScrollToBottomRunnable;

public class ApplicationLogActivity extends BaseActivity {
    public LayoutInflater inflater;
    public LinearLayout eventLogContainer;
    public ScrollViewExt eventLogScroll;
    public Button shareLogButton;
    /**
     * Name, not path, of the pending export file inside getCacheDir(). It is null until the first
     * export and is saved across recreation.
     */
    public String logFileName;
    /**
     * Empty listener whose only role here is to be added in onResume and removed in onPause.
     */
    public ObserverRegistry.Listener logListener;

    /**
     * Writes one line per entry in the form "formatted timestamp, space, note, newline", then
     * starts sharing. If the write fails, the error text is shown, the file is deleted, and no
     * share starts.
     */
    class LogFileWriter implements Runnable {
        public File logFile;

        public LogFileWriter(File file) {
            this.logFile = file;
        }

        @Override
        public void run() {
            try (FileOutputStream fileOutputStream = new FileOutputStream(this.logFile)) {
                for (FormattedEntry formattedEntry : ObserverRegistry.getInstance().getObserverArray()) {
                    // Each entry's timestamp is converted with toDate and formatted by that
                    // entry's own formatter. The bytes use the platform default charset.
                    fileOutputStream.write((formattedEntry.formatter.format(formattedEntry.timestamp.toDate()) + " " + formattedEntry.note + "\n").getBytes());
                }
                fileOutputStream.close();
                // Sharing starts only after every entry is written, so the receiving activity gets
                // the complete file.
                ApplicationLogActivity.shareLog(ApplicationLogActivity.this);
            } catch (IOException e) {
                String message = "Unable to create file " + e.getMessage();
                // Toast duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(ApplicationLogActivity.this, message, 1).show();
                this.logFile.delete();
            }
        }
    }

    public ApplicationLogActivity() {
        String str = null;
        this.logFileName = str;
        // logFileName starts null, which onActivityResult treats as no file to delete.
        this.logListener = new ObserverRegistry.Listener() { };
    }

    /**
     * Static accessor that exposes the scroll view to code outside this class.
     */
    public static ScrollViewExt getEventLogScroll(ApplicationLogActivity activity) {
        return activity.eventLogScroll;
    }

    // Hands the flag back unchanged; nothing is stored on the activity.
    public static boolean setFlag(ApplicationLogActivity activity, boolean flag) {
        return flag;
    }

    /**
     * Rebuilds the list from scratch. Existing rows are removed first, so repeated calls never
     * duplicate them, and an empty registry leaves the container empty.
     */
    public void refreshEventLog() {
        this.eventLogContainer.removeAllViews();
        for (FormattedEntry formattedEntry : ObserverRegistry.getInstance().getObserverArray()) {
            // Inflated with a null parent, so the row's size comes from the params below. That
            // means wrap content (-2) in both directions, list_margin on the left, top and right,
            // and no bottom margin.
            View inflate = this.inflater.inflate(R.layout.row_event_log, null);
            TextView textView = (TextView) inflate.findViewById(R.id.row_event_log_tv_message);
            ((TextView) inflate.findViewById(R.id.row_event_log_tv_date)).setText(formattedEntry.formatter.format(formattedEntry.timestamp.toDate()));
            textView.setText(formattedEntry.note);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            int dimension = (int) getResources().getDimension(R.dimen.list_margin);
            layoutParams.setMargins(dimension, dimension, dimension, 0);
            this.eventLogContainer.addView(inflate, layoutParams);
        }
    }

    public void exportLog() {
        try {
            // createTempFile picks a unique name with a "torvodor_" prefix. Only the name is
            // kept, and it is later resolved against getCacheDir(), so both must point at the same
            // directory.
            File createTempFile = File.createTempFile("torvodor_", ".log", this.eventLogScroll.getContext().getCacheDir());
            // The Thread serves only as a Runnable: post runs its run() on the view's UI thread,
            // which calls LogFileWriter.run there. No separate thread is started, and the writer's
            // toasts run on the UI thread.
            Thread thread = new Thread(new LogFileWriter(createTempFile));
            // The name is stored before the writer runs, because shareLog rebuilds the file path
            // from it. If createTempFile throws, nothing is posted and logFileName keeps its
            // earlier value.
            this.logFileName = createTempFile.getName();
            this.eventLogScroll.post(thread);
        } catch (IOException e) {
            StringBuilder append = new StringBuilder().append("Unable to create file ");
            StringBuilder append2 = append.append(e.getMessage());
            Toast.makeText(this.eventLogScroll.getContext(), append2.toString(), 1).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder append = new StringBuilder().append("Share Intent result ").append(resultCode).append(", request ");
        StringBuilder append2 = append.append(requestCode);
        String message = append2.toString();
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code that shareLog uses. Only a resultCode of 0 shows the toast, but
        // the file is deleted for any result once a name is known.
        if (requestCode == 101) {
            if (resultCode == 0) {
                Toast.makeText(this.eventLogScroll.getContext(), "Log exported", 1).show();
            }
            if (this.logFileName != null) {
                new File(getCacheDir(), this.logFileName).delete();
            }
            return;
        }
        StringBuilder append3 = new StringBuilder().append("Unknown request code ").append(requestCode);
        String message2 = append3.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logFileName is restored first, so a share result that arrives after recreation can still
        // find and delete the file.
        if (savedInstanceState != null) {
            this.logFileName = savedInstanceState.getString("logFileName");
        }
        setContentView(R.layout.applicationlog_activity);
        this.inflater = getLayoutInflater();
        setupToolbarNavigation();
        this.eventLogContainer = (LinearLayout) findViewById(R.id.event_log_ll);
        this.eventLogScroll = (ScrollViewExt) findViewById(R.id.event_log_scroll);
        this.shareLogButton = (Button) findViewById(R.id.share_log_btn);
        this.shareLogButton.setOnClickListener(view -> exportLog());
        this.eventLogScroll.setScrollViewListener(new ScrollListenerAdapter(this));
        // Visibility 0 is View.VISIBLE.
        this.shareLogButton.setVisibility(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null name is stored as null and read back as null.
        outState.putString("logFileName", this.logFileName);
    }

    @Override
    public void onPause() {
        super.onPause();
        ObserverRegistry.getInstance().removeListener(this.logListener);
    }

    @Override
    public void onResume() {
        // Rows are rebuilt before the listener is added. The scroll to the bottom is queued on the
        // scroll view rather than run at once.
        super.onResume();
        refreshEventLog();
        ObserverRegistry.getInstance().addListener(this.logListener);
        this.eventLogScroll.post(new ScrollToBottomRunnable(this));
    }

    /**
     * Static so LogFileWriter can call it with the outer activity. The authority is the
     * application package name plus .fileprovider, so a.b gives a.b.fileprovider. If no provider
     * with that authority resolves (flags 128, GET_META_DATA), the method returns without any
     * message.
     */
    public static void shareLog(ApplicationLogActivity applicationLogActivity) {
        Context context = applicationLogActivity.eventLogScroll.getContext();
        StringBuilder append = new StringBuilder().append(context.getApplicationContext().getPackageName());
        String authority = append.append(".fileprovider").toString();
        if (applicationLogActivity.eventLogScroll.getContext().getApplicationContext().getPackageManager().resolveContentProvider(authority, 128) != null) {
            Uri uriForFile = FileProvider.getUriForFile(applicationLogActivity.eventLogScroll.getContext(), authority, new File(applicationLogActivity.getCacheDir(), applicationLogActivity.logFileName));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving activity read the
            // content URI. The SEND action is replaced by SEND_MULTIPLE below, which carries the
            // single URI in a list.
            intent.setFlags(1);
            ArrayList arrayList = new ArrayList();
            arrayList.add(uriForFile);
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            intent.setType("image/*");
            PackageManager packageManager = applicationLogActivity.eventLogScroll.getContext().getPackageManager();
            // With no matching activities the method ends silently. Otherwise the loop picks the
            // first activity whose package is com.android.bluetooth.
            List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            if (!queryIntentActivities.isEmpty()) {
                boolean btintent_exists = false;
                String package_name = null;
                String activity_name = null;
                Iterator it = queryIntentActivities.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ResolveInfo resolveInfo = (ResolveInfo) it.next();
                        package_name = resolveInfo.activityInfo.packageName;
                        if (package_name.equals("com.android.bluetooth")) {
                            activity_name = resolveInfo.activityInfo.name;
                            btintent_exists = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // package_name and activity_name are used only here, after the loop has found a
                // match. setClassName then makes the intent explicit to that Bluetooth activity.
                if (btintent_exists) {
                    intent.setClassName(package_name, activity_name);
                    Object[] args = {intent};
                    Logger.TREE.d("StartingActvity: %s", args);
                    applicationLogActivity.startActivityForResult(intent, 101);
                    return;
                }
                // Shown when handlers exist but none belongs to the Bluetooth package.
                Toast.makeText(applicationLogActivity.eventLogScroll.getContext(), "Not found", 1).show();
            }
        }
    }

    @Override
    public void injectDependencies(ComponentHolder holder) {
        // The holder must be an AppComponent or the cast throws. Every field assigned here is
        // inherited rather than declared in this class.
        AppComponent component = (AppComponent) holder;
        this.jobSession = component.provideJobTrackerProvider.get();
        this.timeFunctions = component.provideLocationTrackerProvider.get();
        this.jobFactory = component.retryQueueProvider.get();
        this.trendSetting = component.trendSetting;
        this.webApi = component.deleteAcceptanceHelperProvider.get();
        this.intValue = component.intProvider.get();
        this.intTwoValue = component.intTwoProvider.get();
        this.longValue = component.deminimizeProvider.get();
        this.notificationIntent = component.notificationIntent;
        this.countMapProvider = component.countMapProvider;
        this.pendingFlagValue = component.pendingFlagProvider.get();
        this.pendingFlag = component.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitSetting = component.glucoseUnitSetting;
        this.uploadRequest = component.localDataDeleterProvider.get();
        this.preferences = component.privacyPreferencesProvider.get();
        this.timer = component.nudgePreferenceProviderProvider.get();
        this.uploadHelper = component.nudgeSchedulerProvider.get();
        this.uploadWorker = component.nudgeNotificationHandlerFactoryProvider.get();
    }
}
