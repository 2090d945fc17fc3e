package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener2 implements View.OnApplyWindowInsetsListener {

    public final InsetsCallback delegate;

    public InsetsListener2(InsetsCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        InsetsCompat insetsCompat = InsetsCompat.wrap(insets);
        // The result is unwrapped and cast, so the callback's insets must hold platform
        // WindowInsets.
        return (WindowInsets) this.delegate.onApplyInsets(v, insetsCompat).insets;
    }
}
