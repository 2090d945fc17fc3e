package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Fields below are shared, mutable, static state; every caller sees the same values and scratch
 * objects.
 */
@SuppressWarnings("unused")
public abstract class ViewUtils {
    public static DisplayMetrics displayMetrics;
    public static int minFlingVelocity = 50;
    public static int maxFlingVelocity = 8000;

    /**
     * Smallest positive float (the subnormal Float.MIN_VALUE), not a tolerance sized for typical
     * values.
     */
    public static final float EPSILON = Float.intBitsToFloat(1);

    /**
     * Scratch rect reused by every getTextHeight call; read the result before calling again.
     */
    public static Rect textHeightBounds = new Rect();

    public static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /** Returns the height of the bounds of the given text */
    public static int getTextHeight(Paint labelPaint, String expectedLabel) {
        textHeightBounds.set(0, 0, 0, 0);
        labelPaint.getTextBounds(expectedLabel, 0, expectedLabel.length(), textHeightBounds);
        return textHeightBounds.height();
    }

    /** Returns the FontMetric height, which is (descent - ascent) */
    public static float getFontSpan(Paint labelPaint, Paint.FontMetrics fm) {
        labelPaint.getFontMetrics(fm);
        return fm.descent - fm.ascent;
    }

    /** Returns the FontMetrics height computed as (ascent - top + bottom) */
    public static float getFontHeight(Paint labelPaint, Paint.FontMetrics fm) {
        labelPaint.getFontMetrics(fm);
        return (fm.ascent - fm.top + fm.bottom);
    }

    /**
     * Sets up initial values which depend on the Context.
     */
    public static void init(Context context) {
        if(context == null) {
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * Calculates the position around a center point, depending on the distance
     * from the center, and the angle of the position around the center.
     *
     * @param outputPoint - Point object to put the result in, to avoid spawning a new object.
     */
    public static void offsetPolar(PointF2 origin, float distFromOrigin, float angle, PointF2 outputPoint) {
        outputPoint.x = (float) (origin.x + distFromOrigin * Math.cos(Math.toRadians(angle)));
        outputPoint.y = (float) (origin.y	+ distFromOrigin	* Math.sin(Math.toRadians(angle)));
    }

    public static float dpToPx(float dp) {
        // Before init has stored metrics, a density of 1 is assumed.
        if (displayMetrics == null) {
            return dp;
        }
        return (dp * displayMetrics.density);
    }

    @SuppressLint("NewApi")
    public static void invalidateView(View v) {
        v.postInvalidateOnAnimation();
    }

    /** SDK Version accessor */
    public static int getSdkInt()
    {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Draws a drawable centered around a point, with a specific size.
     * @param c Canvas
     * @param drawable Drawable
     */
    public static void drawCenteredDrawable(
            Canvas c,
            Drawable drawable,
            int center,
            int left,
            int width,
            int height) {

        // The y coordinate comes from the parameter named left.
        PointF2 pos = PointF2.pool.get();
        pos.x = center - width / 2;
        pos.y = left - height / 2;

        // resize the drawable, keeping its top-left corner
        drawable.copyBounds(drawableBounds);
        drawable.setBounds(drawableBounds.left, drawableBounds.top, drawableBounds.left + width, drawableBounds.top
                + height);

        // store the matrix (for all the transformations)
        int saveCount = c.save();

        // transform the drawable
        c.translate(pos.x, pos.y);

        // draw the drawable
        drawable.draw(c);

        // remove all transformations
        c.restoreToCount(saveCount);
    }

    public static Rect drawableBounds = new Rect();

    /**
     * Size of the axis-aligned box around a rotated rectangle, e.g. 10x20 at 90 degrees gives
     * about 20x10.
     */
    public static FSize getRotatedSize(float width, float height, float angleDeg) {
        // note: radians = degrees * (pi / 180)
        float angle = angleDeg * 0.017453293f;

        float newWidth = Math.abs(width * (float) Math.cos(angle)) + Math.abs(height * (float) Math.sin(angle));
        float newHeight = Math.abs(width * (float) Math.sin(angle)) + Math.abs(height * (float) Math.cos(angle));

        return FSize.getInstance(newWidth, newHeight);
    }

    public static Rect textBoundsRect = new Rect();

    public static FSize measureTextSize(Paint paint, String text) {
        FSize result = FSize.getInstance(0f, 0f);
        textBoundsRect.set(0, 0, 0, 0);
        paint.getTextBounds(text, 0, text.length(), textBoundsRect);
        result.width = textBoundsRect.width();
        result.height = textBoundsRect.height();
        return result;
    }

    public static int measureTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /**
     * Loops until non-negative, then wraps into [0, 360): -30 gives 330 and 725 gives 5.
     */
    public static float normalizeAngle(float angle) {
        while (angle < 0) {
            angle += 360.0f;
        }
        return angle % 360;
    }

    private static final int[] logValues = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };

    /**
     * Rounds to one significant digit. For 1234, ceil(log10) = 4, so scale = 0.001 and the result
     * is 1000. For 0.0456, scale = 100 and the result is 0.05.
     */
    public static float roundSignificant(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value) || value == 0.0) {
            return 0f;
        } else {
            float scale = (float) Math.pow(10.0, 1 - (int) ((float) Math.ceil((float) Math.log10(value < 0 ? -value : value))));
            return (float) Math.round(value * scale) / scale;
        }
    }

    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) {
            return d;
        } else {
            // Adding 0.0 turns -0.0 into +0.0, so the result from zero is the smallest positive
            // double.
            d += 0.0;
            // For negative values, lowering the raw bits shrinks the magnitude, which still moves
            // the value up.
            return Double.longBitsToDouble(Double.doubleToRawLongBits(d) + ((d >= 0.0) ? 1l : -1l));
        }
    }

    public static ValueFormatter2 mDefaultValueFormatter = new DecimalPlacesFormatter(1);

    public static Rect drawBounds = new Rect();
    public static Paint.FontMetrics tempFontMetrics = new Paint.FontMetrics();
}
