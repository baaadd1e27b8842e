/*
 * Appends text and then one character to the caller's builder, which stays changed, and returns
 * its full contents, e.g. "a=" plus "1" and ',' gives "a=1,".
 */
package app.survey;

public final class StringAppender {
    public static String appendWithChar(StringBuilder sb, String text, char suffix) {
        sb.append(text);
        sb.append(suffix);
        return sb.toString();
    }
}
