/*
 * Shows all alarms and timers in a list with a headline about the next one due, and opens editors
 * for them. onCreate sets up the list and subscribes to reminderSource. Each emission from it
 * makes loadReminders query the database on io threads and combine the results into a
 * ReminderData. showReminders then feeds the adapter and sets the headline. onDestroy disposes the
 * subscription. The add button proposes an alarm at the next full hour. Tapping a row opens the
 * editor for that timer or alarm.
 */
package com.torvodor.app.ui.reminders;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.TimerEntity;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.ui.widget.CountDownTextView;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import unnamed.AccountEvents;
import unnamed.AlertDialogHelper;
import unnamed.AlarmsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.AppDatabase;
import unnamed.BaseAlarmEntity;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import unnamed.DateTimeHelper;
import unnamed.DialogFactory;
import unnamed.DrawerActivity;
import unnamed.FslEventBundle;
import unnamed.GlucoseUnit;
import unnamed.IterableUtils;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import unnamed.Preconditions;
import unnamed.Provider2;
import unnamed.ReminderClickListener;
import unnamed.ReminderData;
import unnamed.ReminderScrollListener;
import io.reactivex.schedulers.Schedulers;
import unnamed.SkippingDividerDecoration;
import unnamed.TimeSource;
import unnamed.TimerAlarmAdapter;
import unnamed.TimerType;

@BaseSensorActivity.RequiresNfc
@BaseSensorActivity.MenuResource(R.menu.default_menu)
public class ReminderListActivity extends DrawerActivity
{
    /**
     * Only the fact of an emission matters; the emitted entity is ignored and everything is
     * reloaded.
     */
    public Observable<BaseAlarmEntity> reminderSource;

    public CountDownTextView countdownText;
    public RecyclerView reminderList;

    /**
     * This field, together with alarmController and clock below, hides a base-class field of the
     * same name. inject therefore assigns both copies from the same provider, once through super.
     * and once through this.
     */
    public AppDatabase database;

    public AlarmsManager alarmController;

    public Button addReminderButton;

    public TimeSource clock;

    public TimerAlarmAdapter mAdapter;

    /**
     * Holds the reload pipeline so onDestroy can stop it; null if onCreate never reached the
     * subscribe.
     */
    private Disposable reminderSubscription;

    public final RecyclerView.OnScrollListener scrollListener = new ReminderScrollListener(this);

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
     * activities above it are finished.
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, ReminderListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void inject(ComponentHolder componentHolder)
    {
        AppComponent appComponent = (AppComponent) componentHolder;

        // The super. assignments fill the base-class copies that this class's own fields hide; the
        // this. assignments at the end fill the local ones.
        super.database = appComponent.databaseProvider.get();
        super.clock = appComponent.clockProvider.get();
        this.jobFactory = appComponent.jobFactoryProvider.get();
        this.trendSetting = appComponent.trendSettingProvider;
        this.webApi = appComponent.webApiProvider.get();
        this.intValue = appComponent.intValueProvider.get();
        this.intTwoValue = appComponent.intTwoValueProvider.get();
        this.longValue = appComponent.longValueProvider.get();
        this.notificationIntent = appComponent.notificationIntentProvider;
        this.countMap = appComponent.countMapProvider;
        this.pendingFlagValue = appComponent.pendingFlagValueProvider.get();
        this.pendingFlag = appComponent.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitSetting = appComponent.glucoseUnitSettingProvider;
        this.uploadRequest = appComponent.uploadRequestProvider.get();
        this.tracker = appComponent.trackerProvider.get();
        this.timer = appComponent.timerProvider.get();
        super.alarmController = appComponent.alarmControllerProvider.get();
        this.uploadWorker = appComponent.uploadWorkerProvider.get();
        this.firstName = appComponent.drawerStateProvider.get();
        this.lastName = appComponent.drawerSettingsProvider.get();
        this.homeIntentSupplier = appComponent.notificationIntentProvider;
        this.alarmController = appComponent.alarmControllerProvider.get();
        this.database = appComponent.databaseProvider.get();
        this.clock = appComponent.clockProvider.get();
        this.reminderSource = appComponent.reminderSourceProvider.get();
    }

