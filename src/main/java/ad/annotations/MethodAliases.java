package ad.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Alternative names for the annotated method.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodAliases {

    /**
     * @return array of method aliases
     */
    String[] value();
}
