/*
 * Each get() looks up the system AlarmManager through the application held by the app module and
 * refuses a null result.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

/**
 * Gives the system's alarm manager.
 */
public final class AlarmManagerFactory implements Factory<AlarmManager> {
    public final AppModule2 module;

    public AlarmManagerFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public AlarmManager get() {
        // getSystemService returns an Object, hence the cast; it can also return null, which the
        // check below turns into a failure.
        AlarmManager value = (AlarmManager) module.application.getSystemService(Context.ALARM_SERVICE);
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
