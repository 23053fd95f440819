package im.arena.pollcard;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "im.arena.pollcard";
    public static final String BUILD_TYPE = "release";
}
