package preload;

import kotlin.Metadata;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&\u00a8\u0006\u0004\u00c0\u0006\u0003", d2 = {"Lc5/b;",
        "", "Lorg/json/JSONObject;", "serialize", "HyprMX-Mobile-Android-SDK_release"}, k = 1, mv = {1, 7, 1})
public interface JsonSerializable {
    JSONObject serialize() throws JSONException;
}
