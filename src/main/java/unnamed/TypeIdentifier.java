/*
 * Mutable record describing a type id and how it is included with a value, using Gson's JsonToken
 * for the expected shape.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

public class TypeIdentifier {

    public Object id;
    public Object value;

    public JsonToken includeShape;

    public Class<?> valueClass;
    public String typeIdText;

    public Inclusion inclusion;

    public boolean wrapperPrepended;

    public TypeIdentifier(Object value, JsonToken includeShape)  {
        this.value = value;
        this.id = null;
        this.includeShape = includeShape;
    }

    public enum Inclusion {
        WRAPPER_ARRAY, WRAPPER_OBJECT, METADATA_PROPERTY, PAYLOAD_PROPERTY, PARENT_PROPERTY;

        Inclusion() { }

        public boolean isAsProperty() {
            // PARENT_PROPERTY and the two wrapper styles do not count as property inclusion.
            return (this == METADATA_PROPERTY) || (this == PAYLOAD_PROPERTY);
        }
    }
}
