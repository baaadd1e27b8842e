/*
 * Wraps alternative text; the getter returns "" for null or empty, otherwise trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class AltText {

    @Text
    private String altText;

    public String getAltText() {
        return (TextUtils.isEmpty(altText)) ? "" : altText.trim();
    }
}
