// Stand-in for the VideoLAN libVLC Android library (not served by any registry here): only the members this app calls.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** The older libVLC event bus: events go to every registered handler as a message whose data holds "event". */
public class EventHandler {
    private static final EventHandler INSTANCE = new EventHandler();
    private final List<Handler> mHandlers = new ArrayList<>();

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void addHandler(Handler handler) {
        if (!mHandlers.contains(handler)) mHandlers.add(handler);
    }

    public synchronized void removeHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    /** Sends event (for example 265 end reached, 266 error) to every handler. */
    public synchronized void callback(int event, Bundle extras) {
        for (Handler h : mHandlers) {
            Message msg = Message.obtain(h);
            Bundle data = extras == null ? new Bundle() : new Bundle(extras);
            data.putInt("event", event);
            msg.setData(data);
            h.sendMessage(msg);
        }
    }
}
