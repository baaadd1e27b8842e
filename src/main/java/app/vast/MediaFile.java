/*
 * One media file entry: id and delivery attributes, a scalable flag and the file URL from the
 * text. Because scalable is a primitive boolean, an unset value reads as false, never null.
 */
package app.vast;

import android.text.TextUtils;
import xml.Attribute;
import xml.Text;

public class MediaFile {
    @Attribute
    private String id;

    @Attribute
    private String delivery;

    @Attribute
    private boolean scalable;

    @Text
    private String url;

    public String getDelivery() {
        return delivery;
    }

    public String getUrl() {
        return (TextUtils.isEmpty(url)) ? "" : url.trim();
    }

    public String getId() {
        return id;
    }

    public boolean isScalable() {
        return scalable;
    }
}
