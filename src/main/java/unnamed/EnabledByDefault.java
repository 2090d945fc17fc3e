/*
 * Annotation kept at run time and allowed on annotation types, methods and fields; its single
 * boolean value is true unless written otherwise.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({
		  ElementType.ANNOTATION_TYPE,
		  ElementType.METHOD,
		  ElementType.FIELD
		})
public @interface EnabledByDefault {
  /**
   * Whether this value is enabled by default.
   */
  boolean value() default true;
}
