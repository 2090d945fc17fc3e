/*
 * Shows the alarm settings screen as a vertical list with one row per entry in the alarmMenu
 * string array. Each row shows whether that alarm is on, its tone and, for the two glucose alarms,
 * its threshold in the user's unit. onCreate wires the list to an adapter that shares menuItems.
 * When the alarm settings report an active restriction, onCreate also starts the location and
 * battery permission flow through a LocationPermissions context. onResume rebuilds the rows and
 * clears any alarm named by the launching notification, then refreshDialog keeps the
 * alarms-unavailable dialog in step with the current availability, and row taps open the matching
 * per-alarm editor.
 */
package com.torvodor.app.ui.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.help.AlarmTutorialActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AlarmAvailability;
import unnamed.AlarmsManager;
import unnamed.AlarmStore;
import unnamed.AlertDialogHelper;
import unnamed.AlertDialogPair;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.BaseSensorActivity;
import unnamed.BatteryOptimizationChecker;
import unnamed.ComponentHolder;
import unnamed.DialogFactory;
import unnamed.DividerItemDecoration2;
import unnamed.DrawerActivity;
import unnamed.GlucoseAlarmType;
import unnamed.GlucoseUnit;
import unnamed.ItemAdapter;
import unnamed.LocationChecker;
import unnamed.LocationPermissions;
import unnamed.Logger;
import unnamed.NotificationChannelData;
import unnamed.PermissionAndDozeCallbacks;
import unnamed.Preconditions;
import unnamed.PreferenceWriter;
import unnamed.Provider2;
import unnamed.ScreenId;

