/*
 * Shared drawing constants: state codes, four corner points, a unit scale, float scales from 1 to
 * 13 and a default color filter.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PointF;

public interface DrawConstants {
    /**
     * COLOR and the three state codes are boxed Integer values 1 to 4.
     */
    Integer COLOR = 1;
    Integer ACTIVE_STATE = 2;
    Integer PAUSED_STATE = 3;
    Integer STOPPED_STATE = 4;
    PointF TOP_LEFT_POINT = new PointF();
    PointF TOP_RIGHT_POINT = new PointF();
    PointF BOTTOM_LEFT_POINT = new PointF();
    PointF BOTTOM_RIGHT_POINT = new PointF();
    /**
     * Scale of 1 on both axes, which leaves sizes unchanged.
     */
    ScaleXY DEFAULT_SCALE = new ScaleXY(1f, 1f);
    Float SCALE_1 = 1f;
    Float SCALE_2 = 2f;
    Float SCALE_3 = 3f;
    Float SCALE_4 = 4f;
    Float SCALE_5 = 5f;
    Float SCALE_6 = 6f;
    Float SCALE_7 = 7f;
    Float SCALE_8 = 8f;
    Float SCALE_9 = 9f;
    Float SCALE_10 = 10f;
    Float SCALE_11 = 11f;
    Float SCALE_12 = 12f;
    Float SCALE_12_ALT = 12f;
    Float SCALE_13 = 13f;
    ColorFilter DEFAULT_FILTER = new ColorFilter();
}
