/*
 * Writes an object identity during Jackson serialization. The first time an object appears,
 * writeIdField marks the id as written and emits it as a native id or as a named field. Later
 * calls to writeIdValue emit only a reference to that id.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.core.SerializableString;
import java.io.IOException;

public final class ObjectIdHandler {

    public final Key2<?> serializerProvider;

    public Object id;

    public boolean idWritten = false;

    public ObjectIdHandler(Key2<?> serializerProvider) {
        this.serializerProvider = serializerProvider;
    }

    public void writeIdField(JsonGenerator jsonGenerator, SerializerProvider provider, PropertyBinding binding) throws IOException {
        // The flag is set before writing, so a failure part-way still makes later writeIdValue
        // calls treat the id as written.
        this.idWritten = true;
        if (jsonGenerator.canWriteObjectId()) {
            jsonGenerator.writeObjectId(String.valueOf(id));
        } else {
            SerializableString currentObjectIdString;
            // Without native id support and without a property name, nothing is written at all.
            if ((currentObjectIdString = binding.propertyName) != null) {
                jsonGenerator.writeFieldName(currentObjectIdString);
                binding.typeDeserializer.serialize(id, jsonGenerator, provider);
            }
        }
    }

    public boolean writeIdValue(JsonGenerator jsonGenerator, SerializerProvider provider, PropertyBinding propertyBinding) {
        try {
            if (id == null) {
                return false;
            }
            // With an id present, a reference is written only when the full id was already written
            // or the binding is marked required; otherwise the caller must write the full object.
            if (!(this.idWritten || propertyBinding.required)) {
                return false;
            }
            // Generators with native id support get a native object reference here.
            if (jsonGenerator.canWriteObjectId()) {
                String id = String.valueOf(this.id);
                jsonGenerator.writeObjectRef(id);
                return true;
            }
            propertyBinding.typeDeserializer.serialize(this.id, jsonGenerator, provider);
            return true;
        } catch (Throwable e) {
            // Any failure, including an IOException from the generator, escapes unwrapped even
            // though this method declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so this always throws the original Throwable; the
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
