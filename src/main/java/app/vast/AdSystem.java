/*
 * Ad system entry: a version attribute returned as stored, and a name from the text, trimmed or ""
 * when empty.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class AdSystem {

    @Attribute
    private String version;

    @Text
    private String name;

    public String getVersion() {
        return version;
    }

    public String getName() {
        return (TextUtils.isEmpty(name)) ? "" : name.trim();
    }
}
