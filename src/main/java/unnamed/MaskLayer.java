/*
 * Value object holding one mask's mode, its animated shape and its opacity series. MaskMode lists
 * the three ways a mask combines: add, subtract and intersect.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableShapeValue;

public class MaskLayer {
    public final MaskMode mode;
    public final IntegerPointSeries opacity;
    public final AnimatableShapeValue transform;

    public enum MaskMode {
        MaskModeAdd,
        MaskModeSubtract,
        MaskModeIntersect
    }

    public MaskLayer(MaskMode maskMode, AnimatableShapeValue transform3, IntegerPointSeries integerPointSeries) {
        this.mode = maskMode;
        this.transform = transform3;
        this.opacity = integerPointSeries;
    }
}
