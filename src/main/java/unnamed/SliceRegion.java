/*
 * Two constants marking whether something lies inside or outside a slice.
 */
package unnamed;

public enum SliceRegion {

    INSIDE_SLICE,

    OUTSIDE_SLICE;

}
