/*
 * Factory that produces a Boolean by pulling one value from each of twelve injected providers and
 * passing them to AlarmSettingsHelper.validateSettings in constructor order. Nothing is cached:
 * every get() call re-reads all twelve providers and calls the helper again, so each result
 * reflects the values the providers hold at that moment. The result is checked for null before it
 * leaves the factory.
 */
package unnamed;

public final class BooleanProvider2 implements Factory {

    /**
     * Module object whose validateSettings method does the actual work; this class only gathers
     * its arguments.
     */
    public final AlarmSettingsHelper factoryModule;

    public final Provider2<Preference2<GlucoseUnit>> glucoseUnitProvider;

    public final Provider2<Preference2<Float>> floatProvider1;

    public final Provider2<Preference2<Float>> floatProvider2;

    public final Provider2<Preference2<CarbUnit>> carbUnitProvider;

    public final Provider2<Preference2<GlucoseMode>> glucoseModeProvider;

    /**
     * The seven Boolean providers reach the helper in numeric order, booleanProvider1 first, so
     * swapping constructor arguments silently changes which value fills which helper parameter.
     */
    public final Provider2<Preference2<Boolean>> booleanProvider1;

    public final Provider2<Preference2<Boolean>> booleanProvider2;

    public final Provider2<Preference2<Boolean>> booleanProvider3;

    public final Provider2<Preference2<Boolean>> booleanProvider4;

    public final Provider2<Preference2<Boolean>> booleanProvider5;

    public final Provider2<Preference2<Boolean>> booleanProvider6;

    public final Provider2<Preference2<Boolean>> booleanProvider7;

    public BooleanProvider2(AlarmSettingsHelper factoryModule, Provider2<Preference2<GlucoseUnit>> glucoseUnitProvider, Provider2<Preference2<Float>> floatProvider1, Provider2<Preference2<Float>> floatProvider2, Provider2<Preference2<CarbUnit>> carbUnitProvider, Provider2<Preference2<GlucoseMode>> glucoseModeProvider, Provider2<Preference2<Boolean>> booleanProvider1, Provider2<Preference2<Boolean>> booleanProvider2, Provider2<Preference2<Boolean>> booleanProvider3, Provider2<Preference2<Boolean>> booleanProvider4, Provider2<Preference2<Boolean>> booleanProvider5, Provider2<Preference2<Boolean>> booleanProvider6, Provider2<Preference2<Boolean>> booleanProvider7)  {
        this.factoryModule = factoryModule;
        this.glucoseUnitProvider = glucoseUnitProvider;
        this.floatProvider1 = floatProvider1;
        this.floatProvider2 = floatProvider2;
        this.carbUnitProvider = carbUnitProvider;
        this.glucoseModeProvider = glucoseModeProvider;
        this.booleanProvider1 = booleanProvider1;
        this.booleanProvider2 = booleanProvider2;
        this.booleanProvider3 = booleanProvider3;
        this.booleanProvider4 = booleanProvider4;
        this.booleanProvider5 = booleanProvider5;
        this.booleanProvider6 = booleanProvider6;
        this.booleanProvider7 = booleanProvider7;
    }

    @Override
    public Object get() {
        // Java evaluates these arguments left to right, so the providers are queried in field
        // order before the helper runs once.
        Boolean result = factoryModule.validateSettings(glucoseUnitProvider.get(), floatProvider1.get(), floatProvider2.get(), carbUnitProvider.get(), glucoseModeProvider.get(), booleanProvider1.get(), booleanProvider2.get(), booleanProvider3.get(), booleanProvider4.get(), booleanProvider5.get(), booleanProvider6.get(), booleanProvider7.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
