package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Resolves classes to their type IDs, caching the results.
 */
public class TypeIdResolver implements Serializable {
	public transient LruCache<ClassKey, PropertyAnnotation> typeIdCache = new LruCache(20, 200);

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		typeIdCache = new LruCache(20, 200);
	}

	/**
	 * Retrieves the type ID for the specified class, either from the ID
	 * cache if it had already been computed; or from the annotation
	 * introspector, if that yields a named one; or from the class
	 * simple name, otherwise.
	 * @param type the class to retrieve type ID for.
	 * @param config the mapper config.
	 */
	public PropertyAnnotation getTypeId(Class<?> type, MapperConfigBase<?> config) {
		ClassKey key = new ClassKey(type);
		// Checks the cache first, so the introspector runs only on a miss.
		PropertyAnnotation id = this.typeIdCache.map.get(key);
		if (id != null){
			return id;
		}
		ConverterBase description = config.findOrCreateBeanDesc(config.baseSettings.typeFactory.constructType(type));
		id = config.getAnnotationIntrospector().findTypeId(((BeanDescription) description).annotatedClass);
		// An id without a name falls back to the simple name, so a nested class yields only its
		// own name.
		if ((id == null) || (!id.hasName())) {
			id = PropertyAnnotation.construct(type.getSimpleName());
		}
		// Fallback ids are cached as well, so later lookups skip the introspector.
		this.typeIdCache.put(key, id);
		return id;
	}
}
