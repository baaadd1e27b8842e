package meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an annotation type that carries a single value().
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface ValuedAnnotation {
}
