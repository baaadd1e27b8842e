/*
 * Wraps verification parameter text; the getter returns "" when empty, else trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class VerificationParameters {

    @Text
    private String value;

    public String getValue() {
        return (TextUtils.isEmpty(value)) ? "" : value.trim();
    }
}
