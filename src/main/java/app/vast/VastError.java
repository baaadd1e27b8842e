package app.vast;

import android.text.TextUtils;
import xml.Text;

public class VastError {

    @Text
    private String url;

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }
}
