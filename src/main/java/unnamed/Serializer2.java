package unnamed;

public interface Serializer2
{
    void serialize(JsonOutput jgen, SerializerLookup provider);

    void serializeWithType(JsonOutput jgen, SerializerLookup provider, TypeIdWriter typeSer);

    public static abstract class BaseSerializer
        implements Serializer2
    {
        /**
         * Reports every value as non-empty unless a subclass overrides this.
         */
        public boolean isEmpty(SerializerLookup provider) {
            return false;
        }
    }
}
