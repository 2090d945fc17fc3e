/*
 * Describes a map type by its raw class, bindings, supertypes, key and value parameters, two
 * handler objects and a static-typing flag, and builds changed copies instead of altering an
 * instance. Each with-method passes every field through unchanged except the one it replaces.
 * withContentType, withKeyType and withStaticTyping return this when nothing would change, while
 * the handler methods always build a new instance. construct leaves both handlers null and static
 * typing off.
 */
package unnamed;

public final class MapType extends BaseMapType
{
    public MapType(Class<?> mapType, KA bindings, Nw superClass,
            Nw[] superInts,
            Nw keyT, Nw valueT, 
            Object valueHandler, Object typeHandler, boolean asStatic) {
				super(mapType, bindings, superClass, superInts, keyT, valueT,
                valueHandler, typeHandler, asStatic);
    }
    
    public static MapType construct(Class<?> mapType, KA bindings, Nw superClass,
            Nw[] superInts, Nw keyT, Nw valueT) {
				return new MapType(mapType, bindings, superClass, superInts, keyT, valueT, null, null, false);
			}

    @Override
    public Nw withContentType(Nw contentType)
    {
				// Compares by identity, not equals, so an equal but distinct content type still
				// produces a new copy.
				if (valueType == contentType) { // no change, nothing to do
					return this;
				}
				return new MapType(rawClass, annotations, superType, typeParameters,
					keyType, contentType, valueHandler, typeHandler, staticTyping);
			}

    @SuppressWarnings("unchecked")
    @Override
    public BaseMapType withKeyType(Nw keyType)
    {
				return (keyType == this.keyType) ? this :
					new MapType(rawClass, annotations, superType, typeParameters,
						keyType, valueType, valueHandler, typeHandler, staticTyping);
			}
    
    @Override
    public String toString()
{
			// For a HashMap with key K and value V this gives "[map type; class java.util.HashMap,
			// K -> V]", using the toString of the key and value.
			final StringBuilder sb = new StringBuilder("[map type; class ").append(rawClass.getName()).append(", ")
				.append(keyType).append(" -> ");
			return sb.append(valueType).append("]").toString();
		}
    
    /*
    /**********************************************************
    /* Overridden methods
    /**********************************************************
     */
    
    @Override
    public Nw refine(Class<?> rawClass, KA bindings, Nw superClass,
            Nw[] superInts)
    {
				// Replaces the raw class, bindings and supertypes while carrying over the key,
				// value, handlers and typing flag.
				return new MapType(rawClass, bindings, superClass, superInts,
					keyType, valueType, valueHandler, typeHandler, staticTyping);
			}

    @Override
    public MapType withStaticTyping() {
				// Also pushes static typing into the key and value, so the copy is static
				// throughout; if this is already static, it returns this without checking them.
				return staticTyping ? this : new MapType(rawClass, annotations, superType, typeParameters,
					keyType.withStaticTyping(), valueType.withStaticTyping(), valueHandler, typeHandler, true);
			}
    
    @Override
    public MapType qa(Object h) {
				// Sets the type handler on the value parameter, whereas withTypeHandler below sets
				// it on the map itself.
				return new MapType(rawClass, annotations, superType, typeParameters,
                keyType, valueType.withTypeHandler(h), valueHandler, typeHandler, staticTyping);
    }

    @Override
    public MapType withTypeHandler(Object h) {
				return new MapType(rawClass, annotations, superType, typeParameters,
                keyType, valueType, valueHandler, h, staticTyping);
    }
    
    @Override
    public MapType withValueHandler(Object h) {
				return new MapType(rawClass, annotations, superType, typeParameters,
                keyType, valueType, h, typeHandler, staticTyping);
    }
}
