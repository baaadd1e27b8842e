package app.survey;

public final class StringBuilders {
    /**
     * Returns a builder already holding str, ready for more appends.
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
