package ad.annotations;

import ad.rules.Modifier;
import ad.rules.RequiresModifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is to be treated as final.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@RequiresModifier(modifier = Modifier.FINAL)
public @interface ImmutableField {
}
