package unnamed;

public class MaskLayer {
    public final MaskMode mode;
    public final IntegerPointSeries opacity;
    public final Transform3 transform;

    /**
     * Three modes. The constructor stores mode, transform and opacity without checks.
     */
    public enum MaskMode {
        MaskModeAdd,
        MaskModeSubtract,
        MaskModeIntersect
    }

    public MaskLayer(MaskMode maskMode, Transform3 transform3, IntegerPointSeries integerPointSeries) {
        this.mode = maskMode;
        this.transform = transform3;
        this.opacity = integerPointSeries;
    }
}
