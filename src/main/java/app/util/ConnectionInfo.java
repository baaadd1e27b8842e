package app.util;

/**
 * Answers the type of the active network connection ("WIFI", a cellular subtype, ...).
 */
public interface ConnectionInfo {
    /**
     * Declared in Java without nullability, so Kotlin sees a platform String.
     */
    String getConnectionType();
}
