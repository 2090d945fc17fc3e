// Stand-in for an internal of the dex file library (no served library holds it under this name): the base of StringIndexRef; only the member StringIndexRef implements.
package unnamed;

/**
 * A reference to a string, read through getString().
 */
public abstract class StringSource {
    public abstract String getString();
}
