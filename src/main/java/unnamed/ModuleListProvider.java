/*
 * Builds the list of fragment modules for injection by taking one value from each of eleven
 * providers and passing them in a fixed order to the helper's buildActiveAlerts. A null list is
 * rejected with an exception rather than returned. Every get call asks each provider again and
 * calls the helper again, so whether the values are fresh or shared depends on those providers.
 * The generated-provider pattern here mirrors the two other provider classes in this package.
 */
package unnamed;

import java.util.List;

public final class ModuleListProvider implements Factory {
    /**
     * The helper that does the building; the factory only gathers its inputs.
     */
    public final AlarmSettingsHelper module;
    public final Provider2<UnitOfMeasurementPreference> firstSource;
    public final Provider2<AlarmSettingItem> secondSource;
    public final Provider2<CarbUnitsPreference> thirdSource;
    public final Provider2<SpeechSettingItem> fourthSource;
    public final Provider2<WelcomeStep> fifthSource;
    public final Provider2<RangeSettingItem> sixthSource;
    public final Provider2<TreatmentDecisionsSetting> seventhSource;
    public final Provider2<WearWarningSettingItem> eighthSource;
    public final Provider2<TransmitterAlarmSettingItem> ninthSource;
    public final Provider2<TreatmentDecisionItem> tenthSource;
    public final Provider2<VitCAlertSettingItem> eleventhSource;

    /**
     * Arguments are stored one to one; a null provider is not caught here and surfaces as a
     * NullPointerException on the first get.
     */
    public ModuleListProvider(AlarmSettingsHelper alarmSettingsHelper,
                              Provider2<UnitOfMeasurementPreference> firstSource,
                              Provider2<AlarmSettingItem> secondSource,
                              Provider2<CarbUnitsPreference> thirdSource,
                              Provider2<SpeechSettingItem> fourthSource,
                              Provider2<WelcomeStep> fifthSource,
                              Provider2<RangeSettingItem> sixthSource,
                              Provider2<TreatmentDecisionsSetting> seventhSource,
                              Provider2<WearWarningSettingItem> eighthSource,
                              Provider2<TransmitterAlarmSettingItem> ninthSource,
                              Provider2<TreatmentDecisionItem> tenthSource,
                              Provider2<VitCAlertSettingItem> eleventhSource) {
        this.module = alarmSettingsHelper;
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
        this.fourthSource = fourthSource;
        this.fifthSource = fifthSource;
        this.sixthSource = sixthSource;
        this.seventhSource = seventhSource;
        this.eighthSource = eighthSource;
        this.ninthSource = ninthSource;
        this.tenthSource = tenthSource;
        this.eleventhSource = eleventhSource;
    }

    @Override
    public final Object get() {
        AlarmSettingsHelper alarmSettingsHelper = this.module;
        // Java evaluates the arguments left to right, so all eleven providers are queried in
        // source order before the helper runs; a provider that throws stops the build before
        // buildActiveAlerts is entered.
        List<FragmentModule> modules = alarmSettingsHelper.buildActiveAlerts(
                this.firstSource.get(),
                this.secondSource.get(),
                this.thirdSource.get(),
                this.fourthSource.get(),
                this.fifthSource.get(),
                this.sixthSource.get(),
                this.seventhSource.get(),
                this.eighthSource.get(),
                this.ninthSource.get(),
                this.tenthSource.get(),
                this.eleventhSource.get());
        // Throws NullPointerException with this message when the helper returns null, so consumers
        // never receive null.
        Preconditions.checkNotNull(modules, "Cannot return null from a non-@Nullable @Provides method");
        return modules;
    }
}
