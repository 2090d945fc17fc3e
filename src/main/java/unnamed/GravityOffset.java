package unnamed;

/**
 Holds a gravity value together with a horizontal and a vertical offset.
 */
public class GravityOffset {

    public final int gravity;

    public final float horizontalOffset;

    public final float verticalOffset;

    /**
     * Gravity and both offsets are final and set only here.
     */
    public GravityOffset(int gravity, float horizontalOffset, float verticalOffset) {
        this.gravity = gravity;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }

}
