package unnamed;

import android.content.Context;

public class ContentTextBuilder extends NotificationBuilder
{
    public ContentTextBuilder(final Context context, final String s) {
        super(context, s);
    }
    
    @Override
    public NotificationBuilder setContentText(final CharSequence contentText) {
        final NotificationStyle style = new NotificationStyle();
        style.text = NotificationBuilder.limitLength(contentText);
        super.setStyle(style);
        this.contentText = NotificationBuilder.limitLength(contentText);
        return this;
    }
}
