package unnamed;

/**
 * Holds the addValueCallback arguments until the composition is available.
 */
public class CallbackDispatcher implements AnimationDrawable.CompositionListener {
    public final AnimationDrawable animationDrawable;
    public final KeyPath target;
    public final Object argument;
    public final AnimatableValueHolder valueHolder;

    public CallbackDispatcher(AnimationDrawable animationDrawable, KeyPath target, Object argument,
                              AnimatableValueHolder valueHolder) {
        this.animationDrawable = animationDrawable;
        this.target = target;
        this.argument = argument;
        this.valueHolder = valueHolder;
    }

    @Override
    public void onCompositionLoaded(Composition composition) {
        // Registration waits for the load; only then is the callback attached for target.
        this.animationDrawable.addValueCallback(this.target, this.argument, this.valueHolder);
    }
}
