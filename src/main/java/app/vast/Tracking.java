package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class Tracking {

    @Attribute
    private String event;

    @Attribute
    private String offset;

    @Text
    private String url;

    public String getEvent() {
        return event;
    }

    public String getOffset() {
        return offset;
    }

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }
}
