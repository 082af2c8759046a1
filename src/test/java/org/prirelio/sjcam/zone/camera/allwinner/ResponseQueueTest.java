package org.prirelio.sjcam.zone.camera.allwinner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AllWinner driver matches camera replies to requests through ResponseQueue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseQueueTest {

    private final List<String> events = new ArrayList<>();

    private TimeOutResponseListener<String> listener(String name) {
        return new TimeOutResponseListener<String>() {
            @Override
            public void onResponseSuccess(String response) {
                events.add(name + ":" + response);
            }

            @Override
            public void onResponseError() {
                events.add(name + ":error");
            }
        };
    }

    /** A reply reaches its request's listener and the global callback; a null reply is an error. */
    @Test
    public void replyReachesListenerAndCallback() {
        ResponseQueue<String> queue = new ResponseQueue<>(60000);
        queue.setCallback(r -> events.add("all:" + r));
        queue.add(5, listener("a"));
        queue.add(6, listener("b"));
        queue.response(5, "ok");
        queue.response(6, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a:ok", "all:ok", "b:error"), events);
    }

    /** Two requests pending under one key both get a reply, not a timeout. */
    @Test
    public void twoPendingRequestsUnderOneKeyBothGetReplies() {
        ResponseQueue<String> queue = new ResponseQueue<>(100);
        queue.add(5, listener("a"));
        queue.add(5, listener("b"));
        queue.response(5, "one");
        queue.response(5, "two");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, events.stream().filter(e -> !e.endsWith(":error")).count());
    }

    /** After the timeout the listener gets an error once, and a late reply no longer reaches it. */
    @Test
    public void timedOutRequestIgnoresLateReply() {
        ResponseQueue<String> queue = new ResponseQueue<>(60000);
        queue.add(5, listener("a"), 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        queue.response(5, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a:error"), events);
    }

    /** After release nothing is delivered, not even pending timeouts. */
    @Test
    public void releaseDropsPendingRequests() {
        ResponseQueue<String> queue = new ResponseQueue<>(100);
        queue.add(5, listener("a"));
        queue.release();
        queue.response(5, "ok");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(), events);
    }
}
