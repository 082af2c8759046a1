// Stand-in for SMSSDK (MobTech, not served by any registry): only the members this app calls.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Sending a verification code by SMS. No SMS goes out here: each request is reported to the
 * registered handlers as sent (RESULT_COMPLETE); the code itself is checked by the cloud.
 */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String zone, String phone) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(HANDLERS);
        }
        for (EventHandler h : copy) {
            h.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
        }
    }
}
