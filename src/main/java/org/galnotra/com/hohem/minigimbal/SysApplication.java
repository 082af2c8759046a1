package org.galnotra.com.hohem.minigimbal;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the gimbal screens that are open, so they can all be closed together.
 */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new LinkedList<>();

    private SysApplication() {
    }

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    /** Adds a screen; a screen already finished or already kept is not added again. */
    public synchronized void addActivity(Activity activity) {
        activities.removeIf(Activity::isFinishing);
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every kept screen. */
    public synchronized void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
