/*
 * Shows a bottom-anchored dialog for adjusting app and microphone volume and a mute switch, then
 * reports the chosen values on confirm. The static show fills in the starting volumes, mute flag
 * and listener before calling show(), because onCreate, run by that first show, reads them.
 * Changes stay local to the dialog: the mute icon only toggles the field. Only the confirm button
 * passes mic volume, app volume and mute state to the listener before dismissing; the close button
 * dismisses without reporting.
 */
package com.sr.uisdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sr.uisdk.R;
import com.sr.uisdk.ui.ExtSeekBar2;

public class VolumeDialog extends Dialog {
    private Activity mActivity;

    public VolumeDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
    }

    private VolumeListener mVolumeListener;
    private ExtSeekBar2 mAppSb;
    private ExtSeekBar2 mMicSb;

    private int mAppVolume;
    private int mMicVolume;
    private boolean isMute = false;
    private ImageView ivMute;

    /**
     * Returns the shown dialog so the caller can keep it and dismiss it later.
     */
    public static VolumeDialog show(Activity activity, int appVolume, int micVolume, boolean mute, VolumeListener volumeListener) {
        VolumeDialog mediaMoreDialog = new VolumeDialog(activity);
        mediaMoreDialog.mVolumeListener = volumeListener;
        mediaMoreDialog.mAppVolume = appVolume;
        mediaMoreDialog.mMicVolume = micVolume;
        mediaMoreDialog.isMute = mute;
        mediaMoreDialog.show();

        return mediaMoreDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_volume_layout);

        mAppSb = findViewById(R.id.sb_app);
        mMicSb = findViewById(R.id.sb_mic);
        ivMute = findViewById(R.id.ivMute);
        ivMute.setOnClickListener(v -> {
            isMute = !isMute;
            ivMute.setBackgroundResource(isMute ? R.drawable.sr_sw_p : R.drawable.sr_sw_n);
        });
        // Posting to the seek bar defers applying the initial values and the mute icon until the
        // view is attached and the posted task runs.
        mAppSb.post(() -> {
            mAppSb.setProgress(mAppVolume);
            mMicSb.setProgress(mMicVolume);
            ivMute.setBackgroundResource(isMute ? R.drawable.sr_sw_p : R.drawable.sr_sw_n);
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Argument order is microphone first, then app, matching the interface signature.
            mVolumeListener.onSure(mMicSb.getProgress(), mAppSb.getProgress(), isMute);
            dismiss();
        });

        Window window = getWindow();
        if (window != null) {
            // 去掉Dialog默认的padding
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // 弹窗显示在底部
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public interface VolumeListener {
        void onSure(int micVolume, int appVolume, boolean isMute);

        void onClose();
    }
}
