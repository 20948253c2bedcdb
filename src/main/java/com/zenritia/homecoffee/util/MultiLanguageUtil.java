package com.zenritia.homecoffee.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zenritia.homecoffee.AppConfig;

import java.util.Locale;

/**
 * 多语言：the language chosen in the app is saved under AppConfig.KEY_LOCALE_LANGUAGE and
 * KEY_LOCALE_COUNTRYE and applied to the application and to each new screen.
 */
public final class MultiLanguageUtil {

    private MultiLanguageUtil() {
    }

    /**
     * A context whose resources use the saved language; the given context when none is saved.
     */
    public static Context attachBaseContext(Context context) {
        String language = getSavedLanguage();
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language, getSavedCountry()));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Whether the context's language and country are the saved ones.
     */
    @SuppressWarnings("deprecation")
    public static boolean isSameWithSetting(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return TextUtils.equals(locale.getLanguage(), getSavedLanguage())
                && TextUtils.equals(locale.getCountry(), getSavedCountry());
    }

    /**
     * Switches the context's and the application's resources, and the default locale, to the
     * locale; with save, stores its language and country for the next start.
     */
    public static void changeAppLanguage(Context context, Locale locale, boolean save) {
        setLocale(context.getResources(), locale);
        setLocale(context.getApplicationContext().getResources(), locale);
        Locale.setDefault(locale);
        if (save) {
            SharedPreferencesHelper.getInstance().saveData(AppConfig.KEY_LOCALE_LANGUAGE, locale.getLanguage());
            SharedPreferencesHelper.getInstance().saveData(AppConfig.KEY_LOCALE_COUNTRYE, locale.getCountry());
        }
    }

    @SuppressWarnings("deprecation")
    private static void setLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static String getSavedLanguage() {
        return (String) SharedPreferencesHelper.getInstance().getData(AppConfig.KEY_LOCALE_LANGUAGE, "");
    }

    private static String getSavedCountry() {
        return (String) SharedPreferencesHelper.getInstance().getData(AppConfig.KEY_LOCALE_COUNTRYE, "");
    }
}
