/*
 * Runs a startup sequence when called. It checks that the cached app handle is active and reads
 * its application id. It then chains SettingsContinuation and ConfigLoader onto the settings
 * readiness task, both on the given executor. If shouldNotify is set, it also submits a
 * ReportSyncTask to the sync helper's background executor. It returns null, and any results come
 * only through the chained or submitted tasks.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public class InitTask implements Callable {

    public final StartupManager client;
    public final ExecutorService executor;
    public final SettingsSource taskSource;
    public final boolean shouldNotify;
    public final ReportSync syncHelper;

    public InitTask(
            StartupManager client,
            ExecutorService executor,
            SettingsSource taskSource,
            boolean shouldNotify,
            ReportSync syncHelper
            ) {
        this.client = client;
        this.executor = executor;
        this.taskSource = taskSource;
        this.shouldNotify = shouldNotify;
        this.syncHelper = syncHelper;
    }

    @Override
    public Object call() {
        StartupManager handler = this.client;
        ExecutorService executorService = this.executor;
        SettingsSource systemSettings = this.taskSource;
        AppHandle app = handler.settingsCache;
        // Runs before anything is scheduled, so if it throws, nothing below is chained or
        // submitted.
        app.ensureActive();
        String packageName = app.options.applicationId;
        // ConfigLoader is attached to the task returned by the first continueWith, not to
        // awaitReady directly.
        handler
                .settingsData
                .awaitReady()
                .continueWith(executorService, new SettingsContinuation(handler, systemSettings))
                .continueWith(executorService, new ConfigLoader(handler, packageName, systemSettings, executorService));
        // call() does not wait on the chain above before making this submission.
        if (this.shouldNotify) {
            ReportSync helper = this.syncHelper;
            SettingsSource task = this.taskSource;
            BackgroundTasks.submit(helper.backgroundExecutor, new ReportSyncTask(helper, task));
        }
        return null;
    }
}