@BaseSensorActivity.MenuResource(R.menu.default_menu)
public class AlarmsSettingsActivity extends DrawerActivity implements ItemAdapter.OnItemClickListener
{
   /**
    * Compiled with Pattern.LITERAL, so "%f" in the mmol string resources is matched as plain text
    * and can be swapped for "%.1f" in onResume.
    */
   public static final Pattern belowThresholdPattern = Pattern.compile("%f", Pattern.LITERAL);
   public static final Pattern aboveThresholdPattern = Pattern.compile("%f", Pattern.LITERAL);
   // region Members
   public Provider2<GlucoseUnit> mGlucoseUnitSetting;
   public RecyclerView alarmMenuList;
   /**
    * Shared by reference with alarmMenuAdapter: onResume clears and refills this same list before
    * calling notifyDataSetChanged, so assigning a new list here would leave the adapter showing
    * stale rows.
    */
   public List<NotificationChannelData> menuItems = new ArrayList<>();
   public ItemAdapter alarmMenuAdapter;
   public Button learnMoreButton;
   /**
    * Filled from preferenceProvider in inject and cast to Analytics in every click handler, so the
    * injected object must also be an Analytics or the cast throws ClassCastException.
    */
   public AlarmStore eventTracker;
   /**
    * Both dialogs are dismissed in onDestroy; activeDialog is re-read from dialogPair each time
    * refreshDialog runs.
    */
   public AlertDialog permissionDialog;
   public AlertDialog activeDialog;
   /**
    * Read from the launch intent extra of the same name, defaulting to true; when false, onCreate
    * does not create the permission dialog.
    */
   public boolean showLocationPermissionDialog;
   /**
    * Set true, together with isComingFromAlarmsMenu, only when onCreate finds an active
    * restriction; both values are copied into each LocationPermissions built by
    * buildPermissionContext.
    */
   public boolean shownDialog;
   public boolean isComingFromAlarmsMenu;
   /** The alarms-unavailable dialog last shown, with the availability it was shown for. */
   public AlertDialogPair<AlertDialog, AlarmAvailability> dialogPair;
   // endregion
   // region ctor
   public static Intent createIntent(Context context)
   {
      // FLAG_ACTIVITY_CLEAR_TOP makes Android bring an existing instance of this screen forward
      // and close the activities above it in the task, rather than stacking a second copy.
      return new Intent(context, AlarmsSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   }
   // endregion
   // region Lifecycle
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_alarm_settings);
      setTitle(getString(R.string.cgm_alarms));
      alarmMenuList = findViewById(R.id.alarmMenuList);
      learnMoreButton = findViewById(R.id.learnMore);
      learnMoreButton.setOnClickListener(view -> onLearnMoreClicked());
      Drawable rightArrow = getDrawable(R.drawable.link_arrow);
      if (rightArrow != null) rightArrow.setAutoMirrored(true);
      showLocationPermissionDialog = getIntent().getBooleanExtra("showLocationPermissionDialog", true);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
      alarmMenuList.setLayoutManager(layoutManager);
      // 1 = vertical divider orientation
      alarmMenuList.addItemDecoration(new DividerItemDecoration2(this, 1));
      // Create and assign the adapter
      alarmMenuAdapter = new ItemAdapter(menuItems, this);
      alarmMenuList.setAdapter(alarmMenuAdapter);
      // Sync up alarm configuration
      alarmSettings.refresh();
      // Check permissions
      if (alarmSettings.getAlarmSettings().isAnyRestrictionActive()) {
         // The two flags must be set before buildPermissionContext, because the context takes
         // their values when it is constructed.
         isComingFromAlarmsMenu = true;
         shownDialog = true;
         LocationPermissions permissionContext = buildPermissionContext();
         // With battery optimization already off, the flow runs straight through: location check,
         // refreshed settings, the rationale marked as shown, then the availability dialog.
         if (BatteryOptimizationChecker.isBatteryOptimizationDisabled(this)) {
            LocationChecker.check(permissionContext);
            // Refresh data
            alarmSettings.refresh();
            PreferenceWriter.setLocationRationaleShown(this, true);
            onPermissionFlowFinished();
         } else if (showLocationPermissionDialog) {
            // Kept in permissionDialog so onDestroy can dismiss it.
            permissionDialog = DialogFactory.INSTANCE.createPermissionDialog(permissionContext);
         }
      }
   }

   @Override
   public void onDestroy()
   {
      // Dialogs are dismissed before super.onDestroy so none outlives this activity's window.
      Preconditions.dismissSafely(permissionDialog, "AlarmsSettingsActivity::onDestroy()");
      Preconditions.dismissSafely(activeDialog, "AlarmsSettingsActivity::onDestroy()");
      super.onDestroy();
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Get the alarm states
      boolean isLowGlucoseOn = alarmSettings.getAlarmSettings().dataSaverEnabled;
      boolean isHighGlucoseOn = alarmSettings.getAlarmSettings().powerSaveMode;
      boolean isSignalLossOn = alarmSettings.getAlarmSettings().idleMode;
      GlucoseUnit unit = mGlucoseUnitSetting.get();
      boolean isMg = mGlucoseUnitSetting.get() == GlucoseUnit.MG_PER_DECILITER;
      // Configure each menu item
      String[] menu = getResources().getStringArray(R.array.alarmMenu);
      String[] alarmToneList = getResources().getStringArray(R.array.alarmToneList);
      menuItems.clear();
      // Rows are matched to alarms by comparing each localized title with the low and high glucose
      // strings. Any other title is treated as signal loss, which leaves threshold at 0 and so
      // gets no threshold text.
      for (String title : menu) {
         boolean configured;
         String stateString;
         int tone;
         int threshold = 0;
         boolean isLow = false;
         NotificationChannelData item = new NotificationChannelData();
         item.channelId = title;
         // Get tone and threshold for this alarm, if applicable
         if (title.equals(getString(R.string.alarm_low_glucose))) {
            configured = isLowGlucoseOn;
            stateString = isLowGlucoseOn ? getString(R.string.alarm_config_on) : getString(R.string.alarm_config_off);
            isLow = true;
            // The float threshold is rounded before use, e.g. 69.6 becomes 70.
            threshold = Math.round(alarmSettings.getAlarmSettings().temperatureThreshold);
            tone = alarmSettings.getAlarmSettings().maxRetries;
         } else if (title.equals(getString(R.string.alarm_high_glucose))) {
            configured = isHighGlucoseOn;
            stateString = isHighGlucoseOn ? getString(R.string.alarm_config_on) : getString(R.string.alarm_config_off);
            threshold = Math.round(alarmSettings.getAlarmSettings().batteryThreshold);
            tone = alarmSettings.getAlarmSettings().retryCount;
         } else {
            configured = isSignalLossOn;
            stateString = isSignalLossOn ? getString(R.string.alarm_config_on) : getString(R.string.alarm_config_off);
            tone = alarmSettings.getAlarmSettings().batchSize;
         }
         item.showBadge = configured;
         item.name = stateString;
         // Set the alarm threshold
         if (threshold > 0) {
            if (isMg) {
               item.setSoundUri(isLow ? getResources().getString(R.string.below_threshold, threshold) : getResources().getString(R.string.above_threshold, threshold));
            } else {
               double mmol = unit.convert(threshold, null);
               String format = getString(R.string.below_threshold_mmol);
               // The literal "%f" is replaced with "%.1f", so the mmol value prints with one
               // decimal; a format "below %f" with 3.94 gives "below 3.9".
               String belowThreshold = belowThresholdPattern.matcher(format).replaceAll(Matcher.quoteReplacement("%.1f"));
               format = getString(R.string.above_threshold_mmol);
               String aboveThreshold = aboveThresholdPattern.matcher(format).replaceAll(Matcher.quoteReplacement("%.1f"));
               item.setSoundUri(isLow ? String.format(Locale.getDefault(), belowThreshold, mmol) : String.format(Locale.getDefault(), aboveThreshold, mmol));
            }
         }
         // Set the alarm tone
         item.importance = tone;
         // tone indexes alarmToneList directly, so each stored tone must lie between 0 and the
         // array length minus 1, or an ArrayIndexOutOfBoundsException is thrown.
         item.groupId = alarmToneList[tone];
         menuItems.add(item);
      }
      // Tell the adapter about the new data
      alarmMenuAdapter.notifyDataSetChanged();
      // Track which alarm was triggered
      if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE")) {
         // The extra carries the alarm type as an int, and the matching alarm is cleared at the
         // controller's current time. A value that fromValue does not recognise gives null and is
         // ignored.
         int notificationExtra = getIntent().getIntExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", 0);
         GlucoseAlarmType notificationType = GlucoseAlarmType.fromValue(notificationExtra);
         if (notificationType != null) {
            AlarmsManager controller = alarmSettings;
            controller.episodeTracker.clearAlarm(notificationType, controller.now(), true);
         }
      }
      // Runs on every resume, so a dialog shown before the user left is replaced if availability
      // changed in the meantime.
      refreshDialog();
   }

   /**
    * Reconciles the remembered alarms-unavailable dialog with the current availability. An
    * unchanged state keeps the dialog already shown, avoiding a duplicate. A changed state
    * dismisses it and lets onPermissionFlowFinished either show a fresh one or clear dialogPair.
    * With no dialogPair, nothing happens.
    */
   public final void refreshDialog()
   {
      AlarmAvailability state = getAlarmAvailability();
      final AlertDialogPair<AlertDialog, AlarmAvailability> dialogPair = this.dialogPair;
      if (dialogPair != null) {
         // activeDialog is updated even when the state is unchanged, so onDestroy can dismiss
         // whichever dialog is on screen.
         activeDialog = dialogPair.getFirst();
         if (state != dialogPair.getSecond()) {
            if (activeDialog != null) {
               Preconditions.dismissSafely(activeDialog, "AlarmsSettingsActivity");
            }
            onPermissionFlowFinished();
         }
      }
   }

   /** The current alarm availability, as the alarm controller last worked it out. */
   public final AlarmAvailability getAlarmAvailability()
   {
      return alarmSettings.getEpisodeState().availability;
   }

   /**
    * Ends the permission flow: while alarms are unavailable, shows the alarms-unavailable dialog and
    * remembers it with the state it was shown for, so refreshDialog can tell when it is out of date.
    */
   public final void onPermissionFlowFinished()
   {
      AlarmAvailability state = getAlarmAvailability();
      // A null state, an available state or a finishing activity clears dialogPair, so
      // refreshDialog then has nothing to compare and no dialog is shown.
      if (state == null || state == AlarmAvailability.AVAILABLE || isFinishing()) {
         dialogPair = null;
         return;
      }
      AlertDialog dialog = AlertDialogHelper.showDialogByResId(this, R.string.alarms_unavailable_title,
            R.string.alarms_unavailable_msg7, R.drawable.ic_stat_notify_unavailable_grey_red, null).show();
      dialogPair = new AlertDialogPair<>(dialog, state);
   }
   // endregion
   // region Listeners
   @Override
   public void onItemClick(NotificationChannelData item)
   {
      // Check which item was selected and start the corresponding activity
      String selectedItem = item.channelId;
      Intent selectionActivity;

      // Both glucose rows open the same editor with the tapped item; any other title opens the
      // signal-loss editor.
      if (selectedItem.equals(getString(R.string.alarm_low_glucose))) {
         selectionActivity = AlarmGlucoseSettingsActivity.createIntent(this, item);
         ((Analytics) eventTracker).createEvent("didPress_lowGlucoseAlarm").dispatch();
      } else if (selectedItem.equals(getString(R.string.alarm_high_glucose))) {
         selectionActivity = AlarmGlucoseSettingsActivity.createIntent(this, item);
         ((Analytics) eventTracker).createEvent("didPress_highGlucoseAlarm").dispatch();
      } else {
         selectionActivity = AlarmSignalLossSettingsActivity.createIntent(this, item);
         ((Analytics) eventTracker).createEvent("didPress_signalLossAlarm").dispatch();
      }
      Logger.ROOT.d("StartingActvity: %s", selectionActivity);
      startActivity(selectionActivity);
   }

   public void onLearnMoreClicked()
   {
      ((Analytics) eventTracker).createEvent("didPress_learnMore").dispatch();
      startActivity(AlarmTutorialActivity.createIntent(this, true, false, true));
   }

   /**
    * Builds a new context on each call, so it carries the current shownDialog and
    * isComingFromAlarmsMenu values. Its completion callback ends the flow through
    * onPermissionFlowFinished, and the lambda returns null because that callback must return a
    * value.
    */
   private LocationPermissions buildPermissionContext()
   {
      return new LocationPermissions(this, this, navigator, alarmSettings, shownDialog, isComingFromAlarmsMenu, () -> {
         onPermissionFlowFinished();
         return null;
      }, ScreenId.ALARMS_SETTINGS_ACTIVITY);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
   {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Results are handed to the shared handler with a fresh context, so its completion callback
      // can reach onPermissionFlowFinished; onActivityResult takes the same route.
      PermissionAndDozeCallbacks.onRequestPermissionsResult2(buildPermissionContext(), requestCode, permissions, grantResults);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      PermissionAndDozeCallbacks.onActivityResult2(buildPermissionContext(), requestCode, resultCode, data);
   }
   // endregion
   // region Add injected services
   @Override
   public void inject(ComponentHolder holder)
   {
      // The holder must be an AppComponent or the cast throws. mGlucoseUnitSetting keeps the
      // provider itself, so each resume reads the current unit, and eventTracker gets the same
      // provider that fills dataStore.
      AppComponent component = (AppComponent) holder;
      navigation = component.jobSessionProvider.get();
      clock = component.timeFunctionsProvider.get();
      layoutProvider = component.jobFactoryProvider.get();
      sensorType = component.trendSetting;
      agreementService = component.webApiProvider.get();
      pendingTouVersion = component.intProvider.get();
      pendingPnVersion = component.intTwoProvider.get();
      lastAgreementCheck = component.longProvider.get();
      currentIntent = component.notificationIntent;
      pendingAgreements = component.countMapProvider;
      alarmDefaultsApplied = component.pendingFlagProvider.get();
      networkTimeEnabled = component.pendingFlag;
      Provider2<GlucoseUnit> unitSetting = component.glucoseUnitSetting;
      userSession = component.uploadRequestProvider.get();
      dataStore = component.preferenceProvider.get();
      sensorSession = component.timerProvider.get();
      alarmSettings = component.uploadHelperProvider.get();
      navigator = component.uploadWorkerProvider.get();
      firstName = component.noteProvider.get();
      lastName = component.tagProvider.get();
      homeIntentSupplier = component.notificationIntent;

      mGlucoseUnitSetting = component.glucoseUnitSetting;
      eventTracker = component.preferenceProvider.get();
   }
   // endregion
   // region Overrides
   @Override
   public int getCheckedMenuId()
   {
      return R.id.navigation_item_alarms;
   }

   @Override
   public void refreshMenuState()
   {
      updateNavigationIcons();
      updateShareItemIcon();
      // Also rechecks the unavailable dialog against the current availability whenever the menu
      // state is refreshed.
      refreshDialog();
   }
   // endregion
}
