package unnamed;

/**
 * Gives the glucose target settings the charts and statistics read: the unit, asked again at
 * each use, and the low and high ends of the target range.
 */
public final class FormatterFactory implements Factory<ProviderHolder2> {
    public final Provider2<GlucoseUnit> unitProvider;
    public final Provider2<Preference2<Float>> lowProvider;
    public final Provider2<Preference2<Float>> highProvider;

    public FormatterFactory(Provider2<GlucoseUnit> unitProvider, Provider2<Preference2<Float>> lowProvider, Provider2<Preference2<Float>> highProvider) {
        this.unitProvider = unitProvider;
        this.lowProvider = lowProvider;
        this.highProvider = highProvider;
    }

    @Override
    public ProviderHolder2 get() {
        ProviderHolder2 settings = new ProviderHolder2();
        settings.provider = unitProvider;
        settings.minValueProvider = lowProvider.get();
        settings.maxValueProvider = highProvider.get();
        return settings;
    }
}
