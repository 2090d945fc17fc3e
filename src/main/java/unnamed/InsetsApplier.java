package unnamed;

import android.view.View;

/**
 * Receives new insets for a view together with its stored padding and returns the insets to apply.
 */
public interface InsetsApplier {

    /**
     * @param view          view receiving the insets
     * @param insets        new incoming insets
     * @param insetsPadding stored padding of the view
     * @return the insets to apply
     */
    InsetsCompat applyInsets(View view, InsetsCompat insets, InsetsPadding insetsPadding);
}
