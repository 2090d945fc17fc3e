/*
 * Returns 256 for every type string and ignores its argument.
 */
package unnamed;

public class ConstantLimitPolicy {

    public int getLimit(String type) {
        return 256;
    }
}
