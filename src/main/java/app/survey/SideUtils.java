package app.survey;

public final class SideUtils {
    /**
     * 1 maps to "LEFT" and 2 maps to "RIGHT".
     */
    public static String toName(int i) {
        String str = "LEFT";
        if (i == 1) {
            return str;
        }
        return i != 2 ? "null" : "RIGHT";
    }

    /**
     * Converts 1-based to 0-based, so 2 becomes 1. Zero throws.
     */
    public static final int toZeroBased(int i) {
        if (i != 0) {
            return i - 1;
        }
        throw null;
    }
}
