/*
 * Raw Factory whose get() takes an NfcTagReader from its provider, has the module build an
 * NfcCardReader from it, and returns that after checkNotNull.
 */
package unnamed;

/**
 * Gives the reader the sensor library reads sensors with (SensorDependencies.provideNfcCardReader).
 */
public final class NfcCardReaderFactory implements Factory
{
    public final SensorDependencies module;

    public final Provider2<NfcTagReader> tagReaderProvider;

    public NfcCardReaderFactory(SensorDependencies module, Provider2<NfcTagReader> tagReaderProvider)
    {
        this.module = module;
        this.tagReaderProvider = tagReaderProvider;
    }

    /**
     * Because the Factory is raw, the result is typed Object and callers must cast it back to
     * NfcCardReader themselves.
     */
    @Override
    public Object get()
    {
        NfcCardReader value = module.provideNfcCardReader(tagReaderProvider.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
