/*
 * Registers a receiver on the shared BroadcastManager and queues one intent before it sends
 * another directly. It then drains the main looper and checks that both arrived, the direct one
 * first.
 */
package effect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The engine's in-process broadcasts: a queued broadcast still arrives when a direct one goes first. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {

    @Test
    public void queuedBroadcastSurvivesADirectOne() {
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("n"));
            }
        };
        // The manager is a singleton, so the receiver stays registered across tests unless the
        // finally block removes it.
        BroadcastManager manager = BroadcastManager.getInstance();
        manager.registerReceiver(receiver, new IntentFilter("filter.loaded"));
        try {
            manager.enqueueIntent(new Intent("filter.loaded").putExtra("n", "queued"));
            manager.broadcast(new Intent("filter.loaded").putExtra("n", "direct"));
            // Runs the main looper's pending work, so anything posted for delivery arrives before
            // the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("direct", "queued"), got);
        } finally {
            manager.unregisterReceiver(receiver);
        }
    }
}
