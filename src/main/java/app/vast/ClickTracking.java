/*
 * Pairs an optional id attribute with a tracker URL from the text; getUrl yields "" when empty,
 * otherwise trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class ClickTracking {

    @Attribute
    private String id;

    @Text
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }
}
