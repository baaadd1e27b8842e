/*
 * Generic text holder; getValue gives "" for null or empty input, else trimmed text.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class Url {

    @Text
    private String value;

    public String getValue() {
        return (TextUtils.isEmpty(value)) ? "" : value.trim();
    }
}
