/*
 * Wraps a click-through URL; the getter returns "" when empty, else trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class ClickThrough {

    @Text
    private String url;

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }
}
