/*
 * Immutable pair of two strings, a tag and a descriptor, fixed at construction.
 */
package unnamed;

public class TagPair {

    public final String tag;
    public final String descriptor;

    public TagPair(String tag, String descriptor) {
        this.tag = tag;
        this.descriptor = descriptor;
    }

}
