package com.jalrofen.binauralnature;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalrofen.binauralnature.play";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "play";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
    public static final Boolean BINAURALNATURE_QA_PRO_UNLOCK = Boolean.parseBoolean("false");
}
