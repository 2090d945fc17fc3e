/*
 * Supplies an injected String by asking the module for the app locale of the Application that the
 * provider yields, and refuses to hand back null.
 */
package unnamed;

import android.app.Application;

public final class AppStringProvider implements Factory {
    public final AppModule2 module;
    public final Provider2<Application> applicationProvider;

    public AppStringProvider(
            AppModule2 module,
            Provider2<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static String provideString(
            AppModule2 instance,
            Application application) {

        String value = instance.getAppLocale(application);
        // A null locale stops here instead of leaking out through get(), which callers treat as
        // never returning null.
        Preconditions.checkNotNull(
                value,
                "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    @Override
    public Object get() {
        // Each call fetches the Application again and recomputes the string; nothing is cached
        // between calls.
        return provideString(module, applicationProvider.get());
    }
}
