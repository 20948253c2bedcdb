/*
 * Sets up process-wide services when the app starts and keeps each activity's language in line
 * with the saved choice. onCreate stores the instance for the static getter, initialises the
 * activity tracker, the preferences helper and toasts, then builds an OkHttp client and hands it
 * to EasyConfig with a server picked by build type. attachBaseContext runs earlier and wraps the
 * base context for the saved language, and a lifecycle callback re-applies that language whenever
 * an activity is created.
 */
package com.zenritia.homecoffee;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.zenritia.base.ActivityManager;
import com.zenritia.homecoffee.http.model.RequestHandler;
import com.zenritia.homecoffee.http.server.ReleaseServer;
import com.zenritia.homecoffee.http.server.TestServer;
import com.zenritia.homecoffee.util.MultiLanguageUtil;
import com.zenritia.homecoffee.util.SharedPreferencesHelper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class AppApplication extends Application {

    /**
     * Set in onCreate, so getApplocationContext returns null if it is called before then.
     */
    private static AppApplication mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        ActivityManager.getInstance().init(this);
        SharedPreferencesHelper.init(getApplicationContext());
        // 吐司初始化
        ToastUtils.init(this);

        // TestServer is held in this ReleaseServer variable, so it is a subtype; debug builds talk
        // to it and release builds to ReleaseServer.
        ReleaseServer server;

        if (AppConfig.isDebug()) {

            server = new TestServer();
        } else {
            server = new ReleaseServer();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read each time out after 20 seconds.
        builder
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS);

        // 网络请求框架初始化
        EasyConfig.with(builder.build())
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(this))
                // 设置请求重试次数
                .setRetryCount(1)
                // 启动配置
                .into();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public static AppApplication getApplocationContext() {
        return mContext;
    }
    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the preferences helper is initialised here
        // too, ahead of MultiLanguageUtil wrapping the context.
        SharedPreferencesHelper.init(base);
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
    }
    /**
     * application 回调
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both values default to an empty string, so nothing is changed until a language and a
            // country have been saved.
            String language = (String) SharedPreferencesHelper.getInstance().getData(AppConfig.KEY_LOCALE_LANGUAGE, "");
            String country = (String) SharedPreferencesHelper.getInstance().getData(AppConfig.KEY_LOCALE_COUNTRYE, "");
            if (!TextUtils.isEmpty(language)  && !TextUtils.isEmpty(country)) { //当配置语言和当前语言不一致时，重新设置语言
                if (!MultiLanguageUtil.isSameWithSetting(activity)) { //说明不一致
                    Locale locale = new Locale(language, country);
                    MultiLanguageUtil.changeAppLanguage(activity, locale, false);
                }
            }
        }
        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
