/*
 * Finishes the Activity passed to its constructor when a broadcast with action "close" arrives; it
 * holds that Activity for as long as the receiver exists.
 */
package org.prirelio.sjcam.zone.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

//关闭Activity的广播
public class CloseActivityBroadCastReceiver extends BroadcastReceiver {

    private final Activity activity;

    public CloseActivityBroadCastReceiver(Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("close", "close");

        // Any other action is only logged.
        if (intent.getAction().equals("close")) {
            Log.d("close", "close");
            activity.finish();
        }

    }
}
