/*
 * Obtains the user's consent for screen capture and hands the outcome back through a local
 * broadcast. requestPermission registers a one-shot receiver for SCREEN_CAPTURE_FILTER and then
 * starts this activity. A fresh instance launches the system capture prompt, and onActivityResult
 * broadcasts the result Bundle (null when refused) and finishes. If the activity is destroyed
 * before any result and without having saved state, onDestroy broadcasts an intent with no extra,
 * so the callback still fires with null. A recreated instance does not prompt again.
 */
package com.sr.core.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.base.lib.utils.LogUtil;

public class VerifyActivity extends Activity {
    private static final String TAG = "VerifyActivity";
    private static final String SCREEN_CAPTURE_FILTER = "screen_Capture_filter";
    private static final String ROTATE = "rotate";
    public static final int REQUEST_CODE_VERYFY = 1;

    private boolean nGiveUpEnableCheck = false;//已保存实例状态时不再发送兜底广播
    private boolean authResult = false;//是否已收到授权请求的结果

    /**
     * Each call registers its own receiver, which passes the Bundle to the callback and
     * unregisters itself after the first matching broadcast; NEW_TASK lets a non-Activity context
     * start the screen.
     */
    public static void requestPermission(Context context, Callback callback) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getBundleExtra("sr_auth_bundle");
                callback.result(data);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }, new IntentFilter(SCREEN_CAPTURE_FILTER));
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        authResult = false;
        LogUtil.i(TAG, "onCreate: " + this);
        // A non-null state means the instance is being recreated (the saved marker is ROTATE), so
        // the prompt already shown is not requested a second time.
        if (savedInstanceState != null) {
            LogUtil.i(TAG, "onCreate:  " + savedInstanceState.getString("data_key"));
            return;
        }
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, REQUEST_CODE_VERYFY);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("data_key", ROTATE);
        // From here on, this instance does not send the fallback broadcast in onDestroy; a result
        // it still receives itself is forwarded.
        nGiveUpEnableCheck = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult: " + requestCode + " " + resultCode + " nGiveUpEnableCheck:" + nGiveUpEnableCheck + " " + this + " data:" + data);
        if (requestCode == REQUEST_CODE_VERYFY) {
            authResult = true;
            // The instance that receives the result forwards it, even after saving state.
            //回传授权结果，未授权时传空
            Intent intent = new Intent(SCREEN_CAPTURE_FILTER);
            // On refusal the extra is set explicitly to null, which the receiver reads the same
            // way as the extra-less fallback broadcast.
            if (resultCode == Activity.RESULT_OK) {
                intent.putExtra("sr_auth_bundle", data.getExtras());
            } else {
                intent.putExtra("sr_auth_bundle", (Bundle) null);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy: " + nGiveUpEnableCheck + " " + authResult + " " + this);
        // Sent only if no result arrived and state was never saved, so an instance that saved its
        // state before being destroyed stays silent here.
        if (!nGiveUpEnableCheck && !authResult) {
            //未收到授权结果就销毁时，发送不带数据的广播
            Intent intent = new Intent(SCREEN_CAPTURE_FILTER);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
