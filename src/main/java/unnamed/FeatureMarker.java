/*
 * Marker interface that adds no members to BaseFeature, only a distinct type.
 */
package unnamed;

public interface FeatureMarker extends BaseFeature {
}
