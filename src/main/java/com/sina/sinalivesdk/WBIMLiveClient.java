package com.sina.sinalivesdk;

import android.content.Context;

import com.sina.sinalivesdk.util.Constants;
import com.sina.sinalivesdk.util.LiveLogger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Client of the live-IM service: its app key and request numbers for the messages it builds, and the alarms its
 * alarm manager fires (the IM server itself is outside this app).
 */
public class WBIMLiveClient {
    private static final String TAG = "WBIMLiveClient";

    private final String appKey;
    private final AtomicLong requestIds = new AtomicLong();

    public WBIMLiveClient(Context context, String appKey) {
        this.appKey = appKey != null ? appKey : "";
        Constants.CURRENT_APP_KEY = this.appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public long nextRequestId() {
        return requestIds.incrementAndGet();
    }

    /** An alarm of the client's alarm manager fired. */
    public void disPatchAlarm(int alarmType) {
        LiveLogger.debug(TAG, "disPatchAlarm: " + alarmType);
    }
}
