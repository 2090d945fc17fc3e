/*
 * Tone picker for one alarm channel: low, high, or any other channelId, which is treated as signal
 * loss. onCreate turns alarmToneList into SoundItems, marks the entry whose title equals
 * menuItem.groupId, and hands them to SoundListAdapter, which reports taps to onSoundSelected for
 * a preview. onSaveClick stores the picked index, or menuItem.importance if nothing was tapped,
 * through AlarmsManager.setAlarmTone. Save and cancel both log an event and finish. A single
 * ringtone field keeps at most one preview playing, and onPause stops it.
 */
package com.torvodor.app.ui.alarm;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freestylelibre2.app.ca.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmsManager;
import unnamed.AlarmKind;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.DividerItemDecoration2;
import unnamed.FslEventBundle;
import unnamed.GlucoseUnit;
import unnamed.NotificationChannelData;
import unnamed.Provider2;
import unnamed.SoundItem;
import unnamed.SoundListAdapter;

public class AlarmSetupGlucoseSoundActivity extends BaseActivity implements SoundListAdapter.OnSoundSelectedListener {

    /**
     * Read from the intent; groupId preselects a row and importance is the tone index kept when
     * nothing new is chosen.
     */
    public NotificationChannelData menuItem;
    public List<SoundItem> toneItems;
    public RecyclerView soundListView;
    /**
     * Stays 0, the first tone, when no name matches groupId.
     */
    public int selectedIndex = 0;
    /**
     * Null until the user taps a row; onSaveClick then falls back to menuItem.importance.
     */
    public SoundItem selectedTone;
    public Ringtone ringtone;
    public AlarmsManager alarmSettings;


    @Override
    public void inject(ComponentHolder holder) {
        AppComponent c = (AppComponent) holder;
        appConfig = c.appConfigProvider.get();
        sharedState = c.sharedStateProvider.get();
        lifecycleObserver = c.lifecycleObserverProvider.get();
        dateSource = c.dateSource;
        sessionManager = c.sessionManagerProvider.get();
        navigationHelper = c.navigationHelperProvider.get();
        permissionHelper = c.permissionHelperProvider.get();
        sensorRepository = c.sensorRepositoryProvider.get();
        startIntentProvider = c.startIntentProvider;
        termsSource = c.termsSource;
        autoSignalLossPref = c.autoSignalLossPrefProvider.get();
        localeSource = c.localeSource;
        Provider2<GlucoseUnit> glucoseUnitSource = c.glucoseUnitProvider;
        eventBus = c.eventBusProvider.get();
        analytics = c.analyticsProvider.get();
        dialogManager = c.dialogManagerProvider.get();
        super.alarms = c.alarmControllerProvider.get();
        notificationHelper = c.notificationHelperProvider.get();
        alarmSettings = c.alarmControllerProvider.get();
    }

    // Log analytics when user selects cancel
    public void onCancelClick(View v) {
        // Channel ids other than the low and high strings are logged as signal loss.
        String channelId = menuItem.channelId;
        if (channelId.equals(getString(R.string.alarm_low_glucose))) {
            ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_CancelLowGlucoseAlarmSound")).dispatch();
        } else if (channelId.equals(getString(R.string.alarm_high_glucose))) {
            ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_CancelHighGlucoseAlarmSound")).dispatch();
        } else {
            ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_CancelSignalLossAlarmSound")).dispatch();
        }


        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setup_sound_glucose);

        soundListView = findViewById(R.id.soundListView);

        menuItem = getIntent().getParcelableExtra("MenuItem");

        setTitle(menuItem.channelId);

        String[] toneList = this.getResources().getStringArray(R.array.alarmToneList);
        this.toneItems = new ArrayList<>();
        // Each item keeps its array position as index, which is the value later saved. If several
        // titles equal groupId, all are marked selected and selectedIndex keeps the last; a null
        // groupId marks none.
        for (int i = 0; i < toneList.length; i++) {
            String tone = toneList[i];
            SoundItem soundItem = new SoundItem();
            soundItem.title = tone;
            soundItem.selected.set(false);
            soundItem.index = i;
            if (tone.equals(this.menuItem.groupId)) {
                this.selectedIndex = i;
                soundItem.selected.set(true);
            }
            this.toneItems.add(soundItem);
        }

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        soundListView.setLayoutManager(llm);
        soundListView.addItemDecoration(new DividerItemDecoration2(this, 1));

        // The adapter gets both the items and the starting position, and this activity receives
        // its selection callbacks.
        SoundListAdapter adapter = new SoundListAdapter(this.toneItems, this, selectedIndex);
        soundListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        // Stops the preview so it does not keep sounding once the screen leaves the foreground.
        if (this.ringtone != null) {
            ringtone.stop();
        }
        super.onPause();
    }

    public void onSaveClick(View v) {
        int idNewSound;
        // For example, importance 2 with no tap saves 2, while tapping the fourth row saves 3.
        if (selectedTone == null) {
            idNewSound = menuItem.importance;
        } else {
            idNewSound = selectedTone.index;
        }

        String channelId = menuItem.channelId;
        // Channel matching follows onCancelClick, so unmatched ids store the signal loss tone.
        if (channelId.equals(getString(R.string.alarm_low_glucose))) {
            alarmSettings.setAlarmTone(AlarmKind.LOW, idNewSound);
            ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_SaveLowGlucoseAlarmSound")).dispatch();
        } else if (channelId.equals(getString(R.string.alarm_high_glucose))) {
            alarmSettings.setAlarmTone(AlarmKind.HIGH, idNewSound);
            ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_SaveHighGlucoseAlarmSound")).dispatch();
        } else {
            alarmSettings.setAlarmTone(AlarmKind.SIGNAL_LOSS, idNewSound);
            ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_SaveSignalLossAlarmSound")).dispatch();
        }

        finish();
    }

    @Override
    public void onSoundSelected(SoundItem item) {
        this.selectedTone = item;

        // Stops the previous preview before the field is replaced; otherwise it would keep playing
        // with no reference left to stop it.
        if (ringtone != null) {
            ringtone.stop();
        }
        String channelId = menuItem.channelId;

        Uri alarmSound;

        // Only index 0 previews the channel's bundled raw tone, addressed by an android.resource
        // URI built from the package name and resource id. Every other index previews the system
        // default notification sound, not the named tone.
        if (item.index == 0) {
            int toneId = channelId.equals(getString(R.string.alarm_low_glucose)) ? R.raw.low_alarm_custom_tone
                    : channelId.equals(getString(R.string.alarm_high_glucose)) ? R.raw.high_alarm_custom_tone
                    : R.raw.signal_loss_alarm_custom_tone;
            alarmSound = Uri.parse(String.format("android.resource://%s/%s", getPackageName(), toneId));
        } else {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
        ringtone.play();
    }
}
