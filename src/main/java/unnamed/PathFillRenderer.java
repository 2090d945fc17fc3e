/*
 * Fills the area enclosed by a path on a canvas, either with one color or with a drawable, for
 * subclasses that draw chart data. On SDK 18 and newer, both methods clip the canvas to the path,
 * paint inside the clip, and restore the canvas afterwards. Below 18, color fills draw the path
 * with the shared renderPaint, and drawable fills throw instead.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.renderer.DataRenderer;

/**
 * Contains helpers for renderers that fill their output.
 */
public abstract class PathFillRenderer extends DataRenderer {

    public PathFillRenderer(ChartAnimator animator, ZoomMatrixHelper viewPortHandler) {
        super(animator, viewPortHandler);
    }


    public void fillPathWithColor(Canvas c, Path path, int fillColor, int fillAlpha) {

        // fillColor's own alpha is discarded and replaced: fillColor 0xFF00FF00 with fillAlpha 128
        // gives 0x8000FF00, so fillAlpha is expected in 0..255.
        int color = (fillAlpha << 24) | (fillColor & 0xffffff);

        if (ViewUtils.getSdkInt() >= 18) {
            // save returns the stack depth to restore to, so the clip applies only to this fill
            // and is undone afterwards.
            int restore = c.save();
            c.clipPath(path);
            c.drawColor(color);
            c.restoreToCount(restore);
        } else {
            // renderPaint is shared with the renderer's other drawing, so its style and color are
            // saved here and put back after the fill, leaving later strokes unchanged.
            Paint.Style previous = renderPaint.getStyle();
            int previousColor = renderPaint.getColor();

            renderPaint.setStyle(Paint.Style.FILL);
            renderPaint.setColor(color);

            c.drawPath(path, renderPaint);

            renderPaint.setColor(previousColor);
            renderPaint.setStyle(previous);
        }
    }


    public void fillPathWithDrawable(Canvas c, Path path, Drawable drawable) {

        if (ViewUtils.getSdkInt() >= 18) {
            int restore = c.save();
            c.clipPath(path);
            RectF contentRect = mViewPortHandler.contentRect;
            // The drawable covers the whole content rectangle, and the clip limits what is visible
            // to the path; the int casts truncate fractional edges.
            drawable.setBounds((int)contentRect.left,
                               (int)contentRect.top,
                               (int)contentRect.right,
                               (int)contentRect.bottom);
            drawable.draw(c);
            c.restoreToCount(restore);
        } else {
            throw new RuntimeException("Fill-drawables not (yet) supported below API level 18, "
                                               + "this code was run on API level "+ViewUtils.getSdkInt()+".");
        }
    }
}
