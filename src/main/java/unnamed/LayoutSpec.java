/*
 * Has no fields; its constructor takes two ints and two arrays.
 */
package unnamed;

public final class LayoutSpec  {

    public LayoutSpec(
            int asInt,
            int bsInt,
            String[] sArray,
            SpecItem[] fs
    ) {

    }
}
