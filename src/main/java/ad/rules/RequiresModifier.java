package ad.rules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * On an annotation type: the elements it marks are to carry the given modifiers.
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface RequiresModifier {
    /**
     * No retention is declared, so the annotation stays in class files but is not visible by
     * reflection.
     */
    Modifier[] modifier();
}
