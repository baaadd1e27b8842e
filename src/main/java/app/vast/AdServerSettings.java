package app.vast;

import android.text.TextUtils;
import xml.Text;

public class AdServerSettings {

    @Text
    private String value;

    public String getValue() {
        return (TextUtils.isEmpty(value)) ? "" : value.trim();
    }
}
