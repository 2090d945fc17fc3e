/*
 * Runnable that, when run, calls Wg on the overlay layout, then animates su back to translationY 0
 * with Mu as listener and keeps the returned animator in Lu.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

/**
 * Show the Action Bar
 */
public class ActionBarShowRunnable implements Runnable {

    /**
     * target: ActionBarOverlay
     */
    public final ActionBarOverlayLayout owner;

    public ActionBarShowRunnable(ActionBarOverlayLayout actionBarOverlay) {
        owner = actionBarOverlay;
    }

    @Override
    public void run() {
        owner.Wg();
        // Show ActionBar Via Animation
        owner.Lu =
                owner.su.animate()
                        .translationY(0)
                        .setListener(owner.Mu);
    }
}
