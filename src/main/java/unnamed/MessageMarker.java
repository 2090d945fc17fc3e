/*
 * Groups protobuf lite messages under one interface without adding any methods.
 */
package unnamed;

import com.google.protobuf.MessageLite;

public interface MessageMarker extends MessageLite {}
