/*
 * Wraps the default EventBus. register and unregister check isRegistered first, so registering
 * twice or unregistering an object that was never registered does nothing instead of throwing.
 */
package org.prirelio.sjcam.zone.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus calls; registering twice or unregistering a stranger is harmless.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A sticky event stays in the bus until removeStickyEvent is called, so a subscriber that
     * registers later still gets the last one.
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
