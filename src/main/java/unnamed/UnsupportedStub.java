/*
 * Implements SchemaInfo with every method throwing NoSuchMethodError, so any call fails at runtime
 * instead of returning a value.
 */
package unnamed;

/**
 * Stub whose methods are all unsupported.
 */
public final class UnsupportedStub implements SchemaInfo {

    @Override
    public final int isAlwaysEnabled() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isManualScreenViewLoggingEnabled() {
        throw new NoSuchMethodError();
    }

    @Override
    public final LazyMessageValue isDisablingAutomaticReportingEnabled() {
        throw new NoSuchMethodError();
    }
}
