package com.sina.sinalivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sina.sinalivesdk.manager.PushAlarmManager;
import com.sina.sinalivesdk.manager.UserManager;
import com.sina.sinalivesdk.protobuf.RequestField;
import com.sina.sinalivesdk.refactor.messages.AckInfo;
import com.sina.sinalivesdk.refactor.messages.AckMessage;
import com.sina.sinalivesdk.refactor.messages.PostData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** S14: the live-IM client posts ACKs for the signed-in user and keeps its heartbeat alarm going. */
@RunWith(RobolectricTestRunner.class)
public class WBIMLiveClientTest {

    @Test
    public void ackCarriesUserAndTransactionsToTheTransport() throws Exception {
        WBIMLiveClient client = new WBIMLiveClient(RuntimeEnvironment.getApplication(), "key12345");
        List<PostData> sent = new ArrayList<>();
        client.setTransport(sent::add);
        UserManager.instance().setUser(42L, "Ann", "http://a/1.png");

        assertFalse(client.post(new AckMessage(client), false));
        AckMessage ack = new AckMessage(client);
        ack.addInfo(new AckInfo(11L, 1000L));
        ack.addInfo(new AckInfo(12L, 2000L));
        assertTrue(client.post(ack, false));

        assertEquals(1, sent.size());
        PostData data = sent.get(0);
        assertEquals(0x10, data.getHeader().getFlags() & 0x10);
        assertEquals("key12345", data.getHeader().getAppKey());
        RequestField<?> field = data.getRequestSet().getFields().get(0);
        assertEquals("ack", field.getName());
        JSONObject json = new JSONObject((String) field.getValue());
        assertEquals(42L, json.getJSONObject("requester_info").getLong("uid"));
        assertEquals("Ann", json.getJSONObject("requester_info").getString("nickname"));
        assertEquals(12L, json.getJSONArray("ack").getJSONObject(1).getLong("ack_trans"));
        assertEquals(2000L, json.getJSONArray("ack").getJSONObject(1).getLong("client_time"));
    }

    @Test
    public void heartbeatAlarmFiresListenersAndRearms() {
        Context app = RuntimeEnvironment.getApplication();
        WBIMLiveClient client = new WBIMLiveClient(app, "key12345");
        List<Integer> fired = new ArrayList<>();
        client.addAlarmListener(fired::add);
        client.startHeartbeat(30000L);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        assertTrue(client.getAlarmManager().containAlarm(PushAlarmManager.ALARM_TYPE_LIVE_HEARTBEAT));

        app.sendBroadcast(new Intent(PushAlarmManager.HEARTBEAT_ALARM_ACTION_PREFIX + "key12345"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PushAlarmManager.ALARM_TYPE_LIVE_HEARTBEAT), fired);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());

        client.stopHeartbeat();
        assertFalse(client.getAlarmManager().containAlarm(PushAlarmManager.ALARM_TYPE_LIVE_HEARTBEAT));
        assertEquals(0, client.getAlarmManager().getIntervalByType(PushAlarmManager.ALARM_TYPE_LIVE_HEARTBEAT));
        app.sendBroadcast(new Intent(PushAlarmManager.HEARTBEAT_ALARM_ACTION_PREFIX + "key12345"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fired.size());
    }
}
