package unnamed;

/**
 * Gives the glucose formatter, which formats in the unit the unit provider gives at that moment.
 */
public final class ReportFactory implements Factory<GlucoseFormat> {
    public final ConfigModule module;
    public final Provider2<GlucoseUnit> unit;

    public ReportFactory(ConfigModule module, Provider2<GlucoseUnit> unit) {
        this.module = module;
        this.unit = unit;
    }

    @Override
    public GlucoseFormat get() {
        GlucoseFormat value = module.provideGlucoseFormat(unit);
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
