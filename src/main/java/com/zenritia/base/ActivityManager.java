/*
 * Tracks the app's live activities through lifecycle callbacks, but only after init registers this
 * instance. Creation appends an activity, each resume moves it to the end, and destruction removes
 * it, so getTopActivity returns the most recently resumed activity that is still alive, or null
 * when none is tracked.
 */
package com.zenritia.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities, the last resumed one on top.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager sInstance = new ActivityManager();

    /**
     * Only the lifecycle callbacks change this list, so it stays empty until init has been called.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivities() {
        // Iterates over a copy so that entries removed by onActivityDestroyed cannot disturb this
        // loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing before adding keeps each activity in the list once and places it last, which is
        // the top.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
