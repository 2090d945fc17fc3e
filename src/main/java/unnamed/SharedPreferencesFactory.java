/*
 * Supplies the application's shared preferences file, named after the package and private to the
 * app, and checks that the result is not null before returning it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements Factory
{
    public final AppModule2 module;


    public SharedPreferencesFactory(final AppModule2 module) { this.module = module; }


    @Override
    public Object get()
    {
        final Application application = module.application;
        // For a given name Android returns the same preferences instance on every call, so
        // repeated gets share one store.
        final SharedPreferences sharedPreferences =
                application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
        Preconditions.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
        return sharedPreferences;
    }
}
