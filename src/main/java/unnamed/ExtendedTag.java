/*
 * Declares no members; it only narrows BaseFeature to a separate subtype.
 */
package unnamed;

public interface ExtendedTag extends BaseFeature {
}
