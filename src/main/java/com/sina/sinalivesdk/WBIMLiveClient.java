package com.sina.sinalivesdk;

import android.content.Context;
import android.os.SystemClock;

import com.sina.sinalivesdk.manager.PushAlarmManager;
import com.sina.sinalivesdk.refactor.messages.PostData;
import com.sina.sinalivesdk.refactor.messages.PostMessage;
import com.sina.sinalivesdk.util.Constants;
import com.sina.sinalivesdk.util.LiveLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Client of the live-IM service: numbers requests, keeps the heartbeat alarm going and hands built
 * messages to a transport (the IM server itself is outside this app).
 */
public class WBIMLiveClient {
    private static final String TAG = "WBIMLiveClient";

    private final Context context;
    private final String appKey;
    private final AtomicLong requestIds = new AtomicLong();
    private final PushAlarmManager alarmManager;
    private final List<AlarmListener> alarmListeners = new CopyOnWriteArrayList<>();
    private Transport transport;

    public WBIMLiveClient(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey != null ? appKey : "";
        Constants.CURRENT_APP_KEY = this.appKey;
        this.alarmManager = new PushAlarmManager(this, this.context);
    }

    public String getAppKey() {
        return appKey;
    }

    public long nextRequestId() {
        return requestIds.incrementAndGet();
    }

    public PushAlarmManager getAlarmManager() {
        return alarmManager;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public void addAlarmListener(AlarmListener listener) {
        alarmListeners.add(listener);
    }

    /**
     * Starts the heartbeat: every intervalMs the alarm fires and the listeners are told.
     */
    public void startHeartbeat(long intervalMs) {
        alarmManager.registerAlarmReceiver(PushAlarmManager.HEARTBEAT_ALARM_ACTION_PREFIX + Constants.CURRENT_APP_KEY);
        alarmManager.registerAlarm(PushAlarmManager.ALARM_TYPE_LIVE_HEARTBEAT, intervalMs,
                SystemClock.elapsedRealtime() + intervalMs);
    }

    public void stopHeartbeat() {
        alarmManager.cancleAllAlarm();
        alarmManager.unRegisterAlarmReceiver();
    }

    /**
     * An alarm fired: repeating alarms are set again for their next time, then the listeners are
     * told. Unknown types (-1) are only logged.
     */
    public void disPatchAlarm(int alarmType) {
        LiveLogger.debug(TAG, "disPatchAlarm: " + alarmType);
        if (alarmType < 0) {
            return;
        }
        long interval = alarmManager.getIntervalByType(alarmType);
        if (interval > 0) {
            alarmManager.registerAlarm(alarmType, interval, SystemClock.elapsedRealtime() + interval);
        }
        for (AlarmListener listener : alarmListeners) {
            listener.onAlarm(alarmType);
        }
    }

    /**
     * Builds the message and hands it to the transport; false when there is nothing to send or no
     * transport.
     */
    public boolean post(PostMessage message, boolean ignoreTimeOut) {
        PostData data = message.build(ignoreTimeOut);
        if (data.isEmpty() || transport == null) {
            LiveLogger.info(TAG, "post skipped: " + message.requestName());
            return false;
        }
        transport.send(data);
        return true;
    }

    public interface AlarmListener {
        void onAlarm(int alarmType);
    }

    /**
     * Carries built messages to the IM server.
     */
    public interface Transport {
        void send(PostData data);
    }
}
