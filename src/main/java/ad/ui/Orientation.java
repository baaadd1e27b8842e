/*
 * Fixed set of three orientation constants: portrait, landscape or any.
 */
package ad.ui;

public enum Orientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    ANY("");

    Orientation(String value) {
    }
}
