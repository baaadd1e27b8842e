/*
 * Wraps title text; getTitle yields "" for null or empty, otherwise trimmed.
 */
package app.vast;

import android.text.TextUtils;
import xml.Text;

public class AdTitle {

    @Text
    private String title;

    public String getTitle() {
        return (TextUtils.isEmpty(title)) ? "" : title.trim();
    }
}
