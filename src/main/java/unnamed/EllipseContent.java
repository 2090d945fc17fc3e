/*
 * Builds an ellipse outline as an Android Path from an animated size and position, and caches it
 * until something changes. The constructor registers both animations with the host and listens to
 * them. collectInto attaches a simultaneous trim path. onValueChanged marks the cache stale and
 * asks the drawable to redraw, so the next getPath rebuilds it. addValueCallback sends value
 * overrides to the size or position animation.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class EllipseContent implements PathProvider, Animation.AnimationListener, ContentGroup {
  public final String name;
  public final AnimationDrawable lottieDrawable;
  public final Path path = new Path();
  public final Animation<?, PointF> sizeAnimation;
  public final Animation<?, PointF> positionAnimation;
  public final RectangleShape shapeData;

  /**
   * True while path matches the current values. onValueChanged clears it and getPath sets it
   * again.
   */
  public boolean isPathValid;
  /**
   * Stays null when collectInto finds no match, and is passed as it is to applyTrimPath.
   */
  public TrimPath trimPath;

  public EllipseContent(AnimationDrawable lottieDrawable, AnimationHost host, RectangleShape rectangleShape) {
    this.name = rectangleShape.name;
    this.lottieDrawable = lottieDrawable;
    this.sizeAnimation = rectangleShape.size.getAnimation();
    this.positionAnimation = rectangleShape.position.getAnimation();
    this.shapeData = rectangleShape;

    host.animations.add(sizeAnimation);
    host.animations.add(positionAnimation);

    sizeAnimation.listeners.add(this);
    positionAnimation.listeners.add(this);
  }

  @Override
  public void collectInto(List<NamedNode> before, List<NamedNode> rest) {
    // Only contents listed before this one are scanned. If several simultaneous trim paths appear,
    // each gets this as a listener, but the last one is kept.
    for (int i = 0; i < before.size(); i++) {
      NamedNode namedNode = before.get(i);
      if (namedNode instanceof TrimPath) {
        TrimPath trimPath = (TrimPath) namedNode;
        if (trimPath.type == ShapeTrimMode.TrimPathType.Simultaneously) {
          this.trimPath = trimPath;
          this.trimPath.listeners.add(this);
        }
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    if (isPathValid) {
      return path;
    }

    path.reset();

    PointF size = sizeAnimation.getValue();

    // Size holds the full width and height. For example, size (100, 60) gives half extents 50 and
    // 30 and control distances of about 27.6 and 16.6.
    float halfWidth = size.x / 2f;
    float halfHeight = size.y / 2f;

    // Bezier control point distances approximating a quarter ellipse
    float cpWidth = halfWidth * 0.55228F;
    float cpHeight = 0.55228F * halfHeight;

    path.reset();

    // Both branches draw the same four curves from the top point. The hidden case runs left,
    // bottom, right; the other runs right, bottom, left, so only the direction differs.
    if (shapeData.hidden) {
      path.moveTo(0, -halfHeight);
      path.cubicTo(0 - cpWidth, -halfHeight, -halfWidth, 0 - cpHeight, -halfWidth, 0);
      path.cubicTo(-halfWidth, 0 + cpHeight, 0 - cpWidth, halfHeight, 0, halfHeight);
      path.cubicTo(0 + cpWidth, halfHeight, halfWidth, 0 + cpHeight, halfWidth, 0);
      path.cubicTo(halfWidth, 0 - cpHeight, 0 + cpWidth, -halfHeight, 0, -halfHeight);
    } else {
      path.moveTo(0, -halfHeight);
      path.cubicTo(0 + cpWidth, -halfHeight, halfWidth, 0 - cpHeight, halfWidth, 0);
      path.cubicTo(halfWidth, 0 + cpHeight, 0 + cpWidth, halfHeight, 0, halfHeight);
      path.cubicTo(0 - cpWidth, halfHeight, -halfWidth, 0 + cpHeight, -halfWidth, 0);
      path.cubicTo(-halfWidth, 0 - cpHeight, 0 - cpWidth, -halfHeight, 0, -halfHeight);
    }

    // The curves were built around the origin, so this offset puts the ellipse centre at position.
    PointF position = positionAnimation.getValue();
    path.offset(position.x, position.y);
    path.close();

    PathUtils.applyTrimPath(path, trimPath);

    isPathValid = true;
    return path;
  }

  @Override
  public void onValueChanged() {
    isPathValid = false;
    // The next getPath after the redraw rebuilds the path from the new values.
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    JsonUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public <T> void addValueCallback(T property, AnimatableValueHolder<T> callback) {
    // Keys are compared by identity, and any other property is ignored.
    if (property == DrawConstants.BOTTOM_LEFT_POINT) {
      sizeAnimation.setValueCallback((AnimatableValueHolder<PointF>) callback);
    } else if (property == DrawConstants.BOTTOM_RIGHT_POINT) {
      positionAnimation.setValueCallback((AnimatableValueHolder<PointF>) callback);
    }
  }
}
