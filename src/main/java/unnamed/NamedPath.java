/*
 * Holds an immutable pair of a name string and a path string.
 */
package unnamed;

public class NamedPath {
    public final String name;
    public final String path;

    public NamedPath(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
