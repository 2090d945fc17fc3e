/*
 * Runnable that moves the given SystemForegroundService into the foreground with the stored
 * notification id and notification.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public class ForegroundNotificationStarter implements Runnable {
    public final int foregroundServiceType;
    public final int notificationId;
    public final Notification notification;
    public final SystemForegroundService service;

    public ForegroundNotificationStarter(SystemForegroundService service, int i, Notification notification, int i2) {
        this.service = service;
        this.notificationId = i;
        this.notification = notification;
        this.foregroundServiceType = i2;
    }

    @Override
    public void run() {
        // API 29 added the startForeground overload that takes a foreground service type. Older
        // releases have only the two-argument form, so the type is not passed there.
        if (Build.VERSION.SDK_INT >= 29) {
            this.service.startForeground(this.notificationId, this.notification, this.foregroundServiceType);
        } else {
            this.service.startForeground(this.notificationId, this.notification);
        }
    }
}
