// Stand-in for an internal library type (no served library holds it under this name): the argument type of Transformer.transform; no member of it is used.
package unnamed;

/**
 * What a Transformer reads from.
 */
public interface TransformSource {
}
