// Stand-in for an internal of the JSON data-binding library (no served library holds it under this name): only the member that JsonFormat2 uses.
package unnamed;

/**
 * Three-state boolean for annotation properties: TRUE, FALSE, or DEFAULT for "not set".
 */
public enum OptionalBoolean {
    TRUE,
    FALSE,
    DEFAULT;
}
