package presentation;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

public interface EventPublisher extends BaseBridge {
    void attachScope(CoroutineScope scope);

    void destroy();

    <T> T getProperty(String str);

    Object invokeMethod(String str);

    Object invokeMethodWithArgs(String str, Map<String, ? extends Object> map);

    /** The two-argument form the browser's callers use: the same call as invokeMethodWithArgs. */
    default Object invokeMethod(String str, Map<String, ? extends Object> map) {
        return invokeMethodWithArgs(str, map);
    }

    void onMessage(Object obj);
}
