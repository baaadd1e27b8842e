/*
 * Price data: model and currency attributes returned as stored, and the amount as text, trimmed or
 * "" when empty. Nothing here parses the amount as a number.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class Pricing {

    @Attribute
    private String model;

    @Attribute
    private String currency;

    @Text
    private String value;

    public String getCurrency() {
        return currency;
    }

    public String getModel() {
        return model;
    }

    public String getValue() {
        return (TextUtils.isEmpty(value)) ? "" : value.trim();
    }
}
