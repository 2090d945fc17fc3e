package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends AbstractLineDataSet<Entry> implements EntryDataSetInterface {
    public int circleHoleColor = -1;
    public List<Integer> colors = null;
    public float cubicIntensity = 0.2f;
    public float dashLength = 8.0f;
    public float dashSpacing = 4.0f;
    public DashPathEffect dashPathEffect2 = null;
    public LineMode lineMode = LineMode.LINEAR;
    public DefaultFillFormatter fillFormatter = new DefaultFillFormatter();
    public boolean drawFilled2 = true;
    public boolean drawCircles2 = true;

    public LineDataSet(List<Entry> list, String label) {
        super(list, label);
        if (this.colors == null) {
            this.colors = new ArrayList<>();
        }
        this.colors.clear();
        this.colors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
    }

    public enum LineMode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER,
        HORIZONTAL_BEZIER
    }

    public int getCircleColor(int index) {
        return this.colors.get(index).intValue();
    }

    public void setCircleColor(int color) {
        if (this.colors == null) {
            this.colors = new ArrayList<>();
        }
        this.colors.clear();
        this.colors.add(Integer.valueOf(color));
    }

    public int getCircleColorCount() {
        return this.colors.size();
    }

    public boolean isDrawCircles2() {
        return this.drawCircles2;
    }
}
