/*
 * Runs when a composition event arrives and applies the minimum frame given at construction to the
 * drawable it was built with.
 */
package unnamed;

public class MinFrameListener implements AnimationDrawable.CompositionListener {
  public final AnimationDrawable drawable;
  public final int minFrame;

  public MinFrameListener(final AnimationDrawable drawable, final int minFrame) {
    this.drawable = drawable;
    this.minFrame = minFrame;
  }

  @Override
  public void onEvent(final Composition composition) {
    this.drawable.setMinFrame(this.minFrame);
  }
}
