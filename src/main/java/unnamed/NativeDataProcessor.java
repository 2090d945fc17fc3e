package unnamed;

/**
 * A data processor backed by the native processing library; the only kind DataProcessingWrapper
 * accepts.
 */
public interface NativeDataProcessor extends DataProcessor {
}
