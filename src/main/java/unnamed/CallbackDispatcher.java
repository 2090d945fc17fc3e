/*
 * Defers registering a Lottie value callback until a composition has loaded. The drawable, key
 * path, property argument and callback are captured at construction and passed unchanged to
 * addValueCallback when the load event arrives.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public class CallbackDispatcher implements LottieOnCompositionLoadedListener {
    public final LottieDrawable animationDrawable;
    public final KeyPath target;
    public final Object argument;
    public final LottieValueCallback valueHolder;

    public CallbackDispatcher(LottieDrawable animationDrawable, KeyPath target, Object argument,
                              LottieValueCallback valueHolder) {
        this.animationDrawable = animationDrawable;
        this.target = target;
        this.argument = argument;
        this.valueHolder = valueHolder;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // This runs on every load event the listener receives, so addValueCallback is called again
        // each time it fires.
        this.animationDrawable.addValueCallback(this.target, this.argument, this.valueHolder);
    }
}
