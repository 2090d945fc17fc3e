/*
 * Takes the NFC tag reader from its provider, hands it to the module's provideSensorSource, and
 * returns that same reader after a null check.
 */
package unnamed;

public final class NfcTagReaderFactory implements Factory {
  public final SensorDependencies module;

  public final Provider2<NfcTagReader> readerProvider;

  public NfcTagReaderFactory(SensorDependencies module, Provider2<NfcTagReader> readerProvider) {
    this.module = module;
    this.readerProvider = readerProvider;
  }

  @Override
  public Object get() {
    final NfcTagReader proxyResult = readerProvider.get();
    // Whatever the module returns is discarded. The object provided is always the reader itself.
    module.provideSensorSource(proxyResult);
    Preconditions.checkNotNull(proxyResult, "Cannot return null from a non-@Nullable @Provides method");
    return proxyResult;
  }
}
