/*
 * Window-insets callback that hands each insets object to the coordinator layout's c method and
 * returns that method's result unchanged.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class InsetsListener implements ApplyInsetsListener {
    public final /* synthetic */ CoordinatorLayout this$0;

    public InsetsListener(CoordinatorLayout this$0) {
        this.this$0 = this$0;
    }

    @Override // unnamed.ApplyInsetsListener
    public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        return this$0.c(insets);
    }
}
