/*
 * Marker interface that adds no members to protobuf's MessageLite.
 */
package unnamed;

import com.google.protobuf.MessageLite;

public interface ContentMarker extends MessageLite {
}
