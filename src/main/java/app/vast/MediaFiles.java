/*
 * Declares an empty class with no fields, methods or state.
 */
package app.vast;

public class MediaFiles {
}
