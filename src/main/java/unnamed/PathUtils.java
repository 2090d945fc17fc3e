/*
 * Static helpers for animated path drawing: a cached display density, a line or cubic segment
 * between two points, an estimate of a matrix's scale, trimming a path to a fractional range with
 * wrap-around, a version comparison and a float hash. The trim and scale helpers reuse the static
 * Path, PathMeasure and float array below instead of allocating, so the contents of those objects
 * are only meaningful during a single call.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.io.Closeable;
import com.airbnb.lottie.L;
import com.airbnb.lottie.animation.content.TrimPathContent;

public final class PathUtils {
    public static final Path tempPath = new Path();
    public static final Path tempPath2 = new Path();
    public static final PathMeasure pathMeasure = new PathMeasure();
    public static final float[] points = new float[4];
    public static final float sqrt2 = ((float) Math.sqrt(2.0d));
    /**
     * -1 marks that the density has not been read yet; getDisplayDensity replaces it on first use.
     */
    public static float displayDensity = -1.0f;

    public static float getDisplayDensity() {
        if (displayDensity == -1.0f) {
            displayDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        return displayDensity;
    }

    public static Path createCurvePath(PointF startPoint, PointF endPoint, PointF startControl, PointF endControl) {
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        // Control points are offsets from their end points; if either is missing, or both have
        // zero length, a straight line is drawn instead of a cubic.
        if (startControl == null || endControl == null || (startControl.length() == 0.0f && endControl.length() == 0.0f)) {
            path.lineTo(endPoint.x, endPoint.y);
        } else {
            path.cubicTo(startPoint.x + startControl.x, startPoint.y + startControl.y, endPoint.x + endControl.x, endPoint.y + endControl.y, endPoint.x, endPoint.y);
        }
        return path;
    }

    /**
     * Runtime exceptions from close are rethrown, while checked exceptions are dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Maps (0,0) and (√2,√2), a vector of length 2, so half the mapped distance is the average
     * scale and translation cancels out. Example: uniform scale 3 maps the vector to (3√2,3√2),
     * hypot 6, result 3.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] values = points;
        values[0] = 0.0f;
        values[1] = 0.0f;
        values[2] = sqrt2;
        values[3] = sqrt2;
        matrix.mapPoints(values);
        return (float) Math.hypot(values[2] - values[0], values[3] - values[1]) / 2.0f;
    }

    public static void applyTrimPath(Path path, TrimPathContent trimPath) {
        if (trimPath != null) {
            // Start and end are stored as percentages and become fractions of 0..1; the offset is
            // in degrees and becomes a fraction of a full turn.
            applyTrimPathIfNeeded(path, trimPath.getStart().getValue().floatValue() / 100.0f, trimPath.getEnd().getValue().floatValue() / 100.0f, trimPath.getOffset().getValue().floatValue() / 360.0f);
        }
    }

    public static void applyTrimPathIfNeeded(Path path, float startValue, float endValue, float offsetValue) {
        L.beginSection("applyTrimPathIfNeeded");
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // Start 1 with end 0 leaves the path unchanged.
        if (startValue == 1.0f && endValue == 0.0f) {
            L.endSection("applyTrimPathIfNeeded");
        } else if (((double) length) < 1.0d || ((double) (Math.abs((endValue - startValue) - 1.0f))) < 0.01d) {
            L.endSection("applyTrimPathIfNeeded");
        } else {
            // Example: length 100, start 0.2, end 0.5, offset 0.6 gives min 80 and max 110.
            float min = (Math.min(startValue, endValue) * length) + (offsetValue * length);
            float max = (length * Math.max(startValue, endValue)) + (offsetValue * length);
            // Only when both ends have passed the length are both wrapped back by floorMod; a
            // single overshooting max is handled below by joining a second segment.
            if (min >= length && max >= length) {
                min = JsonUtils.floorMod(min, length);
                max = JsonUtils.floorMod(max, length);
            }
            if (min < 0.0f) {
                min = JsonUtils.floorMod(min, length);
            }
            if (max < 0.0f) {
                max = JsonUtils.floorMod(max, length);
            }
            // Equal ends after wrapping give an empty range, so the path is cleared.
            if (min == max) {
                path.reset();
                L.endSection("applyTrimPathIfNeeded");
                return;
            }
            // If wrapping left min at or after max, min becomes negative so the range runs through
            // the path's start. Example: min 90, max 20 gives min -10, drawn as 0..20 plus
            // 90..100.
            if (min >= max) {
                min -= length;
            }
            tempPath.reset();
            pathMeasure.getSegment(min, max, tempPath, true);
            // getSegment clamps to 0..length, so the overshoot past the end (110 in the earlier
            // example) is added as a second piece from 0 to max % length, here 0..10.
            if (max > length) {
                tempPath2.reset();
                pathMeasure.getSegment(0.0f, max % length, tempPath2, true);
                tempPath.addPath(tempPath2);
            } else if (min < 0.0f) {
                tempPath2.reset();
                pathMeasure.getSegment(min + length, length, tempPath2, true);
                tempPath.addPath(tempPath2);
            }
            // The input path is replaced by the trimmed pieces.
            path.set(tempPath);
            L.endSection("applyTrimPathIfNeeded");
        }
    }

    /**
     * Compares two major.minor.patch triples in order, deciding at the first part that differs.
     * Example: (2,1,0) against a minimum of (2,0,5) returns true at the minor part.
     */
    public static boolean isAtOrAfter(int major, int minor, int patch, int minMajor, int minMinor, int minPatch) {
        if (major < minMajor) {
            return false;
        }
        if (major > minMajor) {
            return true;
        }
        if (minor < minMinor) {
            return false;
        }
        if (minor > minMinor) {
            return true;
        }
        return patch >= minPatch;
    }

    /**
     * Each non-zero value multiplies the running result by 31 and itself, and zero values are
     * skipped; the int cast truncates at every step. Example: (1,0,0,0) gives 527, while a zero
     * first value starts from 17.
     */
    public static int computeHash(float first, float second, float third, float fourth) {
        int result = first != 0.0f ? (int) (527 * first) : 17;
        if (second != 0.0f) {
            result = (int) (result * 31 * second);
        }
        if (third != 0.0f) {
            result = (int) (result * 31 * third);
        }
        return fourth != 0.0f ? (int) (result * 31 * fourth) : result;
    }
}
