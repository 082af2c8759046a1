/*
 * Dispatches broadcasts carrying the SDK action to abstract callbacks according to their
 * message-type extra: recording results, recording start, duration updates and screenshot results.
 * Subclasses implement the six callbacks, and unknown or missing types are ignored. Missing extras
 * fall back to defaults: no type reads as none and no result reads as RESULT_ERROR.
 */
package com.sr.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Reads the local broadcasts RecSdkService sends on {@link IntentConstants#ACTION_REC_SDK} and
 * hands each one to the matching callback.
 */
public abstract class RecSdkMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are dropped, so a receiver registered for several actions reacts only to
        // the SDK one.
        if (intent == null || !IntentConstants.ACTION_REC_SDK.equals(intent.getAction())) {
            return;
        }
        int messageType = intent.getIntExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_NONE);
        // A missing result extra reads as an error, so success is reported only when the sender
        // explicitly sets RESULT_OK.
        int result = intent.getIntExtra(IntentConstants.INTENT_EXTRA_RESULT, RecSdkManager.RESULT_ERROR);
        switch (messageType) {
            case IntentConstants.MESSAGE_TYPE_RECORDING:
                // Result 0 ends a recording with its files; anything else is a failure code.
                if (result == RecSdkManager.RESULT_OK) {
                    ArrayList<String> files = intent.getStringArrayListExtra(IntentConstants.INTENT_EXTRA_REC_SAVE_FILE_LIST);
                    // A success without a file list still delivers an empty list, never null.
                    onRecordSuccess(files != null ? files : new ArrayList<>());
                } else {
                    onRecordFailed(result, intent.getStringExtra(IntentConstants.INTENT_EXTRA_RESULT_MSG));
                }
                break;
            case IntentConstants.MESSAGE_TYPE_RECOD_BEGIN:
                onRecordBegin();
                break;
            case IntentConstants.MESSAGE_TYPE_RECOD_DURATION:
                // A missing duration extra reads as 0.
                onGetRecordStatus(intent.getIntExtra(IntentConstants.INTENT_EXTRA_RECORD_DURATION, 0));
                break;
            case IntentConstants.MESSAGE_TYPE_SHOT:
                if (result == RecSdkManager.RESULT_OK) {
                    // The shot's output path is read from the same extra key the recording uses
                    // for its file list, but as a single string.
                    String out = intent.getStringExtra(IntentConstants.INTENT_EXTRA_REC_SAVE_FILE_LIST);
                    String type = intent.getStringExtra(IntentConstants.INTENT_ACTION);
                    int shotType = RecSdkManager.SHOT_TYPE_NORMAL;
                    // Only a non-empty, all-digit string is parsed, so "2" gives shot type 2,
                    // while null, "" or "-1" leave SHOT_TYPE_NORMAL.
                    if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                        shotType = Integer.parseInt(type);
                    }
                    onShotSuccess(out, shotType);
                } else {
                    onShotFailed(intent.getStringExtra(IntentConstants.INTENT_EXTRA_RESULT_MSG));
                }
                break;
            default:
                break;
        }
    }

    protected abstract void onRecordFailed(int code, String message);

    protected abstract void onRecordSuccess(ArrayList<String> savedFiles);

    protected abstract void onRecordBegin();

    protected abstract void onGetRecordStatus(int status);

    protected abstract void onShotSuccess(String out, int shotType);

    protected abstract void onShotFailed(String error);
}
