/*
 * Factory that builds one object by passing the application and two preferences, one boolean and
 * one string, to the module's checkVibration method.
 */
package unnamed;

import android.app.Application;

public final class DependencyFactory implements Factory {
    public final Provider2<Application> applicationProvider;
    public final Provider2<Preference2<Boolean>> booleanPreferenceProvider;
    public final Provider2<Preference2<String>> stringPreferenceProvider;
    public final AppModule2 module;

    public DependencyFactory(AppModule2 module, Provider2<Application> applicationProvider, Provider2<Preference2<Boolean>> booleanPreferenceProvider, Provider2<Preference2<String>> stringPreferenceProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.booleanPreferenceProvider = booleanPreferenceProvider;
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    @Override
    public Object get() {
        // All three providers are asked again on every get call, and nothing is cached here, so
        // each call builds its value from the current providers.
        return this.module.checkVibration(this.applicationProvider.get(), this.booleanPreferenceProvider.get(), this.stringPreferenceProvider.get());
    }
}
