// Stand-in for an internal library type (no served library holds it under this name): the source TextScaleAnimator's constructor takes and ignores; no member of it is used.
package unnamed;

/**
 * The source of a scale animation.
 */
public class ScaleAnimationSource {
}
