/*
 * Supplies the system notification service taken from the module's application.
 */
package unnamed;

import android.app.NotificationManager;

public final class NotificationManagerProvider implements Factory {
    public final AppModule2 module;

    public NotificationManagerProvider(AppModule2 appModule) {
        this.module = appModule;
    }

    @Override
    public final Object get() {
        // "notification" is the value of Context.NOTIFICATION_SERVICE, whose service object is a
        // NotificationManager.
        NotificationManager notificationManager = (NotificationManager) this.module.application.getSystemService("notification");
        // Throws NullPointerException with this message instead of returning null.
        Preconditions.checkNotNull(notificationManager, "Cannot return null from a non-@Nullable @Provides method");
        return notificationManager;
    }
}
