/*
 * Raw Factory: each get() calls the module's provideNfcReader with no input and returns the result
 * as Object, after checkNotNull.
 */
package unnamed;

/**
 * Builds the reader of the device's NFC (SensorDependencies.provideNfcReader).
 */
public final class NfcReaderFactory implements Factory
{
    public final SensorDependencies module;

    public NfcReaderFactory(SensorDependencies module)
    {
        this.module = module;
    }

    /**
     * Callers cast the Object result back to NfcReader.
     */
    @Override
    public Object get()
    {
        NfcReader value = module.provideNfcReader();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
