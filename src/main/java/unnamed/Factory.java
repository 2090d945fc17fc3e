package unnamed;

/**
 * A provider that builds its value from the modules and providers it was given. AppComponent
 * wraps most factories in ProviderUtils.provider, which keeps the first value built.
 */
public interface Factory<T> extends ValueProvider<T> {
}
