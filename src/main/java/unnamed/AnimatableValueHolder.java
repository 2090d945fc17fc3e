package unnamed;

public class AnimatableValueHolder<T> {
  public final xu<T> animationHelper = new xu<>();

  public T value = null;

  public AnimatableValueHolder(T value) {
    this.value = value;
  }

  public final T interpolateValue(
      float startX, float endX, T startY, T endY, float linearKeyframeProgress,
      float interpolatedKeyframeProgress, float overallProgress) {
    animationHelper.a(startX, endX, startY, endY, linearKeyframeProgress,
        interpolatedKeyframeProgress, overallProgress);
    return value;
  }

  public final void setAnimation(Ns<?, ?> animation) {}
}
