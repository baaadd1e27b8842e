/*
 * Wraps HTML markup text; the getter returns "" when empty, else trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class HtmlResource {

    @Text
    private String html;

    public String getHtml() {
        return (TextUtils.isEmpty(html)) ? "" : html.trim();
    }
}
