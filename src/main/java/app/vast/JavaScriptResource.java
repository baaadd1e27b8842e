/*
 * Script resource for verification: apiFramework and variableName attributes returned as stored,
 * and a URI in the text that getUri trims or turns into "" when empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class JavaScriptResource {

    @Attribute
    private String apiFramework;

    @Attribute
    private String variableName;

    @Text
    private String uri;

    public String getApiFramework() {
        return apiFramework;
    }

    public String getUri() {
        return (TextUtils.isEmpty(uri)) ? "" : uri.trim();
    }

    public String getVariableName() {
        return variableName;
    }
}
