/*
 * Wraps a view-undetermined tracker URI; the getter returns "" when empty, else trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class ViewUndetermined {

    @Text
    private String uri;

    public String getUri() {
        return (TextUtils.isEmpty(uri)) ? "" : uri.trim();
    }
}
