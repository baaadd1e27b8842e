package app.vast;

/**
 * The extensions of a Creative; the same elements as an Ad's Extensions.
 */
public class AdExtensions extends Extensions {
}
