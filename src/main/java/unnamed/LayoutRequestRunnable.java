/*
 * A Runnable that calls requestLayout on the As field of one TextInputLayout, so that the call can
 * be run later.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public class LayoutRequestRunnable implements Runnable {
    public final TextInputLayout textInputLayout;

    public LayoutRequestRunnable(TextInputLayout layout) {
        this.textInputLayout = layout;
    }

    @Override
    public void run() {
        this.textInputLayout.As.requestLayout();
    }
}
