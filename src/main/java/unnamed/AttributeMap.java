/*
 * Self-typed marker interface for string-keyed maps of arbitrary values, declaring no members of
 * its own.
 */
package unnamed;

import java.util.Map;

public interface AttributeMap<T extends AttributeMap<T>> extends Map<String, Object> {

}
