/*
 * Marker type that adds no members to protobuf's MessageLiteOrBuilder.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoInterface extends MessageLiteOrBuilder {
}
