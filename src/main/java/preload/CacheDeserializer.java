package preload;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\ba\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002J\u001f\u0010\u0007\u001a\u00028\u00002\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t\u00c0\u0006\u0003", d2 = {"Lc5/a;",
        "T", "", "", "jsonString", "Lc5/q;", "cacheManager", "a", "(Ljava/lang/String;Lc5/q;)Ljava/lang/Object;",
        "HyprMX-Mobile-Android-SDK_release"}, k = 1, mv = {1, 7, 1})
public interface CacheDeserializer<T> {
    T fromJson(String jsonString, CacheControllerApi cacheManager);
}
