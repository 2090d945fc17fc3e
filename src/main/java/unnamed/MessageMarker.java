package unnamed;

/**
 * Adds no methods; implementers only have to meet MessageLite's contract.
 */
public interface MessageMarker extends MessageLite {}
