/*
 * Factory whose get returns the module's angle data, passing it through Preconditions.checkNotNull
 * with a message about non-nullable provider methods before returning it.
 */
package unnamed;

public final class ProviderFactory implements unnamed.Factory {
  public final unnamed.ProvidesModule provider;

  public ProviderFactory(unnamed.ProvidesModule provider) {
    this.provider = provider;
  }

  @java.lang.Override
  public java.lang.Object get() {
    unnamed.ProvidedValue angleData = provider.provideAngleData();
    unnamed.Preconditions.checkNotNull(angleData,
        "Cannot return null from a non-@Nullable @Provides method");
    return angleData;
  }
}
