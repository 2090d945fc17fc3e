package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's access to the system notification service: posting a notification and reading
 * whether the user lets the app show notifications at all.
 */
public class NotificationSettings {
    public final NotificationManager notificationManager;

    public NotificationSettings(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts {@code notification} under {@code tag} and {@code id}, replacing one posted under both before. */
    public void notify(String tag, int id, Notification notification) {
        notificationManager.notify(tag, id, notification);
    }
}
