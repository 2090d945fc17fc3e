/*
 * Fills the combined paths of the shapes drawn above it with an animated linear or radial
 * gradient. The constructor creates color, opacity, start-point and end-point animations, listens
 * to each of them and adds them to the host layer, so any value change invalidates the drawable.
 * Each draw rebuilds one path from the collected path providers and fetches or creates a shader
 * from a per-type cache keyed by quantized animation progress. It then applies the parent matrix,
 * an optional color filter and the combined alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public class GradientFillContent implements CanvasDrawable, Animation.AnimationListener, ContentGroup {
    public final AnimationDrawable lottieDrawable;
    public final Path path;
    public final Paint fillPaint;
    public final RectF bounds;
    public final List<PathProvider> contents;
    public final AnimationHost layer;
    public final GradientType type;
    public final Animation<GradientColor, GradientColor> gradientColorAnimation;
    public final Animation<Integer, Integer> opacityAnimation;
    public final Animation<PointF, PointF> startPointAnimation;
    public final Animation<PointF, PointF> endPointAnimation;
    public Animation<ColorFilter, ColorFilter> colorFilterAnimation;
    public final String name;
    /**
     * The number of progress buckets for the shader cache, one per 32 units of composition
     * duration: 320 gives 10, and any duration under 32 gives 0, which makes every cache key 17.
     */
    public final int cacheSteps;
    public final HolderSparseArray<LinearGradient> linearGradientCache;
    public final HolderSparseArray<RadialGradient> radialGradientCache;
    public final Matrix localMatrix;

    public GradientFillContent(AnimationDrawable lottieDrawable, AnimationHost layer, ShapeFill gradientFill) {
        this.linearGradientCache = new HolderSparseArray(10);
        this.radialGradientCache = new HolderSparseArray(10);
        this.localMatrix = new Matrix();
        this.path = new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.fillPaint = new Paint(1);
        this.bounds = new RectF();
        this.contents = new ArrayList();
        this.layer = layer;
        this.name = gradientFill.name;
        this.lottieDrawable = lottieDrawable;
        this.type = gradientFill.gradientType;
        // The fill type is set once here; Path.reset in draw and mapBounds keeps the fill type, so
        // it stays in effect.
        this.path.setFillType(gradientFill.fillType);
        this.cacheSteps = (int) (lottieDrawable.composition.getDuration() / 32.0F);
        this.gradientColorAnimation = gradientFill.color.createAnimation();
        // Each animation gets this object as a listener and is added to the layer, so progress
        // updates reach onValueChanged and invalidate the drawable.
        this.gradientColorAnimation.listeners.add(this);
        layer.animations.add(this.gradientColorAnimation);
        this.opacityAnimation = gradientFill.opacity.createAnimation();
        this.opacityAnimation.listeners.add(this);
        layer.animations.add(this.opacityAnimation);
        this.startPointAnimation = gradientFill.startPoint.createAnimation();
        this.startPointAnimation.listeners.add(this);
        layer.animations.add(this.startPointAnimation);
        this.endPointAnimation = gradientFill.endPoint.createAnimation();
        this.endPointAnimation.listeners.add(this);
        layer.animations.add(this.endPointAnimation);
    }

    // keeps the path contents drawn on top of this fill
    @Override
    public void collectInto(List<NamedNode> oldContentsFromBelow, List<NamedNode> newContentsToBeDrawnOnTop) {
        // Only path-providing contents are kept. The list is appended to and never cleared here.
        for (int i = 0; i < newContentsToBeDrawnOnTop.size(); ++i) {
            NamedNode content = (NamedNode) newContentsToBeDrawnOnTop.get(i);
            if (content instanceof PathProvider) {
                this.contents.add((PathProvider) content);
            }
        }

    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    /**
     * Quantizes each animation's progress into cacheSteps buckets and mixes the buckets with 17
     * and 31 multipliers, skipping zero buckets. With cacheSteps 10 and progresses 0.5, 0.26 and
     * 0, the buckets are 5, 3 and 0, so the key is 527*5=2635, then 2635*31*3=245055. Opacity is
     * left out because it goes through the paint alpha.
     */
    public final int getCacheKey() {
        int roundedStartPoint = Math.round(this.startPointAnimation.progress * (float) this.cacheSteps);
        int roundedEndPoint = Math.round(this.endPointAnimation.progress * (float) this.cacheSteps);
        int colorHash = Math.round(this.gradientColorAnimation.progress * (float) this.cacheSteps);
        int result = 17;
        if (roundedStartPoint != 0) {
            result = 527 * roundedStartPoint;
        }

        if (roundedEndPoint != 0) {
            result = result * 31 * roundedEndPoint;
        }

        if (colorHash != 0) {
            result = result * 31 * colorHash;
        }

        return result;
    }

    @Override
    public void drawToCanvas(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Flags.beginSection("GradientFillContent#draw");
        this.path.reset();

        // The path is rebuilt in parent-matrix space on every draw, so the fill follows the
        // current transforms.
        for (int i = 0; i < this.contents.size(); ++i) {
            this.path.addPath(((PathProvider) this.contents.get(i)).getPath(), parentMatrix);
        }
        this.path.computeBounds(this.bounds, false);
        PointF endPoint;
        PointF startPoint;
        GradientColor gradientColor;
        int key;
        float x1;
        float y1;
        float x0;
        float y0;
        float radius;
        Shader shader;
        //a LinearGradient gradient is a Shader that draws a color gradient along a line
        //a RadialGradient gradient is a Shader that draws a color gradient along a circle.
        if (this.type == GradientType.Linear) {
            // On a cache miss the shader is built from the current animation values and stored
            // under the key, so later frames in the same progress buckets reuse it.
            key = this.getCacheKey();
            shader = (Shader) this.linearGradientCache.get(key);
            if (shader == null) {
                startPoint = (PointF) this.startPointAnimation.getValue();
                endPoint = (PointF) this.endPointAnimation.getValue();
                gradientColor = (GradientColor) this.gradientColorAnimation.getValue();
                shader = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, gradientColor.colors, gradientColor.positions, Shader.TileMode.CLAMP);
                this.linearGradientCache.put((long) key, (LinearGradient) shader);
            }
        } else {
            key = this.getCacheKey();
            shader = (Shader) this.radialGradientCache.get(key);
            if (shader == null) {
                startPoint = (PointF) this.startPointAnimation.getValue();
                endPoint = (PointF) this.endPointAnimation.getValue();
                gradientColor = (GradientColor) this.gradientColorAnimation.getValue();
                int[] aintColors = gradientColor.colors;
                //float array of the same length as colors
                float[] aPositions = gradientColor.positions;
                // The start point is the circle's center and its distance to the end point is the
                // radius; for example (0,0) to (3,4) gives 5.
                x1 = startPoint.x;
                y1 = startPoint.y;
                x0 = endPoint.x;
                y0 = endPoint.y;
                radius = (float) Math.hypot((double) (x0 - x1), (double) (y0 - y1));
                //radius = hypotenuse
                shader = new RadialGradient(x1, y1, radius, aintColors, aPositions, Shader.TileMode.CLAMP);
                this.radialGradientCache.put((long) key, (RadialGradient) shader);
            }
        }

        // Gradient coordinates come from the untransformed animation values, so the parent matrix
        // becomes the shader's local matrix to line the gradient up with the already transformed
        // path.
        this.localMatrix.set(parentMatrix);
        shader.setLocalMatrix(this.localMatrix);
        this.fillPaint.setShader(shader);
        if (this.colorFilterAnimation != null) {
            this.fillPaint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
        }

        // Combines the parent alpha (0-255) with the opacity percentage (0-100): parent 255 and
        // opacity 50 give 127.5, truncated to 127, then clamped to 0-255.
        key = (int) ((float) parentAlpha / 255.0F * (float) (opacityAnimation.getValue()) / 100.0F * 255.0F);
        this.fillPaint.setAlpha(JsonUtils.clamp(key, 0, 255));
        canvas.drawPath(this.path, this.fillPaint);
        Flags.endSection("GradientFillContent#draw");
    }

    @Override
    public void mapBounds(RectF outBounds, Matrix parentMatrix) {
        this.path.reset();

        for (int i = 0; i < this.contents.size(); ++i) {
            this.path.addPath(((PathProvider) this.contents.get(i)).getPath(), parentMatrix);
        }

        this.path.computeBounds(outBounds, false);
        // Widens the bounds by one unit on each side, so left 10 becomes 9 and right 50 becomes
        // 51.
        outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // Delegates key-path matching to the shared helper, with this content as the match target.
        JsonUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, AnimatableValueHolder<T> callback) {
        // Only the color-filter property is handled. The old filter animation is detached from the
        // layer first, and a null callback just clears the field.
        if (property == DrawConstants.DEFAULT_FILTER) {
            if (this.colorFilterAnimation != null) {
                this.layer.animations.remove(this.colorFilterAnimation);
            }
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new KeyframeValueAnimation(callback);
                this.colorFilterAnimation.listeners.add(this);
                this.layer.animations.add(this.colorFilterAnimation);
            }
        }
    }
}
