/*
 * Wraps a viewable tracker URI; the getter returns "" when empty, else trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class Viewable {

    @Text
    private String uri;

    public String getUri() {
        return (TextUtils.isEmpty(uri)) ? "" : uri.trim();
    }
}
