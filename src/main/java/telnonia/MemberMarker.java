/*
 * Plain marker for types, fields, methods and constructors, kept in class files only.
 */
package telnonia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MemberMarker {
}
