package app.annotations;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to list name value mappings for constants in source code.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface ConstantMapping {

  /**
   * An entry in the mapping, contains the int value as well as the string name of the value.
   * Optionally can provide a bitmask.
   */
  @Target({}) // allow use only as a nested annotation
  @Retention(RetentionPolicy.SOURCE)
  @interface ConstantEntry {
    // Required, along with the value below, on every entry.
    @NonNull
    String name();
    int value();
    // A mask of 0 is the default when the entry gives no bitmask.
    int mask() default 0;
  }

  @NonNull
  String value();

  /**
   * Empty by default, so a mapping may list no entries.
   */
  @NonNull
  ConstantMapping.ConstantEntry[] intMapping() default {};
}
