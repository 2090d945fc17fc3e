/*
 * Abstract delegate for an activity or dialog window, with factories that build CompatDelegateImpl
 * and a shared registry of live delegates held through weak references. Every registry change
 * locks on delegateLock, and adding a delegate first purges any reference to it and any cleared
 * references, so repeated adds leave a single reference.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class CompatDelegate {

    public static CompatDelegate create(Activity activity, WindowCallback windowCallback) {
        return new CompatDelegateImpl(activity, null, windowCallback, activity);
    }

    public static CompatDelegate createForDialog(Dialog dialog, WindowCallback windowCallback) {
        // Dialogs pass their own window, while activities pass null for it.
        return new CompatDelegateImpl(dialog.getContext(), dialog.getWindow(), windowCallback, dialog);
    }

    public static final CompactSet<WeakReference<CompatDelegate>> activeDelegates = new CompactSet<>();
    public static final Object delegateLock = new Object();
    public static int localNightMode = -100;


    // Drops the given delegate and every reference that has been cleared.
    public static void cleanActiveDelegates(CompatDelegate appCompatDelegate) {
        synchronized (delegateLock) {
            CompactSet delegates = activeDelegates;
            // The set's collection view is built lazily on first use.
            if (delegates.collections == null) {
                delegates.collections = new CompactSetCollections(delegates);
            }
            Iterator iterator = delegates.collections.getKeySet().iterator();
            while (iterator.hasNext()) {
                CompatDelegate delegate = (CompatDelegate) ((WeakReference) iterator.next()).get();
                // Live references to other delegates are kept; the one matching the argument and
                // any whose referent was collected are removed.
                if (delegate != appCompatDelegate && delegate != null) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    public static void addActiveDelegate(CompatDelegate delegate) {
        synchronized (delegateLock) {
            cleanActiveDelegates(delegate);
            activeDelegates.add(new WeakReference<>(delegate));
        }
    }

    public static void removeDelegate(CompatDelegate delegate) {
        synchronized (delegateLock) {
            // Removal reuses the purge, which also drops cleared references.
            cleanActiveDelegates(delegate);
        }
    }

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    public abstract void invalidateOptionsMenu();

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestroy();

    public abstract void onStop();

    public abstract boolean requestWindowFeature(int requestFeature);

    public abstract void setContentView(int resId);

    public abstract void onPostResume();

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams params);

    public abstract void setTitle(CharSequence title);
}
