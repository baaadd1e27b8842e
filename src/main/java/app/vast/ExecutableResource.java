/*
 * Verification resource with apiFramework and type attributes and a URL in its text. Only the URL
 * is normalized: it becomes "" when empty and is trimmed otherwise.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class ExecutableResource {

    @Attribute
    private String apiFramework;

    @Attribute
    private String type;

    @Text
    private String url;

    public String getApiFramework() {
        return apiFramework;
    }

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }

    public String getType() {
        return type;
    }
}
