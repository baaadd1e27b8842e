/*
 * Wraps tagline text; getText returns "" when empty, else trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class Tagline {

    @Text
    private String text;

    public String getText() {
        return (TextUtils.isEmpty(text)) ? "" : text.trim();
    }
}
