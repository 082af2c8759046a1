/*
 * Process-wide singleton that lets the host app take over export, media picking and the payment
 * page. onExportClick and onSelectVideo call the host's SdkCallback when one is set and otherwise
 * fall back to the editor's own behaviour. Export, whichever path starts it, ends with sendExport,
 * which posts a local broadcast carrying three flags to the editing screen.
 */
package com.pelvovik.api;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvovik.activity.SelectMediaActivity;

/**
 * 宿主应用接管的编辑器动作：会员支付页、自定义导出引导、自定义相册。
 * Without a host callback the editor's own behaviour runs.
 */
public class SdkEntryHandler {

    /**
     * 导出引导结束后发给编辑界面的广播及其参数
     */
    public static final String ACTION_EXPORT = "msg_export";
    public static final String EXTRA_EXPORT_GIF = "msg_export_gif";
    public static final String EXTRA_EXPORT_WATERMARK = "msg_export_watermark";
    public static final String EXTRA_EXPORT_CONFIG = "msg_export_config";

    /**
     * 宿主实现的回调
     */
    public interface SdkCallback {
        /**
         * 自定义导出引导；完成后调用 {@link #sendExport(Context, boolean, boolean, boolean)}
         */
        void onExportClick(Context context);

        /**
         * 自定义相册选择
         */
        void onSelectVideo(Context context);
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile SdkEntryHandler instance;

    private SdkCallback mCallback;
    private ActivityResultContract<String, Boolean> mPaymentContract;

    private SdkEntryHandler() {
    }

    public static SdkEntryHandler getInstance() {
        // The unlocked check skips synchronisation once created; the second check inside the lock
        // stops two threads from both creating one.
        if (instance == null) {
            synchronized (SdkEntryHandler.class) {
                if (instance == null) {
                    instance = new SdkEntryHandler();
                }
            }
        }
        return instance;
    }

    public void setCallback(SdkCallback callback) {
        mCallback = callback;
    }

    /**
     * 会员支付页，输入为付费功能标识，返回是否支付成功；未设置时为 null
     */
    public void setPaymentContract(ActivityResultContract<String, Boolean> contract) {
        mPaymentContract = contract;
    }

    public ActivityResultContract<String, Boolean> getPaymentContract() {
        return mPaymentContract;
    }

    /**
     * 点击导出：宿主的导出引导，未设置时直接导出视频（带水印）
     */
    public void onExportClick(Context context) {
        if (mCallback != null) {
            mCallback.onExportClick(context);
        } else {
            // Without a host callback, export starts at once as a video with a watermark, not a
            // GIF and without the config flag.
            sendExport(context, false, true, false);
        }
    }

    /**
     * 添加媒体：宿主的相册，未设置时为编辑器自己的相册
     */
    public void onSelectVideo(Context context) {
        if (mCallback != null) {
            mCallback.onSelectVideo(context);
        } else {
            SelectMediaActivity.addMedia(context, -1, 601);
        }
    }

    /**
     * 通知编辑界面开始导出
     */
    public static void sendExport(Context context, boolean gif, boolean watermark, boolean aeConfig) {
        // Sent with LocalBroadcastManager, so only receivers registered for ACTION_EXPORT in this
        // process get it, with the three booleans under the EXTRA_EXPORT keys.
        Intent intent = new Intent(ACTION_EXPORT);
        intent.putExtra(EXTRA_EXPORT_GIF, gif);
        intent.putExtra(EXTRA_EXPORT_WATERMARK, watermark);
        intent.putExtra(EXTRA_EXPORT_CONFIG, aeConfig);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
