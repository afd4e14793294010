package dev.stream.converge;

public final class BuildConfig {
    public static final String AIDE_PATCHED = "by: Sample Author";
    public static final String APPLICATION_ID = "dev.stream.converge";
    public static final boolean DEBUG = false;
    public static final int PATCH_VERSION_CODE = 1906120001;
    public static final String PATCH_VERSION_NAME = "v3.2.190612";
    public static final String ZPH_APPLICATION = "A-IDE Pro";
}
