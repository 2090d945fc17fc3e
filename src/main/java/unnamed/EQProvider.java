/*
 * Supplier whose get returns the value of a memoized wrapper around an experiment reporting flag;
 * a static instance is built at class load.
 */
package unnamed;

public final class EQProvider implements ValueSupplier {

    public final ValueSupplier<ExperimentFlagProvider> provider;

    public static EQProvider instance = new EQProvider();

    public EQProvider() {
        this.provider = JsonUtils.memoize(new FactoryWrapper<>(new ExperimentReportingFlag()));
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }
}
