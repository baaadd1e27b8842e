/*
 * Category with an authority attribute returned as stored, and a value from the text that getValue
 * trims or turns into "" when empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class Category {

    @Attribute
    private String authority;

    @Text
    private String value;

    public String getAuthority() {
        return authority;
    }

    public String getValue() {
        return (TextUtils.isEmpty(value)) ? "" : value.trim();
    }
}
