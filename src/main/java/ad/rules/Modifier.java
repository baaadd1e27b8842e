package ad.rules;

/**
 * A modifier that RequiresModifier can ask of the elements an annotation marks.
 */
public enum Modifier {
    /**
     * FINAL is the only value, so RequiresModifier can ask for nothing else.
     */
    FINAL
}
