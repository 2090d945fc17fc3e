/*
 * Value holder pairing a clock with a per-priority configuration map. Construction rejects null
 * for either field, and equality, hashing and printing all use both fields.
 */
package unnamed;

import java.util.Map;

public final class SchedulerConfig extends BaseSchedulerConfig
{
  public final TimeProvider clock;
  public final Map<Priority, BaseSchedulerConfig.Config> values;

  public SchedulerConfig(TimeProvider clock, Map<Priority, BaseSchedulerConfig.Config> values)
  {
    if (clock == null)
      throw new NullPointerException("Null clock");
    this.clock = clock;
    if (values == null)
      throw new NullPointerException("Null values");
    this.values = values;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    // Any BaseSchedulerConfig is cast to SchedulerConfig to read its fields, and equality requires
    // both clock and values to be equal.
    if (o instanceof BaseSchedulerConfig)
    {
      BaseSchedulerConfig other = (BaseSchedulerConfig) o;
      return this.clock.equals(((SchedulerConfig) other).clock) && this.values.equals(((SchedulerConfig) other).values);
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // Multiplication binds before XOR, so the clock hash is XORed with 1000003 and multiplied by
    // it before being combined with the map's hash.
    return values.hashCode() ^ (clock.hashCode() ^ 1000003) * 1000003;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder().append("SchedulerConfig{clock=").append(clock).append(", ").append("values=").append(values).append("}");
    return sb.toString();
  }
}
