package unnamed;

import java.lang.annotation.Annotation;

/**
 * Marker interface bound to an annotation type.
 * @param <A> The annotation type.
 */
public interface AnnotationKey<A extends Annotation> {
}
