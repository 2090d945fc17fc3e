/*
 * Strokes a group of animated paths with a paint built from animated opacity, width, dash pattern
 * and optional color filter. The constructor turns keyframe descriptors into animations, registers
 * them with the host and listens to each, so any value change calls onValueChanged, which
 * invalidates the drawable. collectInto must run before drawing: it splits the sibling path
 * providers into groups, each tied to the individual trim path that governs it, or to none.
 * drawToCanvas reads the current values into the paint on each frame and then draws every group,
 * either as one combined path or segment by segment, cut to the trim range. mapBounds and
 * addValueCallback work from the same groups and animations.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeContent implements Animation.AnimationListener, ContentGroup, CanvasDrawable {
    /**
     * Scratch path reused by drawing and bounds to combine all paths of a group after the matrix
     * is applied.
     */
    public final Path path = new Path();
    /**
     * Per-segment scratch path holding one transformed provider path while it is trimmed and
     * drawn.
     */
    public final Path segmentPath = new Path();
    public final RectF rect = new RectF();
    public final AnimationDrawable drawable;
    public final AnimationHost host;
    /**
     * Filled only by collectInto; while it is empty, nothing is drawn and the bounds are those of
     * an empty path.
     */
    public final List<PathGroup> pathGroups = new ArrayList();
    public final Animation<?, Integer> opacityAnimation;
    public final Animation<?, Float> widthAnimation;
    public final List<Animation<?, Float>> dashPatternAnimations;

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);

    public final PathMeasure pathMeasure = new PathMeasure();
    /**
     * Sized once to the number of dash animations and refilled on every draw before it is passed
     * to DashPathEffect.
     */
    public final float[] dashPatternValues;
    /**
     * Set, replaced or cleared only through addValueCallback.
     */
    public Animation<ColorFilter, ColorFilter> colorFilterAnimation;
    public final Animation<?, Float> dashPatternOffsetAnimation;

    public StrokeContent(AnimationDrawable drawable, AnimationHost host, Paint.Cap cap, Paint.Join join, float miter, IntegerPointSeries opacity, FloatKeyframeAnimation width, List<FloatKeyframeAnimation> dashPattern, FloatKeyframeAnimation dashOffset) {
        this.drawable = drawable;
        this.host = host;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(cap);
        this.paint.setStrokeJoin(join);
        this.paint.setStrokeMiter(miter);
        this.opacityAnimation = opacity.getAnimation();
        this.widthAnimation = width.getAnimation();
        // The dash offset is optional; a null offset is drawn as 0.
        this.dashPatternOffsetAnimation = dashOffset == null ? null : dashOffset.getAnimation();
        this.dashPatternAnimations = new ArrayList(dashPattern.size());
        this.dashPatternValues = new float[dashPattern.size()];
        for (int i = 0; i < dashPattern.size(); i++) {
            this.dashPatternAnimations.add(dashPattern.get(i).getAnimation());
        }
        // Every animation, the optional offset included, goes into the host list and gets this
        // object as a listener, so any value change triggers a redraw.
        host.animations.add(this.opacityAnimation);
        host.animations.add(this.widthAnimation);
        for (Animation<?, Float> dashAnimation : this.dashPatternAnimations) {
            host.animations.add(dashAnimation);
        }
        Animation<?, Float> offsetAnimation = this.dashPatternOffsetAnimation;
        if (offsetAnimation != null) {
            host.animations.add(offsetAnimation);
        }
        this.opacityAnimation.listeners.add(this);
        this.widthAnimation.listeners.add(this);
        for (int i = 0; i < dashPattern.size(); i++) {
            this.dashPatternAnimations.get(i).listeners.add(this);
        }
        Animation<?, Float> offsetListenerTarget = this.dashPatternOffsetAnimation;
        if (offsetListenerTarget != null) {
            offsetListenerTarget.listeners.add(this);
        }
    }

    @Override
    public void collectInto(List<NamedNode> contentsBefore, List<NamedNode> contentsAfter) {
        TrimPath trimPathBefore = null;
        // Walks backwards and overwrites on each match, so it keeps the earliest individually
        // applied trim path in contentsBefore.
        for (int index = contentsBefore.size() - 1; index >= 0; index--) {
            NamedNode content = contentsBefore.get(index);
            if (content instanceof TrimPath) {
                TrimPath candidate = (TrimPath) content;
                if (candidate.type == ShapeTrimMode.TrimPathType.Individually) {
                    trimPathBefore = candidate;
                }
            }
        }
        if (trimPathBefore != null) {
            // Listening to the trim path makes its changes trigger a redraw too.
            trimPathBefore.listeners.add(this);
        }
        PathGroup pathGroup = null;
        // The walk runs from last to first: each individual trim path closes the group being built
        // and starts a new one, and the providers met after it, which sit before it in list order,
        // join that new group. Example: [P1, T, P2] yields groups {trimPathBefore: P2} and {T:
        // P1}.
        for (int index = contentsAfter.size() - 1; index >= 0; index--) {
            NamedNode content = contentsAfter.get(index);
            if ((content instanceof TrimPath) && ((TrimPath) content).type == ShapeTrimMode.TrimPathType.Individually) {
                if (pathGroup != null) {
                    this.pathGroups.add(pathGroup);
                }
                PathGroup newGroup = new PathGroup((TrimPath) content);
                ((TrimPath) content).listeners.add(this);
                pathGroup = newGroup;
            } else if (content instanceof PathProvider) {
                if (pathGroup == null) {
                    // Providers after the last trim path in list order fall under trimPathBefore,
                    // which may be null, meaning they are drawn untrimmed.
                    pathGroup = new PathGroup(trimPathBefore);
                }
                pathGroup.paths.add((PathProvider) content);
            }
        }
        if (pathGroup != null) {
            this.pathGroups.add(pathGroup);
        }
    }

    @Override
    public void onValueChanged() {
        this.drawable.invalidateSelf();
    }

    @Override
    public void drawToCanvas(Canvas canvas, Matrix matrix, int parentAlpha) {
        Flags.beginSection("StrokeContent#draw");
        // Parent alpha (0..255) times opacity percent, rescaled to 0..255 and clamped. Example:
        // parent 255 with opacity 50 gives 127.
        this.paint.setAlpha(JsonUtils.clamp((int) ((((((float) parentAlpha) / 255.0f) * ((float) this.opacityAnimation.getValue().intValue())) / 100.0f) * 255.0f), 0, 255));
        // The width is scaled by the matrix so lines thicken with zoom; a width of zero or less
        // ends the draw before any path is touched.
        this.paint.setStrokeWidth(this.widthAnimation.getValue().floatValue() * PathUtils.getMatrixScale(matrix));
        if (this.paint.getStrokeWidth() <= 0.0f) {
            Flags.endSection("StrokeContent#draw");
            return;
        }
        Flags.beginSection("StrokeContent#applyDashPattern");
        if (this.dashPatternAnimations.isEmpty()) {
            Flags.endSection("StrokeContent#applyDashPattern");
        } else {
            float matrixScale = PathUtils.getMatrixScale(matrix);
            for (int i = 0; i < this.dashPatternAnimations.size(); i++) {
                this.dashPatternValues[i] = this.dashPatternAnimations.get(i).getValue().floatValue();
                // Even entries are dash lengths, raised to at least 1, and odd entries are gaps,
                // raised to at least 0.1, both before scaling. Example: [0, 0] at scale 2 becomes
                // [2, 0.2].
                if (i % 2 == 0) {
                    float[] values = this.dashPatternValues;
                    if (values[i] < 1.0f) {
                        values[i] = 1.0f;
                    }
                } else {
                    float[] values = this.dashPatternValues;
                    if (values[i] < 0.1f) {
                        values[i] = 0.1f;
                    }
                }
                float[] values = this.dashPatternValues;
                values[i] = values[i] * matrixScale;
            }
            // A new effect is built every frame, and the offset is scaled by the same matrix scale
            // as the intervals.
            this.paint.setPathEffect(new DashPathEffect(this.dashPatternValues, this.dashPatternOffsetAnimation == null ? 0.0f : this.dashPatternOffsetAnimation.getValue().floatValue() * matrixScale));
            Flags.endSection("StrokeContent#applyDashPattern");
        }
        Animation<ColorFilter, ColorFilter> colorFilter = this.colorFilterAnimation;
        if (colorFilter != null) {
            this.paint.setColorFilter(colorFilter.getValue());
        }
        for (int groupIndex = 0; groupIndex < this.pathGroups.size(); groupIndex++) {
            PathGroup pathGroup = this.pathGroups.get(groupIndex);
            if (pathGroup.trimPath != null) {
                Flags.beginSection("StrokeContent#applyTrimPath");
                if (pathGroup.trimPath == null) {
                    Flags.endSection("StrokeContent#applyTrimPath");
                } else {
                    // All paths are first combined, with the matrix applied, only to measure the
                    // group's total length.
                    this.path.reset();
                    for (int index = pathGroup.paths.size() - 1; index >= 0; index--) {
                        this.path.addPath(pathGroup.paths.get(index).getPath(), matrix);
                    }
                    // getLength covers only the current contour, so nextContour adds the lengths
                    // of all remaining contours.
                    this.pathMeasure.setPath(this.path, false);
                    float totalLength = this.pathMeasure.getLength();
                    while (this.pathMeasure.nextContour()) {
                        totalLength += this.pathMeasure.getLength();
                    }
                    // The offset is in degrees and start and end are percentages, all measured
                    // along the total length. Example: total 200, start 10, end 60, offset 90
                    // gives offset 50, start 70 and end 170.
                    float offsetLength = (Float) pathGroup.trimPath.getOffset().getValue() * totalLength / 360.0f;
                    float startLength = (Float) pathGroup.trimPath.getStart().getValue() * totalLength / 100.0f + offsetLength;
                    float endLength = (Float) pathGroup.trimPath.getEnd().getValue() * totalLength / 100.0f + offsetLength;
                    float currentLength = 0.0f;
                    // Segments are visited in the same order as when combined, and currentLength
                    // holds how much of the total lies before this segment.
                    for (int index = pathGroup.paths.size() - 1; index >= 0; index--) {
                        this.segmentPath.set(pathGroup.paths.get(index).getPath());
                        this.segmentPath.transform(matrix);
                        this.pathMeasure.setPath(this.segmentPath, false);
                        float segmentLength = this.pathMeasure.getLength();
                        float wrappedEnd;
                        // The trimmed range wraps past the end of the full path into this segment.
                        if (endLength > totalLength && (wrappedEnd = endLength - totalLength) < currentLength + segmentLength && currentLength < wrappedEnd) {
                            float startFraction = startLength > totalLength ? (startLength - totalLength) / segmentLength : 0.0f;
                            float endFraction = Math.min(wrappedEnd / segmentLength, 1.0f);
                            PathUtils.applyTrimPathIfNeeded(this.segmentPath, startFraction, endFraction, 0.0f);
                            canvas.drawPath(this.segmentPath, this.paint);
                        } else {
                            float segmentEnd = currentLength + segmentLength;
                            // Segments wholly before the start or wholly after the end are
                            // skipped, but their length still counts.
                            if (!(segmentEnd < startLength) && !(currentLength > endLength)) {
                                // A segment lying fully inside the range is drawn untrimmed.
                                if (segmentEnd <= endLength && startLength < currentLength) {
                                    canvas.drawPath(this.segmentPath, this.paint);
                                } else {
                                    // Start and end become fractions of this segment. Example:
                                    // currentLength 100, segment length 50, start 120, end 140
                                    // gives 0.4 to 0.8.
                                    float startFraction = startLength < currentLength ? 0.0f : (startLength - currentLength) / segmentLength;
                                    float endFraction = endLength > segmentEnd ? 1.0f : (endLength - currentLength) / segmentLength;
                                    PathUtils.applyTrimPathIfNeeded(this.segmentPath, startFraction, endFraction, 0.0f);
                                    canvas.drawPath(this.segmentPath, this.paint);
                                }
                            }
                        }
                        currentLength += segmentLength;
                    }
                    Flags.endSection("StrokeContent#applyTrimPath");
                }
            } else {
                // Without a trim path, the whole group is merged and stroked in a single draw
                // call.
                Flags.beginSection("StrokeContent#buildPath");
                this.path.reset();
                for (int index = pathGroup.paths.size() - 1; index >= 0; index--) {
                    this.path.addPath(pathGroup.paths.get(index).getPath(), matrix);
                }
                Flags.endSection("StrokeContent#buildPath");
                Flags.beginSection("StrokeContent#drawPath");
                canvas.drawPath(this.path, this.paint);
                Flags.endSection("StrokeContent#drawPath");
            }
        }
        Flags.endSection("StrokeContent#draw");
    }

    @Override
    public void mapBounds(RectF outBounds, Matrix matrix) {
        Flags.beginSection("StrokeContent#getBounds");
        this.path.reset();
        for (int i = 0; i < this.pathGroups.size(); i++) {
            PathGroup pathGroup = this.pathGroups.get(i);
            for (int j = 0; j < pathGroup.paths.size(); j++) {
                this.path.addPath(pathGroup.paths.get(j).getPath(), matrix);
            }
        }
        this.path.computeBounds(this.rect, false);
        float width = this.widthAnimation.getValue().floatValue();
        // Each side grows by half the current width value (not scaled by the matrix), plus 1 more
        // below. Example: width 4 adds 3 on every side.
        this.rect.set(this.rect.left - (width / 2.0f), this.rect.top - (width / 2.0f), this.rect.right + (width / 2.0f), this.rect.bottom + (width / 2.0f));
        outBounds.set(this.rect);
        outBounds.set(outBounds.left - 1.0f, outBounds.top - 1.0f, outBounds.right + 1.0f, outBounds.bottom + 1.0f);
        Flags.endSection("StrokeContent#getBounds");
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        JsonUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, AnimatableValueHolder<T> callback) {
        // Properties are matched by identity with the Drawables constants; any other property is
        // ignored.
        if (property == Drawables.STOPPED_STATE) {
            this.opacityAnimation.setValueCallback((AnimatableValueHolder<Integer>) callback);
        } else if (property == Drawables.SCALE_2) {
            this.widthAnimation.setValueCallback((AnimatableValueHolder<Float>) callback);
        } else if (property == Drawables.DEFAULT_FILTER) {
            // The previous filter animation leaves the host list first, so replacing the filter
            // never leaves two registered; a null callback only removes it.
            if (this.colorFilterAnimation != null) {
                this.host.animations.remove(this.colorFilterAnimation);
            }
            if (callback == null) {
                this.colorFilterAnimation = null;
                return;
            }
            this.colorFilterAnimation = new KeyframeValueAnimation<>(callback);
            this.colorFilterAnimation.listeners.add(this);
            this.host.animations.add(this.colorFilterAnimation);
        }
    }

    /**
     * A trim path and the providers it governs; a null trimPath means the group is drawn
     * untrimmed. The providers are stored in reverse list order and drawn from last to first,
     * which puts them back in list order.
     */
    private static final class PathGroup {
        public final TrimPath trimPath;
        public final List<PathProvider> paths = new ArrayList();

        public PathGroup(TrimPath trimPath) {
            this.trimPath = trimPath;
        }
    }
}
