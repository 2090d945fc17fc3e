/*
 * Serves as a Gson ObjectConstructor that builds an empty EnumSet for a declared generic type. It
 * reads the element class from the type's first type argument, and raises ProcessingException when
 * the type is raw or its argument is not a Class.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public class EnumSetFactory implements ObjectConstructor {

    public final Type enumSetType;

    public EnumSetFactory(ConstructorConstructor gsonContext, Type type) {
        this.enumSetType = type;
    }

    @Override
    public Object construct() {
        Type type = this.enumSetType;
        if (!(type instanceof ParameterizedType)) {
            throw new ProcessingException(Strings.startBuilder("Invalid EnumSet type: ").append(this.enumSetType.toString()).toString());
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A wildcard or type-variable argument, as in EnumSet<T>, is not a Class and is rejected
        // here.
        if (!(elementType instanceof Class)) {
            throw new ProcessingException(Strings.startBuilder("Invalid EnumSet type: ").append(this.enumSetType.toString()).toString());
        }
        // EnumSet.noneOf needs the enum class, and the set it returns starts empty.
        return EnumSet.noneOf((Class) elementType);
    }

}
