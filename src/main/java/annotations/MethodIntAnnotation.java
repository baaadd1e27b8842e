/*
 * Runtime-visible method annotation holding one int value, readable by reflection and also tagged
 * with meta.ValuedAnnotation.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@meta.ValuedAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodIntAnnotation {
    int value();
}
