package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Builds the app's notifications on {@link NotificationCompat.Builder}. Besides the builder's
 * setters, callers fill public fields ({@link #notification}'s icon, vibration and delete intent,
 * the content intent, flags, priority, visibility, channel); {@link #build} hands them all to the
 * library builder and returns its notification.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    /** Longest text kept, as the library builder keeps it. */
    public static final int MAX_TEXT_LENGTH = 5 * 1024;

    /** Holds the icon, vibration pattern, delete intent and flags until {@link #build}. */
    public final Notification notification = new Notification();
    /** The actions shown as buttons; the library builder's own list. */
    public final ArrayList<NotificationCompat.Action> actions;
    public PendingIntent contentIntent;
    public CharSequence contentText;
    public String channelId;
    /** A name the poster gives the notification; the tag it is posted under is its own. */
    public String tag;
    /** One of the Notification.VISIBILITY_* values. */
    public int visibility = Notification.VISIBILITY_PRIVATE;
    /**
     * How urgent the notification is, as a NotificationManager importance (IMPORTANCE_HIGH = 4);
     * used where no channel decides it. 0 leaves the default.
     */
    public int priority;
    /** Same as {@link #priority}; the higher of the two counts. */
    public int importance;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        this.channelId = channelId;
        this.actions = mActions;
    }

    /** {@code text} cut to {@link #MAX_TEXT_LENGTH} characters; null stays null. */
    public static CharSequence limitLength(CharSequence text) {
        if (text == null || text.length() <= MAX_TEXT_LENGTH) {
            return text;
        }
        return text.subSequence(0, MAX_TEXT_LENGTH);
    }

    /** Sets ({@code value} true) or clears one of the Notification.FLAG_* bits. */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    @Override
    public NotificationBuilder setSmallIcon(int icon) {
        notification.icon = icon;
        return this;
    }

    @Override
    public NotificationBuilder setTicker(CharSequence tickerText) {
        super.setTicker(tickerText);
        return this;
    }

    /** Sets {@link #priority}, a NotificationManager importance (4 is high), which {@link #build} hands on. */
    @Override
    public NotificationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public NotificationBuilder setContentTitle(CharSequence title) {
        super.setContentTitle(title);
        return this;
    }

    @Override
    public NotificationBuilder setContentText(CharSequence text) {
        contentText = limitLength(text);
        return this;
    }

    @Override
    public NotificationBuilder setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    @Override
    public NotificationBuilder setDeleteIntent(PendingIntent intent) {
        notification.deleteIntent = intent;
        return this;
    }

    @Override
    public NotificationBuilder setOngoing(boolean ongoing) {
        setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
        return this;
    }

    @Override
    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        return this;
    }

    @Override
    public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
        setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
        return this;
    }

    @Override
    public NotificationBuilder setDefaults(int defaults) {
        super.setDefaults(defaults);
        return this;
    }

    @Override
    public NotificationBuilder setSound(Uri sound) {
        super.setSound(sound);
        return this;
    }

    @Override
    public NotificationBuilder setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    @Override
    public NotificationBuilder setVibrate(long[] pattern) {
        notification.vibrate = pattern;
        return this;
    }

    /**
     * The notification with everything set on this builder. Flags other than ongoing, auto-cancel
     * and alert-once are added to the built notification as they are.
     */
    @Override
    public Notification build() {
        super.setChannelId(channelId);
        if (notification.icon != 0) {
            super.setSmallIcon(notification.icon);
        }
        super.setContentIntent(contentIntent);
        super.setDeleteIntent(notification.deleteIntent);
        if (notification.vibrate != null) {
            super.setVibrate(notification.vibrate);
        }
        if (contentText != null) {
            super.setContentText(contentText);
        }
        super.setPriority(compatPriority(Math.max(priority, importance)));
        super.setVisibility(visibility);
        super.setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        super.setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        super.setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        Notification built = super.build();
        built.flags |= notification.flags;
        return built;
    }

    /** A NotificationManager importance as the pre-channel priority; 0 is the default. */
    static int compatPriority(int importance) {
        if (importance <= 0) {
            return NotificationCompat.PRIORITY_DEFAULT;
        } else if (importance >= NotificationManager.IMPORTANCE_MAX) {
            return NotificationCompat.PRIORITY_MAX;
        } else if (importance == NotificationManager.IMPORTANCE_HIGH) {
            return NotificationCompat.PRIORITY_HIGH;
        } else if (importance == NotificationManager.IMPORTANCE_DEFAULT) {
            return NotificationCompat.PRIORITY_DEFAULT;
        } else if (importance == NotificationManager.IMPORTANCE_LOW) {
            return NotificationCompat.PRIORITY_LOW;
        }
        return NotificationCompat.PRIORITY_MIN;
    }
}
