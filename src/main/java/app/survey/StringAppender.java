package app.survey;

public final class StringAppender {
    /**
     * Mutates sb and returns its whole contents, not just the appended part.
     */
    public static String appendWithChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }
}
