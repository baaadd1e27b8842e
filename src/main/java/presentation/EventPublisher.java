package presentation;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

public interface EventPublisher extends BaseBridge {
    void attachScope(CoroutineScope scope);

    void destroy();

    <T> T getProperty(String name);

    Object invokeMethod(String method);

    Object invokeMethodWithArgs(String method, Map<String, ? extends Object> args);

    /** The two-argument form the browser's callers use: the same call as invokeMethodWithArgs. */
    default Object invokeMethod(String method, Map<String, ? extends Object> args) {
        return invokeMethodWithArgs(method, args);
    }

    void onMessage(Object nativeObject);
}
