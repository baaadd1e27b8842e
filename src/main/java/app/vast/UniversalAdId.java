/*
 * Universal ad id with idRegistry and idValue attributes and its own text value. Only the text
 * getter normalizes, returning "" when empty or trimmed otherwise.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class UniversalAdId {

    @Attribute
    private String idRegistry;

    @Attribute
    private String idValue;

    @Text
    private String value;

    public String getIdValue() {
        return idValue;
    }

    public String getIdRegistry() {
        return idRegistry;
    }

    public String getValue() {
        return (TextUtils.isEmpty(value)) ? "" : value.trim();
    }
}
