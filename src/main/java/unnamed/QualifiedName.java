package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so it can be read by reflection; applies to types and to other annotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
public @interface QualifiedName {
  /**
   * The value of the annotation.
   */
  String value();

  /**
   * The namespace of the target type. Empty by default.
   */
  String namespace() default "";
}
