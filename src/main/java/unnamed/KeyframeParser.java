/*
 * Builds Keyframe objects from an animation JSON stream. The input is either a bare static value
 * or an object with a start frame, start and end values, easing control points and a hold flag.
 * Easing curves become PathInterpolator instances, shared through a static weak-reference cache
 * keyed by a hash of the clamped control points and guarded by a lock on the class. A hold flag or
 * a missing control point falls back to the one shared LinearInterpolator.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import androidx.collection.SparseArrayCompat;

/**
 * Factory for keyframe objects
 */
public class KeyframeParser {
  /**
   * getInterpolator creates this lazily, and parseKeyframe calls it before any put, so
   * putInterpolator finds the cache present. Because entries are weak, a cleared reference counts
   * as a miss.
   */
  public static SparseArrayCompat<WeakReference<Interpolator>> interpolatorCache;

  public static final Interpolator linearInterpolator = new LinearInterpolator();

  public static void putInterpolator(int hashCode, WeakReference<Interpolator> interpolator){
    synchronized(KeyframeParser.class){
      interpolatorCache.put(hashCode, interpolator);
    }
  }

  public static WeakReference<Interpolator> getInterpolator(int hashCode){
    synchronized(KeyframeParser.class){
      if(interpolatorCache == null){
        interpolatorCache = new SparseArrayCompat<>(10);
      }

      return interpolatorCache.get(hashCode, null);
    }
  }

  public static <T> Keyframe<T> parseKeyframe(JsonReader reader, Composition composition, float scale,
      ValueParser<T> valueParser,boolean animated) throws IOException {
    // In the static case the value parser reads the value directly, so the keyframe holds only
    // that one value.
    if (!animated) {
      T start = valueParser.parse(reader, scale);
      return new Keyframe<>(start);
    }

    T startValue = null;
    T endValue = null;
    float startFrame = 0f;
    PointF cp1 =null;
    PointF cp2 = null;

    PointF startValueCp = null;
    PointF endValueCp = null;

    boolean hold = false;
    reader.beginObject();
    while(reader.hasNext()){
      switch(reader.nextName()){
        case "t":
          startFrame = (float) reader.nextDouble();
          break;
        case "s":
          startValue = valueParser.parse(reader, scale);
          break;
        case "e":
          endValue = valueParser.parse(reader, scale);
          break;
        case "o":
          cp1 = JsonUtils.jsonToPoint(reader, scale);
          break;
        case "i":
          cp2 = JsonUtils.jsonToPoint(reader, scale);
          break;
        case "h":
          hold = reader.nextInt() == 1;
          break;
        case "to":
          startValueCp = JsonUtils.jsonToPoint(reader, scale);
          break;
        case "ti":
          endValueCp = JsonUtils.jsonToPoint(reader, scale);
          break;
        default:
          // Skipping unknown keys keeps the reader aligned on the next name.
          reader.skipValue();
      }
    }
    reader.endObject();

      if(hold){
      // A hold keyframe keeps its start value for the whole span, so the end value is set equal to
      // it and the linear interpolator is used.
      endValue = startValue;
        Interpolator holdInterpolator = linearInterpolator;
        Keyframe<T> keyframe = new Keyframe<>(composition, startValue, endValue, holdInterpolator, startFrame, null);
      keyframe.startValueControlPoint = startValueCp;
      keyframe.endValueControlPoint = endValueCp;
      return keyframe;
    }

    Interpolator interpolator;
      if (cp1 != null && cp2 != null) {
          // Clamping limits x to the range from -scale to scale and y to the range -100 to 100,
          // and the interpolator later gets these values divided by scale. With scale 2, a point
          // of (3, 150) clamps to (2, 100) and then becomes (1, 50).
          cp1.x =  JsonUtils.clamp(cp1.x, -scale, scale);
          cp1.y =  JsonUtils.clamp(cp1.y, -100f, 100f);
          cp2.x =  JsonUtils.clamp(cp2.x, -scale, scale);
          cp2.y =  JsonUtils.clamp(cp2.y, -100f, 100f);

          // The hash is taken after clamping, so curves that clamp to the same points share one
          // cached interpolator.
          final int hashCode =  PathUtils.computeHash(cp1.x, cp1.y, cp2.x, cp2.y);
          final WeakReference<Interpolator> interpolatorRef = getInterpolator(hashCode);
          Interpolator existingInterpolator;
          if (interpolatorRef != null) {
              existingInterpolator = interpolatorRef.get();
          } else {
              existingInterpolator = null;
          }
          if (existingInterpolator != null) {
              interpolator = existingInterpolator;
          } else {
              PointF cp1Scaled = new PointF(cp1.x / scale, cp1.y / scale);
              PointF cp2Scaled = new PointF(cp2.x / scale, cp2.y / scale);
              interpolator = new PathInterpolator(cp1Scaled.x, cp1Scaled.y, cp2Scaled.x, cp2Scaled.y);
              try {
                  putInterpolator(hashCode, new WeakReference<>(interpolator));
              } catch (ArrayIndexOutOfBoundsException e) {
                  // The cache is best effort; a failed put is ignored.
              }
          }
      } else {
      // If either control point is missing, no curve is built and linear easing is used.
      interpolator = linearInterpolator;
    }
    Keyframe<T> keyframe = new Keyframe<>(composition, startValue, endValue, interpolator, startFrame, null);
    keyframe.startValueControlPoint = startValueCp;
    keyframe.endValueControlPoint = endValueCp;
    return keyframe;

  }

}
