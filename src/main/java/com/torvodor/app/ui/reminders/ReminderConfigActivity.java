/*
 * Opens an editor for a single reminder, either a timer or an alarm. Both factory methods put the
 * entity under the same extra key, so onCreate tells the two kinds apart only by its runtime
 * class. On first creation it wraps the entity in fragment arguments and adds the matching config
 * fragment to the content container. The fragment then does the editing itself.
 */
package com.torvodor.app.ui.reminders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.database.TimerEntity;

import unnamed.AlarmConfigFragment;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import androidx.fragment.app.FragmentTransaction;
import unnamed.GlucoseUnit;
import unnamed.Provider2;
import unnamed.TimerConfigFragment;

@BaseSensorActivity.MenuResource(R.menu.default_menu)
public class ReminderConfigActivity extends BaseActivity
{
    /**
     * The entity is stored as a Parcelable, matching the getParcelableExtra read in onCreate;
     * newTimerIntent uses the same key.
     */
    public static Intent newAlarmIntent(Context context, AlarmEntity alarm)
    {
        return new Intent(context, ReminderConfigActivity.class)
                .putExtra("com.freestylelibre2.app.ca.extras.REMINDER", alarm);
    }

    public static Intent newTimerIntent(Context context, TimerEntity timer)
    {
        return new Intent(context, ReminderConfigActivity.class)
                .putExtra("com.freestylelibre2.app.ca.extras.REMINDER", timer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_config_activity);
        setupToolbarNavigation();
        getSupportActionBar().setTitle(R.string.setReminder);

        // Read before the saved-state check but used only on first creation.
        Parcelable reminder = getIntent().getParcelableExtra("com.freestylelibre2.app.ca.extras.REMINDER");
        // If the extra is missing or is neither a TimerEntity nor an AlarmEntity, no fragment is
        // added and the content area stays empty. Recreated from its saved state, the screen keeps
        // the editor the system restored.
        if (savedInstanceState != null)
        {
            return;
        }
        // TimerEntity is tested first; a timer is passed to its fragment under the argument key
        // "timer", an alarm below under "alarm".
        if (reminder instanceof TimerEntity)
        {
            BaseFragment fragment = new TimerConfigFragment();
            Bundle args = new Bundle();
            args.putParcelable("timer", (TimerEntity) reminder);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.reminderConfigContent, fragment, null);
            // commit schedules the transaction, so the fragment is attached shortly after onCreate
            // returns rather than immediately.
            fragmentTransaction.commit();
        }
        else if (reminder instanceof AlarmEntity)
        {
            BaseFragment fragment = new AlarmConfigFragment();
            Bundle args = new Bundle();
            args.putParcelable("alarm", (AlarmEntity) reminder);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.reminderConfigContent, fragment, null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Same wiring as the other screens: casts to AppComponent and copies resolved instances or
     * providers into the inherited fields.
     */
    @Override
    public void inject(ComponentHolder componentHolder)
    {
        // Inject dependencies
        AppComponent appComponent = (AppComponent) componentHolder;

        this.database = appComponent.databaseProvider.get();
        this.clock = appComponent.clockProvider.get();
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
        this.alarmController = appComponent.alarmControllerProvider.get();
        this.uploadWorker = appComponent.uploadWorkerProvider.get();
    }
}
