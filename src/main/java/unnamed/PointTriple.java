/*
 * Holds three PointF values in final fields, either fresh points or references supplied by the
 * caller.
 */
package unnamed;

import android.graphics.PointF;

public  class PointTriple {

    public final PointF firstPoint;

    public final PointF secondPoint;

    public final PointF thirdPoint;


    /**
     * Gives each field its own PointF at the origin, so mutating one point does not affect the
     * others.
     */
    public PointTriple() {
        PointF pointF = new PointF();
        PointF pointF2 = new PointF();
        PointF pointF3 = new PointF();
        this.firstPoint = pointF;
        this.secondPoint = pointF2;
        this.thirdPoint = pointF3;
    }

    /**
     * Stores the given references directly, so later changes to those PointF objects show through
     * here.
     */
    public PointTriple(PointF first, PointF second, PointF third) {
        this.firstPoint = first;
        this.secondPoint = second;
        this.thirdPoint = third;
    }
}
