// Stand-in for the event priority enum of the data-transport library (no served library holds it under this name): the three priorities an event is sent with; PrioritizedPayload and PrioritizedEvent only pass values through.
package unnamed;

/** How urgently a transport event is to be sent. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
