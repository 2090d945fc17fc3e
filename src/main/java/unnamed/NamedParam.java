package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps the annotation readable by reflection on the method's parameters.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface NamedParam {
    /** The parameter name. */
    String value();

    /**
     * Specifies whether the parameter {@linkplain #value() name} and value are already encoded.
     */
    boolean encoded() default false;
}
