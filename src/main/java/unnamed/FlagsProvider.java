/*
 * Exposes one shared flags object, a MeasurementFlagsImpl wrapped through JsonUtils.wrap, through
 * get; ensureInitialized casts get's result back to MeasurementFlagsImpl.
 */
package unnamed;

public final class FlagsProvider implements Supplier {

    public static FlagsProvider INSTANCE = new FlagsProvider();

    public final Supplier<MeasurementFlags> flagsSupplier;

    public FlagsProvider() {
        flagsSupplier = JsonUtils.wrap(new FactoryWrapper<>(new MeasurementFlagsImpl()));
    }

    /**
     * Always returns true; the cast throws ClassCastException if the supplier yields another type.
     */
    public static boolean ensureInitialized() {
        ((MeasurementFlagsImpl) INSTANCE.get()).initialize();
        return true;
    }

    @Override
    public final Object get() {
        return flagsSupplier.get();
    }
}