    /**
     * The base class is given the id of the reminders navigation item.
     */
    @Override
    public int getCheckedMenuId()
    {
        return R.id.navigation_item_reminders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_list_activity);

        countdownText = findViewById(R.id.nextReminderText);
        reminderList = findViewById(R.id.reminderList);
        addReminderButton = findViewById(R.id.addReminderButton);

        addReminderButton.setOnClickListener(this::onClickAddReminder);

        reminderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        reminderList.addItemDecoration(new SkippingDividerDecoration(this));
        // Row taps go to ReminderItemClickListener, which maps each entity type to its editor
        // Intent.
        mAdapter = new TimerAlarmAdapter(new ReminderItemClickListener(), tracker);
        reminderList.setAdapter(mAdapter);
        reminderList.addOnScrollListener(scrollListener);

        // Reload all reminder data whenever the reminder source emits. A failed load shows its
        // error and becomes empty, so the next change still reloads.
        reminderSubscription = reminderSource.flatMap((reminder) ->
                loadReminders().toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(this::onLoadError)
                        .onErrorResumeNext(Observable.empty())
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showReminders, this::onLoadError);

        // When alarms are disabled in the settings, an OK/Cancel dialog offers to open this app's
        // notification settings, identified by its package name.
        if (!alarmController.getAlarmSettings().alarmsEnabled)
        {
            AlertDialogHelper.showOkCancelDialog(this, 0, R.string.notifications_disabled, 0, (dialog, which) ->
                        {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            int sdkInt = Build.VERSION.SDK_INT;
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            Logger.TREE.d("StartingActvity: %s", intent);
                            startActivity(intent);
                            return null;
                        }, null)
                    .show();
        }
    }

    @Override
    public void onDestroy()
    {
        if (reminderSubscription != null)
        {
            reminderSubscription.dispose();
        }
        // Disposing before the base teardown stops pending reloads from updating views of a
        // destroyed screen.
        super.onDestroy();
    }

    public void showReminders(ReminderData data)
    {
        mAdapter.setData(data);

        // Cleared on every reload, then one of the three branches below sets fresh content.
        countdownText.reset();

        BaseAlarmEntity nextAlarm = data.getNextReminder();

        if (nextAlarm instanceof TimerEntity)
        {
            TimerEntity nextTimer = (TimerEntity) nextAlarm;
            countdownText.setTextPrefix(getString(R.string.nextReminderPrompt));
            // An automatic timer gets the scan-sensor suffix; any other timer gets its own label,
            // e.g. ", Lunch".
            if (nextTimer.getType() == TimerType.AUTOMATIC)
            {
                countdownText.setTextSuffix(String.format(", %s", getString(R.string.scanSensor)));
            }
            else
            {
                countdownText.setTextSuffix(String.format(", %s", nextTimer.getLabel()));
            }
            // The countdown runs to the timer's next trigger instant, in epoch milliseconds.
            countdownText.setEndTimeMillis(nextTimer.getNextTriggerTime().getMillis());
        }
        else if (nextAlarm instanceof AlarmEntity)
        {
            BaseAlarmEntity alarm = (AlarmEntity) nextAlarm;
            DateTime alarmTime = nextAlarm.getNextTriggerTime();
            // A trigger later today shows only the time. On any other day the weekday is added as
            // well.
            int flags = DateTimeHelper.isToday(alarmTime) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY;
            String nextAlarmText = getString(R.string.nextAlarmPrompt, DateTimeHelper.formatInstant(this, alarmTime, flags), alarm.getLabel());
            countdownText.setText(nextAlarmText);
        }
        else
        {
            // With no next reminder, the text depends only on whether the automatic timer in the
            // list is enabled.
            TimerEntity autoTimer = (TimerEntity) IterableUtils.find(data.timers, TimerEntity::isAutomatic);
            if (autoTimer.isEnabled())
            {
                countdownText.setText(R.string.noActiveRemindersAutoScanSensorEnabled);
            }
            else
            {
                countdownText.setText(R.string.noActiveReminders);
            }
        }
    }

    /**
     * Runs four queries, each subscribed on the io scheduler, so they can run concurrently. The
     * zips wait for all four, join alarms followed by timers into one list, and build ReminderData
     * from the full list and the active list. If any query fails, the whole Single fails.
     */
    public Single<ReminderData> loadReminders()
    {
        Single<List<AlarmEntity>> alarms = Single.fromCallable(((AppDatabaseImpl) database).alarmDao::queryForAll).subscribeOn(Schedulers.io());
        Single<List<TimerEntity>> timers = Single.fromCallable(((AppDatabaseImpl) database).timerDao::queryForAll).subscribeOn(Schedulers.io());
        Single<List<AlarmEntity>> activeAlarms = Single.fromCallable(database::getActiveAlarms).subscribeOn(Schedulers.io());
        Single<List<TimerEntity>> activeTimers = Single.fromCallable(database::getActiveTimers).subscribeOn(Schedulers.io());

        // All reminders first, then the active ones
        return Single.zip(
                Single.zip(alarms, timers, (a, t) -> kotlin.collections.CollectionsKt.<BaseAlarmEntity>plus(a, t)),
                Single.zip(activeAlarms, activeTimers, (a, t) -> kotlin.collections.CollectionsKt.<BaseAlarmEntity>plus(a, t)),
                ReminderData::new
        );
    }

    /**
     * Called for a failed single load inside the flatMap and for an error from reminderSource
     * itself. It logs the error, shows the generic unexpected-error dialog and records the error
     * code.
     */
    public void onLoadError(Throwable err)
    {
        String logString = "Failed to load reminder data";
        Logger.TREE.e(err, logString);
        AccountEvents.EventType eventType = AccountEvents.EventType.SYS_UNEXPECTED;
        AlertDialogHelper.showDialogByResId(this, 0, Preconditions.getMessageRes(eventType), 0, DialogFactory.defaultAction)
                .show();

        EventLogService.logError(this, eventType.code);
    }

    public void onClickAddReminder(View v)
    {
        // The proposed time is the next full hour: 14:25:40 becomes 15:00:00. Near midnight it
        // wraps, so 23:10 becomes 00:00 of local time.
        LocalTime initialTime = Preconditions.now(clock)
                .plusHours(1)
                .hourOfDay().roundFloorCopy()
                .toLocalTime();

        // The proposed alarm uses the rounded time and the default reminder label.
        Intent intent = ReminderConfigActivity.newAlarmIntent(this, new AlarmEntity(initialTime, getString(R.string.myReminder)));

        ((FslEventBundle) ((Analytics) tracker).createEvent("didPress_addReminder")).dispatch();
        Logger.TREE.d("StartingActvity: %s", intent);
        // Started for a result with request code 100, unlike the editors opened from list taps.
        startActivityForResult(intent, 100);
    }

    /**
     * Items of any other type are ignored, so tapping them does nothing.
     */
    public final class ReminderItemClickListener implements ReminderClickListener
    {
        @Override
        public void onItemClicked(Object item)
        {
            if (item instanceof TimerEntity)
            {
                Intent intent = ReminderConfigActivity.newTimerIntent(ReminderListActivity.this, (TimerEntity) item);
                Logger.TREE.d("StartingActvity: %s", intent);
                startActivity(intent);
            }
            else if (item instanceof AlarmEntity)
            {
                Intent intent = ReminderConfigActivity.newAlarmIntent(ReminderListActivity.this, (AlarmEntity) item);
                Logger.TREE.d("StartingActvity: %s", intent);
                startActivity(intent);
            }
        }
    }
}
