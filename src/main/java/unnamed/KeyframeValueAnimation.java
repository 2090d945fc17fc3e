/*
 * Uses an empty keyframe list, so every value comes from the holder at the current progress.
 * Listeners are notified only once a holder is set.
 */
package unnamed;

import java.util.Collections;

/**
 * An {@link Animation} whose value always comes from its {@link AnimatableValueHolder},
 * evaluated at the current progress.
 */
public class KeyframeValueAnimation<K, A> extends Animation<K, A> {

    public KeyframeValueAnimation(AnimatableValueHolder<A> valueHolder) {
        // With no keyframes, getValueAt ignores its keyframe argument. Both getters pass the
        // current progress three times, with zeros and nulls for the other arguments.
        super(Collections.<Keyframe<K>>emptyList());
        setValueHolder(valueHolder);
    }

    @Override public void notifyListeners() {
        // Without a holder there is no value to report, so listeners are skipped.
        if (valueHolder == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override public A getValueAt(Keyframe<K> keyframe, float keyframeProgress) {
        return this.valueHolder.interpolateValue(0.0f, 0.0f, null, null, this.progress, this.progress, this.progress);
    }

    @Override
    public A getValue(){
        return this.valueHolder.interpolateValue(0.0f, 0.0f, null, null, this.progress, this.progress, this.progress);
    }

    /**
     * The progress range is fixed to end at 1.
     */
    @Override public float getMaxProgress() {
        return 1.0f;
    }
}
