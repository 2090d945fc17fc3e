/*
 * Decides whether the alarm-related preferences are complete and which settings fragments to show,
 * with both choices steered by the same App.appState flags. validateSettings checks whether each
 * stored preference is set. When alarms are enabled and a unit is chosen, it also writes default
 * low and high limits before its final check. The two build methods return a fresh ordered list of
 * the supplied fragments and add optional ones only when their flag holds, so the flags tested
 * here should stay in step with those in validateSettings.
 */
package unnamed;

import com.torvodor.app.core.App;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingsHelper {

    /**
     * Returns true only when every preference the current flags require is set; each argument is
     * cast to StoredPreference, so any other Preference2 implementation throws ClassCastException.
     * The method also changes stored state, since missing low and high limits get defaults.
     */
    public Boolean validateSettings(Preference2<GlucoseUnit> unitPreference,
                                    Preference2<Float> lowPreference,
                                    Preference2<Float> highPreference,
                                    Preference2<CarbUnit> carbUnitsPreference,
                                    Preference2<GlucoseMode> gpModePreference,
                                    Preference2<Boolean> txtToSpeech,
                                    Preference2<Boolean> txtToSpeechAlarm,
                                    Preference2<Boolean> txtToSpeechThroughMute,
                                    Preference2<Boolean> txtToSpeechFirstTime,
                                    Preference2<Boolean> nonActionableIcon,
                                    Preference2<Boolean> symptomsMatch,
                                    Preference2<Boolean> vitCWarning) {

        StoredPreference storedUnit = (StoredPreference) unitPreference;
        // Running result; each later flag-gated block can keep it true or turn it false, but never
        // turns false back to true.
        boolean subBool1;

        // All base preferences must have been set
        if (storedUnit.isSet()
            && ((StoredPreference) carbUnitsPreference).isSet()
            && ((StoredPreference) txtToSpeechThroughMute).isSet()
            && ((StoredPreference) txtToSpeech).isSet()
            && ((StoredPreference) txtToSpeechAlarm).isSet()
            && ((StoredPreference) txtToSpeechFirstTime).isSet()
            && ((StoredPreference) gpModePreference).isSet()) {
            subBool1 = true;
        } else {
            subBool1 = false;
        }

        // The double negative means the icon preference is required when EnableNonActionableIcon
        // is on or MinimumActionableId is above zero, the same test that adds decisionsSetting in
        // buildActiveAlerts.
        if (!(!App.appState.isEnabled(ConfigKey.EnableNonActionableIcon) && App.appState.getIntValue(ConfigKey.MinimumActionableId) <= 0)) {

            if (subBool1 && ((StoredPreference) nonActionableIcon).isSet()) {
                subBool1 = true;
            } else {
                subBool1 = false;
            }
        }

        if (App.appState.isEnabled(ConfigKey.SymptionsDontMatch)) {
            if (subBool1 && ((StoredPreference) symptomsMatch).isSet()) {
                subBool1 = true;
            } else {
                subBool1 = false;
            }
        }

        // Defaults are written here, before the final check reads lowPreference and
        // highPreference, so with alarms enabled and a unit set those two checks pass even if no
        // limits were ever chosen.
        if (App.appState.isEnabled(ConfigKey.EnableAlarms) && storedUnit.isSet()) {
            // Fills in default low and high limits that are not set yet
            double value = 70.0;
            double subVal2 = 180.0;

            // 70 and 180 are mg/dL figures; for any other unit both go through
            // Preconditions.toMmolPerLiter, and the stored values are narrowed to float.
            if (storedUnit.get() != GlucoseUnit.MG_PER_DECILITER) {
                value = Preconditions.toMmolPerLiter(value);
                subVal2 = Preconditions.toMmolPerLiter(subVal2);
            }

            StoredPreference<Float> storedLow = (StoredPreference) lowPreference;
            if (!storedLow.isSet()) {
                storedLow.set((float) value);
            }

            StoredPreference<Float> storedHigh = (StoredPreference) highPreference;
            if (!storedHigh.isSet()) {
                storedHigh.set((float) subVal2);
            }
        }

        // With this flag on, vitCWarning replaces the low and high limits in the final check, so
        // unset limits do not make the result false.
        if (App.appState.isEnabled(ConfigKey.VitCWarningFirstStart)) {
            return subBool1 && ((StoredPreference) vitCWarning).isSet();
        }
        return subBool1 && ((StoredPreference) lowPreference).isSet() && ((StoredPreference) highPreference).isSet();
    }

    /**
     * Order is fixed: units first, then the alarm item only when EnableAlarms is off, then six
     * items that are always added, then up to three flag-gated items.
     */
    public List<FragmentModule> buildActiveAlerts(UnitOfMeasurementPreference unitPreference,
                                                  AlarmSettingItem alarmPreference,
                                                  CarbUnitsPreference carbUnitsPreference,
                                                  SpeechSettingItem txtToSpeech,
                                                  WelcomeStep welcomeStep,
                                                  RangeSettingItem rangePreference,
                                                  TreatmentDecisionsSetting decisionsSetting,
                                                  WearWarningSettingItem wearWarningSetting,
                                                  TransmitterAlarmSettingItem transmitterAlarmSetting,
                                                  TreatmentDecisionItem trtDecisionsSetting,
                                                  VitCAlertSettingItem vitCAlertSetting) {

        List<FragmentModule> fragments = new ArrayList<>();

        // Default fragments
        fragments.add(unitPreference);

        if (!App.appState.isEnabled(ConfigKey.EnableAlarms)) {
            fragments.add(alarmPreference);
        }

        fragments.add(carbUnitsPreference);
        fragments.add(txtToSpeech);
        fragments.add(welcomeStep);
        fragments.add(wearWarningSetting);
        fragments.add(rangePreference);
        fragments.add(transmitterAlarmSetting);

        if (App.appState.isEnabled(ConfigKey.EnableNonActionableIcon) || App.appState.getIntValue(ConfigKey.MinimumActionableId) > 0) {
            fragments.add(decisionsSetting);
        }

        if (App.appState.isEnabled(ConfigKey.SymptionsDontMatch)) {
            fragments.add(trtDecisionsSetting);
        }

        if (App.appState.isEnabled(ConfigKey.VitCWarningFirstStart)) {
            fragments.add(vitCAlertSetting);
        }

        return fragments;
    }


    /**
     * The first four fragments are always present; rangePreference, typed as
     * TextToSpeechPreference, is added fifth only when EnableTextToSpeech is on.
     */
    public List<FragmentModule> buildBasicAlerts(UnitOfMeasurementPreference unitPreference,
                                                 AlarmSettingItem alarmPreference,
                                                 CarbUnitsPreference carbUnitsPreference,
                                                 SpeechSettingItem txtToSpeech,
                                                 TextToSpeechPreference rangePreference) {

        List<FragmentModule> fragments = new ArrayList<>();

        // Default fragments
        fragments.add(unitPreference);
        fragments.add(alarmPreference);
        fragments.add(carbUnitsPreference);
        fragments.add(txtToSpeech);

        if (App.appState.isEnabled(ConfigKey.EnableTextToSpeech)) {
            fragments.add(rangePreference);
        }

        return fragments;
    }
}
