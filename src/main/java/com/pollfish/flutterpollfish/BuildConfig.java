package com.pollfish.flutterpollfish;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pollfish.flutterpollfish";
    public static final String BUILD_TYPE = "release";
}
