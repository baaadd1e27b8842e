/*
 * Survey entry with a type attribute and a URL that the getter trims or turns into "" when empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class Survey {

    @Attribute
    private String type;

    @Text
    private String url;

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }

    public String getType() {
        return type;
    }
}
