package com.google.android.exoplayer2.transformer;

/**
 * The build configuration for the transformer module.
 */
public final class BuildConfig {
    /** Whether this is a debug build. */
    public static final boolean DEBUG = false;
    /** The package name for the transformer module. */
    public static final String LIBRARY_PACKAGE_NAME = "com.google.android.exoplayer2.transformer";
    /** The build type. */
    public static final String BUILD_TYPE = "release";
}
