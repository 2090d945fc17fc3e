/*
 * Contract for a named node that maps its bounds under a matrix and draws itself with a parent
 * matrix and alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface CanvasDrawable extends NamedNode {
  void mapBounds(RectF outBounds, Matrix contentsMatrix);

  void drawToCanvas(Canvas canvas, Matrix parentMatrix, int parentAlpha);
}
