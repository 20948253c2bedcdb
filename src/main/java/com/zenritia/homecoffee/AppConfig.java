/*
 * Static accessors over the generated BuildConfig values, plus the preference keys under which the
 * chosen locale language and country are stored.
 */
package com.zenritia.homecoffee;

public final class AppConfig {
    public static final String KEY_LOCALE_LANGUAGE = "locale_language";
    public static final String KEY_LOCALE_COUNTRYE = "locale_countrye";
    /**
     * True only in debug builds; AppApplication uses it to pick the test server.
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
