package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import com.google.android.material.internal.ViewUtils.RelativePadding;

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
    WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets, RelativePadding insetsPadding);
}
