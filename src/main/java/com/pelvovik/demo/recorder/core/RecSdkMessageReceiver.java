/*
 * Turns local broadcasts from the recording service into typed callbacks. onReceive is final: it
 * checks the action, reads the integer message type and the extras that type carries, and calls
 * one abstract hook. RecSdkManager's messageReceiver implements the hooks and forwards them to its
 * listener.
 */
package com.pelvovik.demo.recorder.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract class RecSdkMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "RecSdkMessageReceiver";

    protected abstract void onRecordBegin();


    protected abstract void onRecordFailed(int resultCode, String msg);

    protected abstract void onRecordSuccess();




    protected abstract void onGetRecordStatus(int record_duration);

    protected abstract void onMICData(short[] mic_data, int number_of_shorts);

    protected abstract void onAppData(short[] app_data, int number_of_shorts);


    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.audiosdk.ACTION_MSG".equals(intent.getAction())) {
            // A missing type reads as 0, which matches no case, so the message is dropped like any
            // unknown type.
            int msg_type = intent.getIntExtra("com.audiosdk.messageType", 0);
            switch (msg_type) {

                case 6: // record result
                    // A missing result extra counts as RESULT_ERROR, so it goes to onRecordFailed,
                    // where the message may be null.
                    int resultCode = intent.getIntExtra("result", RecSdkManager.RESULT_ERROR);
                    if (resultCode == RecSdkManager.RESULT_OK) {
                        onRecordSuccess();
                    } else {
                        String msg = intent.getStringExtra("result_msg");
                        onRecordFailed(resultCode, msg);
                    }
                    break;
                case 9: // record begin
                    onRecordBegin();
                    break;
                case 11: // record status
                    // Defaults to 0 when the duration extra is absent.
                    int record_duration = intent.getIntExtra("intent_extra_record_duration", 0);
                    onGetRecordStatus(record_duration);
                    break;
                case 30: // mic pcm data
                    // Both PCM cases read the same two extra keys; only the message type (30 or
                    // 31) decides whether the data is routed as mic or app audio. The array is
                    // null if the extra is absent, and the length defaults to 0.
                    short[] mic_data = intent.getShortArrayExtra("intent_extra_mic_pcm_data");
                    onMICData(mic_data, intent.getIntExtra("intent_extra_mic_pcm_length", 0));
                    break;
                case 31: // app pcm data
                    short[] app_data = intent.getShortArrayExtra("intent_extra_mic_pcm_data");
                    onAppData(app_data, intent.getIntExtra("intent_extra_mic_pcm_length", 0));
                    break;

            }
        }
    }
}
