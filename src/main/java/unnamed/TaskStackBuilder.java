package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.NavUtils;

import java.util.ArrayList;

/**
 * Collects the intents of a back stack: an activity and, before it, the parents its manifest
 * entry names. The caller turns {@link #intents} into a PendingIntent.
 */
public final class TaskStackBuilder {
    public final Context context;
    public final ArrayList<Intent> intents = new ArrayList<>();

    private TaskStackBuilder(Context context) {
        this.context = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    /** Adds an intent on top of the stack. */
    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        intents.add(nextIntent);
        return this;
    }

    /**
     * Adds the parents of {@code sourceActivity} (from its parentActivityName), nearest parent
     * last, at the current top of the stack.
     */
    public TaskStackBuilder addParentStack(ComponentName sourceActivity) {
        int insertAt = intents.size();
        try {
            Intent parent = NavUtils.getParentActivityIntent(context, sourceActivity);
            while (parent != null) {
                intents.add(insertAt, parent);
                parent = NavUtils.getParentActivityIntent(context, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
