/*
 * Compile-time constants that describe a release, non-debug build: build type, flavor, library
 * package name and version strings.
 */
package app.sdk.info;

public final class SdkBuildConfig {
    public static final java.lang.String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final java.lang.String FLAVOR = "pubnativenet";
    public static final java.lang.String LIBRARY_PACKAGE_NAME = "net.pubnative.lite.sdk.core";
    public static final java.lang.String SDK_VERSION_NAME = "2.18.1";
    public static final java.lang.String VERSION_NAME = "1.4.3";
}
