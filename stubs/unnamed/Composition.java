// Stand-in for the composition class of the animation library with keyframes (no served library holds it under this name): only the members that Keyframe uses.
package unnamed;

/**
 * The frame range of a loaded animation.
 */
public class Composition {
    public float startFrame;
    public float endFrame;

    /**
     * Number of frames from the start frame to the end frame.
     */
    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
