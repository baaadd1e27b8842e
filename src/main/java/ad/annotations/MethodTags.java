package ad.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tag-dependent alternative names for the annotated method.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodTags {

    /**
     * @return array of tag strings
     */
    String[] value();
}
