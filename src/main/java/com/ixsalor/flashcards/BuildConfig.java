package com.ixsalor.flashcards;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixsalor.flashcards";
    public static final String BACKEND_URL = "https://backend.example/v1/";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
}
