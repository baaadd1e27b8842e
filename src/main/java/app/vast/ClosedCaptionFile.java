/*
 * Caption file entry: type and language attributes returned as stored, and the file URL from the
 * text, trimmed or "" when empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class ClosedCaptionFile {

    @Attribute
    private String type;

    @Attribute
    private String language;

    @Text
    private String url;

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }

    public String getLanguage() {
        return language;
    }

    public String getType() {
        return type;
    }
}
