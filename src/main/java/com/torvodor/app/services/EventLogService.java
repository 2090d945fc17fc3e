/*
 * Records an app error code in the database as background work. logError puts the code into an
 * intent queued under job ID 1003, and onHandleIntent reads it back, builds an AppErrorEntity and
 * saves it. A SQLException is logged rather than thrown.
 */
package com.torvodor.app.services;

import android.content.Context;
import android.content.Intent;

import com.torvodor.app.core.App;
import com.torvodor.app.database.AppErrorEntity;

import java.sql.SQLException;

import unnamed.AppComponent;
import unnamed.AppDatabase;
import unnamed.BackgroundIntentService;
import unnamed.Logger;

public class EventLogService extends BackgroundIntentService {

    private static final String LOG_ERROR = "logErrorAction";
    private static final String EVENT_CODE_EXTRA = "eventCodeExtra";
    public AppDatabase database;

    public static void logError(Context context, int eventCode) {
        Intent intent = new Intent(context, EventLogService.class)
                .setAction(LOG_ERROR)
                .putExtra(EVENT_CODE_EXTRA, eventCode);
        BackgroundIntentService.enqueueWork(context, EventLogService.class, 1003, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        AppComponent appComponent = (AppComponent) App.appComponent;
        // The database is fetched from the app component on each job.
        database = appComponent.jobSessionProvider.get();

        String action = intent.getAction();

        if (LOG_ERROR.equals(action)) {
            try {
                // An intent without the extra records error code 0.
                int eventCode = intent.getIntExtra(EVENT_CODE_EXTRA, 0);

                AppErrorEntity errorEvent = new AppErrorEntity();
                errorEvent.errorCode = eventCode;

                // A failed insert is only logged, so the error record is lost and no retry is
                // made.
                database.saveAppError(errorEvent);
            } catch (SQLException e) {
                Logger.tree.e(e, "Failed to insert app error.");
            }
        }
    }

}
