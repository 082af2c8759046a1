/*
 * Builds a PushAlarmManager for a live client with app key key777. It registers the heartbeat
 * receiver under the action prefix plus that key and schedules a repeating heartbeat every 30000
 * ms. It then inspects Robolectric's shadows of the alarm manager and the application.
 */
package com.sina.sinalivesdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sina.sinalivesdk.WBIMLiveClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** On SDK 34+ the heartbeat alarm's PendingIntent is immutable and its receiver is registered as not exported. */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmManagerTest {

    @Test
    public void heartbeatAlarmUsesTheFlagsNewAndroidRequires() {
        Application app = RuntimeEnvironment.getApplication();
        PushAlarmManager alarms = new PushAlarmManager(new WBIMLiveClient(app, "key777"), app);
        // The receiver is registered under the prefix-plus-key action; the loop below looks it up
        // by that same action.
        alarms.registerAlarmReceiver(PushAlarmManager.HEARTBEAT_ALARM_ACTION_PREFIX + "key777");
        alarms.registerAlarm(PushAlarmManager.ALARM_TYPE_LIVE_HEARTBEAT, 30000L, 30000L);

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The operation of the next scheduled alarm is its PendingIntent, and that intent's shadow
        // reports whether it was made immutable.
        assertTrue(shadowOf(shadowOf(am).getNextScheduledAlarm().operation).isImmutable());
        Intent beat = new Intent(PushAlarmManager.HEARTBEAT_ALARM_ACTION_PREFIX + "key777");
        int flags = -1;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Keeps the flags of the last registered receiver whose filter carries the heartbeat
            // action.
            if (w.getIntentFilter().hasAction(beat.getAction())) flags = w.flags;
        }
        // Masking tests only the not-exported bit, so other registration flags may be set as well.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
    }
}
