/*
 * Click-through for a video: an id attribute as stored, and a URL that getUrl trims or turns into
 * "" when empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class VideoClickThrough {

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
