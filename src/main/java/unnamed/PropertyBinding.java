/*
 * Bundles what is needed to handle one bean property with Jackson: the annotated member, its
 * serialized name, a Key2, a serializer and a boolean flag. create builds one from a PropertyName
 * and always leaves the serializer null.
 */
package unnamed;

import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.SerializedString;

public final class PropertyBinding {
    public final AnnotatedMember beanDesc;
    public final JsonSerializer<Object> typeDeserializer;
    public final Key2<?> valueDeserializer;
    public final SerializableString propertyName;
    public final boolean required;

    public PropertyBinding(AnnotatedMember annotatedMember, SerializableString encodableString, Key2<?> key2, JsonSerializer<?> jsonSerializer, boolean required) {
        this.beanDesc = annotatedMember;
        this.propertyName = encodableString;
        this.valueDeserializer = key2;
        this.typeDeserializer = (JsonSerializer<Object>) jsonSerializer;
        this.required = required;
    }

    public static PropertyBinding create(AnnotatedMember annotatedMember, PropertyName propertyAnnotation, Key2<?> key2, boolean isUnwrapped) {
        SerializedString serializedString;
        // A missing PropertyName, or one whose simple name is null, leaves propertyName null.
        // Otherwise the name is wrapped in a SerializedString, which caches its encoded forms for
        // reuse.
        if (propertyAnnotation == null) {
            serializedString = null;
        } else {
            String str = propertyAnnotation.getSimpleName();
            serializedString = str != null ? new SerializedString(str) : null;
        }
        // The last argument, isUnwrapped, is stored as the required field.
        return new PropertyBinding(annotatedMember, serializedString, key2, null, isUnwrapped);
    }
}
