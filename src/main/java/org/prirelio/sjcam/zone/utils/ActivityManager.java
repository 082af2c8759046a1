/*
 * Tracks the foreground activity through one shared instance that receives lifecycle callbacks.
 * Creation and resumption record the activity in a weak reference, so the tracker never keeps a
 * finished activity alive. Destruction clears the record only when the destroyed activity is the
 * one recorded. getCurrentActivity gives null before any callback, after a clear, or once the
 * activity has been collected.
 */
package org.prirelio.sjcam.zone.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front; AppInit registers it for the activity callbacks.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager sInstance = new ActivityManager();
    /**
     * Weak, so the app-wide singleton does not hold an activity past its life.
     */
    private WeakReference<Activity> mCurrent;

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrent == null ? null : mCurrent.get();
    }

    public void setCurrentActivity(Activity activity) {
        mCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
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
        // Compared by identity, because an older activity can be destroyed after a newer one has
        // resumed, and that must not clear the newer record.
        if (getCurrentActivity() == activity) {
            mCurrent = null;
        }
    }
}
