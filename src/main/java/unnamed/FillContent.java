/*
 * Fills the union of sibling shape paths with an animated color and opacity. The constructor
 * registers this object as a listener on the color and opacity animations and adds them to the
 * host layer, so any value change invalidates the drawable. collectInto gathers the path sources.
 * drawToCanvas and mapBounds rebuild the shared path field from them on every call.
 * addValueCallback lets callers override color, opacity or a color filter at run time.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements CanvasDrawable, Animation.AnimationListener, ContentGroup {
    public final AnimationHost layer;
    public final Path path = new Path();
    public final Paint paint = new Paint(1);
    public final Animation<Integer, Integer> colorAnimation;
    public final Animation<Integer, Integer> opacityAnimation;
    public final String name;
    public final List<PathProvider> pathContents = new ArrayList();
    public final AnimationDrawable lottieDrawable;
    public Animation<ColorFilter, ColorFilter> colorFilterAnimation;

    public FillContent(final AnimationDrawable lottieDrawable, final AnimationHost layer, final ShapeFill2 fill) {
        this.layer = layer;
        this.name = fill.name;
        this.lottieDrawable = lottieDrawable;
        // Both color and opacity must be present. Otherwise the two animation fields stay null,
        // and drawing or adding a color or opacity callback would then dereference null.
        if (fill.color != null && fill.opacity != null) {
            this.path.setFillType(fill.fillType);
            (this.colorAnimation = fill.color.getAnimation()).listeners.add(this);
            layer.animations.add(this.colorAnimation);
            (this.opacityAnimation = fill.opacity.getAnimation()).listeners.add(this);
            layer.animations.add(this.opacityAnimation);
        } else {
            this.opacityAnimation = null;
            this.colorAnimation = null;
        }
    }

    @Override
    public void collectInto(final List<NamedNode> contentsBefore, final List<NamedNode> list2) {
        for (int i = 0; i < list2.size(); ++i) {
            final NamedNode contentModel = list2.get(i);
            if (contentModel instanceof PathProvider) {
                this.pathContents.add((PathProvider)contentModel);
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

    @Override
    public void drawToCanvas(final Canvas canvas, final Matrix matrix, final int n) {
        Flags.beginSection("FillContent#draw");
        this.paint.setColor((int)this.colorAnimation.getValue());
        // The parent alpha n (0–255) is scaled by opacity in percent; for example, n=255 and
        // opacity 50 give 127.5, truncated to 127, then clamped to 0–255.
        this.paint.setAlpha(JsonUtils.clamp((int)((n / 255.0f * this.opacityAnimation.getValue() / 100.0f) * 255.0f), 0, 255));
        final Animation<ColorFilter, ColorFilter> colorFilterAnimation = this.colorFilterAnimation;
        // A filter stays on the paint once set; this branch only updates it while an override
        // animation exists.
        if (colorFilterAnimation != null) {
            this.paint.setColorFilter(colorFilterAnimation.getValue());
        }
        // The path is shared with mapBounds, so it must be cleared before each rebuild or earlier
        // contours would accumulate.
        this.path.reset();
        for (int i = 0; i < this.pathContents.size(); ++i) {
            this.path.addPath(this.pathContents.get(i).getPath(), matrix);
        }
        canvas.drawPath(this.path, this.paint);
        Flags.endSection("FillContent#draw");
    }

    @Override
    public void mapBounds(final RectF rectF, final Matrix matrix) {
        this.path.reset();
        for (int i = 0; i < this.pathContents.size(); ++i) {
            this.path.addPath(this.pathContents.get(i).getPath(), matrix);
        }
        this.path.computeBounds(rectF, false);
        // Bounds are grown by one pixel on every side, so a 10×10 path yields a 12×12 rectangle.
        rectF.set(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f);
    }

    @Override
    public void resolveKeyPath(final KeyPath keyPath, final int n, final List<KeyPath> list, final KeyPath keyPath2) {
        JsonUtils.resolveKeyPath(keyPath, n, list, keyPath2, this);
    }

    @Override
    public <T> void addValueCallback(final T t, final AnimatableValueHolder<T> animatableValueHolder) {
        if (t == DrawConstants.COLOR) {
            this.colorAnimation.setValueCallback((AnimatableValueHolder<Integer>)animatableValueHolder);
        } else if (t == DrawConstants.STOPPED_STATE) {
            this.opacityAnimation.setValueCallback((AnimatableValueHolder<Integer>)animatableValueHolder);
        } else if (t == DrawConstants.DEFAULT_FILTER) {
            if (this.colorFilterAnimation != null) {
                this.layer.animations.remove(this.colorFilterAnimation);
            }
            if (animatableValueHolder == null) {
                this.colorFilterAnimation = null;
            } else {
                (this.colorFilterAnimation = new KeyframeValueAnimation<>(animatableValueHolder)).listeners.add(this);
                this.layer.animations.add(this.colorFilterAnimation);
            }
        }
    }
}
