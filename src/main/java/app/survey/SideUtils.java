/*
 * Maps side codes 1 and 2 to "LEFT" and "RIGHT" and other codes to the string "null", and makes a
 * code zero-based by subtracting one.
 */
package app.survey;

public final class SideUtils {
    public static String toName(int code) {
        if (code == 1) {
            return "LEFT";
        }
        return code != 2 ? "null" : "RIGHT";
    }

    public static final int toZeroBased(int code) {
        if (code != 0) {
            return code - 1;
        }
        // Zero is rejected: throwing null raises NullPointerException.
        throw null;
    }
}
