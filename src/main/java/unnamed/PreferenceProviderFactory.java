package unnamed;

/**
 * Each get builds a new WelcomeStep and sets its preference from the wrapped provider.
 */
public final class PreferenceProviderFactory implements Factory {

    public final Provider2<Preference2<Boolean>> provider;

    public PreferenceProviderFactory(Provider2<Preference2<Boolean>> provider) {
        this.provider = provider;
    }

    @Override public Object get() {
        WelcomeStep instance = new WelcomeStep();
        instance.preference = provider.get();
        return instance;
    }
}
