/*
 * Immutable value holding an optional integer code, a required payload and a required priority,
 * with toString, equality and hashing based on all three fields.
 */
package unnamed;

public final class PrioritizedEvent<T> extends PrioritizedPayload<T> {
  public final Integer code;
  public final T payload;
  public final Priority priority;

  public PrioritizedEvent(Integer code, T payload, Priority priority) {
    this.code = code;
    // Payload and priority are rejected when null, so equals and hashCode can call them unchecked;
    // only code may be null.
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=" + code
        + ", payload=" + payload
        + ", priority=" + priority
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PrioritizedEvent) {
      PrioritizedEvent<?> that = (PrioritizedEvent<?>) o;
      // Codes match when both are null or equal; payload and priority use their own equals.
      return ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
           && (this.payload.equals(that.payload))
           && (this.priority.equals(that.priority));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is mixed in by multiplying by 1000003 and XOR-ing its hash: the start value 1
    // becomes 1000003 before the code's hash is applied, and a null code adds 0.
    h *= 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    return h;
  }

}
