/*
 * String-valued configuration read through a ConfigDataImpl. Values are fetched by key with
 * defaults for missing keys, and toBuilder and builder create ConfigDataImpl builders that can be
 * edited and rebuilt.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ConfigData {

  public static Builder builder() {
    ConfigDataImpl.Builder builder = new ConfigDataImpl.Builder();
    // Seeds an empty map so that putEntry works on a new builder straight away.
    builder.setValues(new HashMap<>());
    return builder;
  }

  public final int getInteger(String key) {
    // Assumes every instance is a ConfigDataImpl, so any other subclass throws ClassCastException.
    String value = ((ConfigDataImpl) this).values.get(key);
    // A missing key gives 0, and a non-numeric value throws NumberFormatException from
    // Integer.valueOf.
    return (value == null) ? 0 : Integer.valueOf(value);
  }

  /**
   * Returns a {@link String} value for the provided key.
   *
   * @return empty string if the provided key does not exist.
   */
  public final String get(String key) {
    String value = ((ConfigDataImpl) this).values.get(key);
    return (value == null) ? "" : value;
  }

  public Builder toBuilder() {
    ConfigDataImpl.Builder builder = new ConfigDataImpl.Builder();
    ConfigDataImpl impl = (ConfigDataImpl) this;
    builder.setName(impl.name);
    builder.code = impl.code;
    builder.setHeaders(impl.headers);
    builder.setCreatedAt(impl.createdAt);
    builder.setUpdatedAt(impl.updatedAt);
    // Copies the values map, so entries added on the builder do not change this instance.
    builder.setValues(new HashMap<>(impl.values));
    return builder;
  }

  public abstract static class Builder {

    public abstract Builder setName(String name);

    public abstract Builder setHeaders(ConfigHeaders headers);

    public abstract Builder setCreatedAt(long millis);

    public abstract Builder setUpdatedAt(long millis);

    /**
     * Writes into the map returned by getEntries, so a map must have been set first.
     */
    public final Builder putEntry(String key, String value) {
      getEntries().put(key, value);
      return this;
    }

    public abstract Map<String, String> getEntries();

    public abstract Builder setValues(Map<String, String> values);

    public abstract ConfigData build();
  }
}
