/*
 * Adapts an AndroidX OnApplyWindowInsetsListener to the platform View listener: it wraps the
 * platform insets, passes them to the delegate and unwraps the delegate's result.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener2 implements View.OnApplyWindowInsetsListener {

    public final OnApplyWindowInsetsListener delegate;

    public InsetsListener2(OnApplyWindowInsetsListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets);
        // The delegate must return non-null, or toWindowInsets() throws NullPointerException.
        return (WindowInsets) this.delegate.onApplyWindowInsets(v, insetsCompat).toWindowInsets();
    }
}
