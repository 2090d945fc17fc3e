/*
 * Interface for values that write themselves to a Jackson generator, plainly or with type
 * information; BaseSerializer leaves both abstract and reports every value as non-empty.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

public interface Serializer2
{
    void serialize(JsonGenerator jgen, SerializerProvider provider);

    void serializeWithType(JsonGenerator jgen, SerializerProvider provider, TypeSerializer typeSer);

    public static abstract class BaseSerializer
        implements Serializer2
    {
        public boolean isEmpty(SerializerProvider provider) {
            return false;
        }
    }
}
