/*
 * Each get() takes one object from each of the five providers and passes them to
 * AlarmSettingsHelper.buildBasicAlerts, which builds the list; that list is returned unchanged
 * once the null check passes.
 */
package unnamed;

import java.util.List;

/**
 * Gives the settings list: glucose unit, target range, carbohydrate unit, scan sound and, when
 * the configuration enables it, text to speech.
 */
public final class SummaryListFactory implements Factory<List<FragmentModule>> {
    /**
     * The providers are read only in get and never in the constructor, so each list is built from
     * what they give at the time of the call.
     */
    public final AlarmSettingsHelper module;
    public final Provider2<UnitOfMeasurementPreference> unitProvider;
    public final Provider2<AlarmSettingItem> targetRangeProvider;
    public final Provider2<CarbUnitsPreference> carbUnitsProvider;
    public final Provider2<SpeechSettingItem> scanSoundProvider;
    public final Provider2<TextToSpeechPreference> textToSpeechProvider;

    public SummaryListFactory(AlarmSettingsHelper module, Provider2<UnitOfMeasurementPreference> unitProvider, Provider2<AlarmSettingItem> targetRangeProvider, Provider2<CarbUnitsPreference> carbUnitsProvider, Provider2<SpeechSettingItem> scanSoundProvider, Provider2<TextToSpeechPreference> textToSpeechProvider) {
        this.module = module;
        this.unitProvider = unitProvider;
        this.targetRangeProvider = targetRangeProvider;
        this.carbUnitsProvider = carbUnitsProvider;
        this.scanSoundProvider = scanSoundProvider;
        this.textToSpeechProvider = textToSpeechProvider;
    }

    @Override
    public List<FragmentModule> get() {
        // The providers are asked in parameter order, unit first and text to speech last, and they
        // are asked again on every call.
        List<FragmentModule> items = module.buildBasicAlerts(unitProvider.get(), targetRangeProvider.get(), carbUnitsProvider.get(), scanSoundProvider.get(), textToSpeechProvider.get());
        Preconditions.checkNotNull(items, "Cannot return null from a non-@Nullable @Provides method");
        return items;
    }
}
