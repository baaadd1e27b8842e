/*
 * Wraps an icon view tracker URL; the getter returns "" when empty, else trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class IconViewTracking {

    @Text
    private String url;

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }
}
