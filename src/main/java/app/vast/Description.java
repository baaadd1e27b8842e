/*
 * Wraps description text; getText yields "" for null or empty, otherwise trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class Description {

    @Text
    private String text;

    public String getText() {
        return (TextUtils.isEmpty(text)) ? "" : text.trim();
    }
}
