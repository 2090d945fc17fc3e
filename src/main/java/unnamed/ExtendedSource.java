/*
 * Interface that extends protobuf MessageLite and declares no members of its own.
 */
package unnamed;

import com.google.protobuf.MessageLite;

public interface ExtendedSource extends MessageLite {
}
