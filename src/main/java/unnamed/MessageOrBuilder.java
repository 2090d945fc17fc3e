/*
 * Marker interface adding nothing beyond protobuf's MessageLite contract.
 */
package unnamed;

import com.google.protobuf.MessageLite;

public interface MessageOrBuilder extends MessageLite {
}
