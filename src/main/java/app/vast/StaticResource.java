/*
 * Static resource with a creativeType attribute and a URI in its text; getUri gives "" when empty,
 * otherwise trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class StaticResource {

    @Attribute
    private String creativeType;

    @Text
    private String uri;

    public String getCreativeType() {
        return creativeType;
    }

    public String getUri() {
        return (TextUtils.isEmpty(uri)) ? "" : uri.trim();
    }
}
