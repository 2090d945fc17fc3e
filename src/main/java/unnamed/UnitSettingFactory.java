package unnamed;

/**
 * Gives the glucose unit the app's configuration fixes, or null when the user chooses.
 */
public final class UnitSettingFactory implements Factory<GlucoseUnit> {
    public final AppModule2 module;

    public UnitSettingFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public GlucoseUnit get() {
        return module.getGlucoseUnit();
    }
}
