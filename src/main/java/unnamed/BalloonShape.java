package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * Background of a note balloon: a rounded box with a pointer on its bottom edge at a given x
 * (relative to the box's left edge), so the balloon points at the chart point below it.
 */
public class BalloonShape extends Shape {

    private static final float CORNER_RADIUS = 12.0f;
    private static final float POINTER_HALF_WIDTH = 10.0f;
    private static final float POINTER_HEIGHT = 12.0f;

    public final float pointerX;
    private final Path path = new Path();

    public BalloonShape(float pointerX) {
        this.pointerX = pointerX;
    }

    @Override
    protected void onResize(float width, float height) {
        path.reset();
        float boxBottom = Math.max(0.0f, height - POINTER_HEIGHT);
        path.addRoundRect(new RectF(0.0f, 0.0f, width, boxBottom), CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW);
        // keep the pointer's base on the straight part of the bottom edge
        float x = Math.max(CORNER_RADIUS + POINTER_HALF_WIDTH,
                Math.min(pointerX, width - CORNER_RADIUS - POINTER_HALF_WIDTH));
        Path pointer = new Path();
        pointer.moveTo(x - POINTER_HALF_WIDTH, boxBottom);
        pointer.lineTo(Math.max(0.0f, Math.min(pointerX, width)), height);
        pointer.lineTo(x + POINTER_HALF_WIDTH, boxBottom);
        pointer.close();
        path.op(pointer, Path.Op.UNION);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The balloon's rows are written in the theme's dark text: a white balloon with a grey
        // outline (the ShapeDrawable's own paint is black).
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.GRAY);
        canvas.drawPath(path, paint);
    }
}
