package presentation;

import java.util.Map;

import kotlinx.coroutines.t0_2;

public interface EventPublisher extends BaseBridge {
    void attachScope(t0_2 scope);

    void destroy();

    <T> T getProperty(String str);

    Object invokeMethod(String str);

    Object invokeMethodWithArgs(String str, Map<String, ? extends Object> map);

    void onMessage(Object obj);
}
