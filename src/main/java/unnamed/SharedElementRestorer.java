/*
 * Runnable that renames each listed view's transition name through a lookup map, replacing each
 * name with the value it maps to.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Map;

public class SharedElementRestorer implements Runnable {
    public final Map<String, String> namedViews;

    public final ArrayList<View> views;

    public SharedElementRestorer(FragmentTransitionImpl transitionImpl, ArrayList<View> views, Map<String, String> namedViews) {
        this.views = views;
        this.namedViews = namedViews;
    }

    @Override
    public void run() {
        int count = views.size();
        for (int i = 0; i < count; i++) {
            View view = views.get(i);
            String originalName = ViewCompat.getTransitionName(view);
            // A name with no entry in the map gets null, which clears that view's transition name.
            ViewCompat.setTransitionName(view, namedViews.get(originalName));
        }
    }

}
