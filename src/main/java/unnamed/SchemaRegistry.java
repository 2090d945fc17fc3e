/*
 * Looks up and caches one MessageSchema per message class. A shared instance holds a concurrent
 * map, which is filled on demand by DefaultSchemaFactory.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Caches {@link MessageSchema}s per message type.
 */
public final class SchemaRegistry {
  public static final SchemaRegistry instance = new SchemaRegistry();

  public final SchemaFactory schemaDelegate;
  public final ConcurrentMap<Class<?>, MessageSchema<?>> schemaCache = new ConcurrentHashMap<>();

  public SchemaRegistry() {
    SchemaFactory delegate;

    delegate = new DefaultSchemaFactory();

    schemaDelegate = delegate;
  }

  /**
   * Returns the schema for the given message type.
   */
  public <T> MessageSchema<T> schemaFor(Class<T> messageType) {
    ByteUtil.checkNotNull(messageType, "messageType");
    MessageSchema<T> schema = (MessageSchema<T>) schemaCache.get(messageType);
    // Two threads may both miss and build a schema. putIfAbsent keeps the first one stored, and
    // the check below returns that one to the loser, so all callers share one schema per class.
    if (schema == null) {
      schema = ((DefaultSchemaFactory) schemaDelegate).createSchema(messageType);
      ByteUtil.checkNotNull(messageType, "messageType");
      ByteUtil.checkNotNull(schema, "schema");
      MessageSchema<T> previous = (MessageSchema<T>) schemaCache.putIfAbsent(messageType, schema);
      if (previous != null) {
        schema = previous;
      }
    }
    return schema;
  }

  /**
   * Returns the schema for the given message.
   */
  public <T> MessageSchema<T> schemaForMessage(T message) {
    // Uses the runtime class, so an instance of a subclass gets the subclass's schema.
    return schemaFor((Class<T>) message.getClass());
  }
}
