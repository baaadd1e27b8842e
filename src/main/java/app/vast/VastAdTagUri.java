/*
 * Holds the tag URI text for a wrapper, returned trimmed or "" if empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class VastAdTagUri {

    @Text
    private String uri;

    public String getUri() {
        return (TextUtils.isEmpty(uri)) ? "" : uri.trim();
    }
}
