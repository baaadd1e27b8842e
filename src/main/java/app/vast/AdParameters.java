/*
 * Pairs an xmlEncoded attribute with element text. getValue gives "" for null or empty text and
 * trims otherwise, so text of only spaces also becomes "".
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class AdParameters {

    @Attribute
    private String xmlEncoded;

    @Text
    private String value;

    public String getValue() {
        return (TextUtils.isEmpty(value)) ? "" : value.trim();
    }

    public String getXmlEncoded() {
        return xmlEncoded;
    }
}
