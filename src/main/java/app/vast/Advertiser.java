/*
 * Advertiser entry: an id attribute returned as stored, and a name from the text, trimmed or ""
 * when empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class Advertiser {

    @Attribute
    private String id;

    @Text
    private String name;

    public String getName() {
        return (TextUtils.isEmpty(name)) ? "" : name.trim();
    }

    public String getId() {
        return id;
    }
}
