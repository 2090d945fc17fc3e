// Stand-in for an internal of the event-upload transport library (no served library holds it under this name): the abstract base that BatchedLogRequest extends.
package unnamed;

/**
 * Base of a batch of log requests sent in one upload.
 */
public abstract class LogBatch {
}
