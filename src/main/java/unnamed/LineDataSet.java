package unnamed;

import com.github.mikephil.charting.formatter.DefaultFillFormatter;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends AbstractLineDataSet implements EntryDataSetInterface {
    public int circleHoleColor = -1;
    public List<Integer> circleColors = null;
    public float cubicIntensity = 0.2f;
    public float dashLength = 8.0f;
    public float dashSpacing = 4.0f;
    public DashPathEffect dashPathEffect2 = null;
    public LineMode lineMode = LineMode.LINEAR;
    public DefaultFillFormatter fillFormatter = new DefaultFillFormatter();
    public boolean drawFilled2 = true;
    public boolean drawCircles2 = true;
    public boolean drawCircleHole = true;

    public LineDataSet(List<Entry> list, String label) {
        super(list, label);
        if (this.circleColors == null) {
            this.circleColors = new ArrayList<>();
        }
        this.circleColors.clear();
        this.circleColors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
    }

    public enum LineMode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER,
        HORIZONTAL_BEZIER
    }

    public int getCircleColor(int index) {
        return this.circleColors.get(index).intValue();
    }

    public void setCircleColor(int color) {
        this.circleColors = new ArrayList<>();
        this.circleColors.add(Integer.valueOf(color));
    }

    public int getCircleColorCount() {
        return this.circleColors.size();
    }

    public boolean isDrawCircles2() {
        return this.drawCircles2;
    }

    public void setDrawCircles2(boolean enabled) {
        this.drawCircles2 = enabled;
    }

    public void setDrawFilled2(boolean enabled) {
        this.drawFilled2 = enabled;
    }

    /** Whether each circle gets a hole of circleHoleColor. */
    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return this.drawCircleHole;
    }
}
