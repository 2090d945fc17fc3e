// Stand-in for an internal of the event-upload transport library (no served library holds it under this name): the element type of BatchedLogRequest's list.
package unnamed;

/**
 * Base of one log request (the events of one log source) inside an upload batch.
 */
public abstract class LogRequest {
}
