/*
 * Frame callback that runs the Runnable ViewDataBinding.a returns for its binding on every frame,
 * ignoring the frame time.
 */
package unnamed;

import android.view.Choreographer;

import androidx.databinding.ViewDataBinding;

public class FrameCallbackRunner implements Choreographer.FrameCallback {
    public final ViewDataBinding binding;

    public FrameCallbackRunner(ViewDataBinding binding) {
        this.binding = binding;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ViewDataBinding.a(binding).run();
    }
}
