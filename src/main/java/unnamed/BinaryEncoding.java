/*
 * Runtime-visible parameter annotation carrying an encoding name, which defaults to "binary" when
 * none is given.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface BinaryEncoding {

    String encoding() default "binary";

}
