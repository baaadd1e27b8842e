package app.survey;

public final class StringBuilders {
    /**
     * Returns a builder already holding prefix, ready for more appends.
     */
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }
}
