/*
 * Notification builder whose content text also shows in full when the notification is expanded:
 * each setContentText call installs a BigTextStyle carrying the same length-limited text.
 */
package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public class ContentTextBuilder extends NotificationBuilder
{
    public ContentTextBuilder(final Context context, final String s) {
        super(context, s);
    }
    
    @Override
    public NotificationBuilder setContentText(final CharSequence contentText) {
        final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(NotificationBuilder.limitLength(contentText));
        super.setStyle(style);
        this.contentText = NotificationBuilder.limitLength(contentText);
        // Returns itself so calls can be chained.
        return this;
    }
}
