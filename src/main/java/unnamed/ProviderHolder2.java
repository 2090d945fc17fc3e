/*
 * Mutable holder whose getProvider delegates to provider.get, throwing NullPointerException while
 * provider is unset.
 */
package unnamed;

public class ProviderHolder2 {

    public Provider2<GlucoseUnit> provider;
    public Preference2<Float> minValueProvider;
    public Preference2<Float> maxValueProvider;

    public GlucoseUnit getProvider() {
        return provider.get();
    }
}
