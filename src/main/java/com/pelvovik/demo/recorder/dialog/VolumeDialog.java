/*
 * Shows a bottom sheet with two seek bars, one for app audio and one for the microphone, and
 * reports both positions when the user confirms. The static show stores the listener before
 * showing. onCreate binds the views and keeps each number label in step with its bar while the
 * user drags. The confirm button passes both progress values to onSure and then dismisses, while
 * the close icon dismisses without reporting anything.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class VolumeDialog extends Dialog {


    private TextView mTvApp, mTvMic;
    private ExtSeekBar2 mSbApp, mSbMic;

    private Activity mActivity;
    private OnVolumeListener mOnVolumeListener;

    public static void show(Activity activity, OnVolumeListener listener) {
        VolumeDialog dialog = new VolumeDialog(activity);
        dialog.mOnVolumeListener = listener;
        dialog.show();
    }

    public VolumeDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_tape_volume);

        ((TextView) findViewById(R.id.tv_title)).setText(mActivity.getResources().
                getString(R.string.vemultitrack_recorder_volume));
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // The lambda reads mSbApp and mSbMic only when clicked, by which time the assignments
        // below have run. onSure receives the app value as media and the mic value as voice.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            mOnVolumeListener.onSure(mSbApp.getProgress(), mSbMic.getProgress());
            dismiss();
        });

        mSbApp = (ExtSeekBar2) findViewById(R.id.sb_app);
        mSbMic = (ExtSeekBar2) findViewById(R.id.sb_mic);

        mTvApp = (TextView) findViewById(R.id.tv_app);
        mTvMic = (TextView) findViewById(R.id.tv_mic);


        mSbApp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label, so progress set from code leaves the text
                // unchanged.
                if (fromUser)
                    mTvApp.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbMic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same rule as the app bar: the mic label follows only changes the user makes.
                if (fromUser)
                    mTvMic.setText(progress + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        // The bottom margin is 55 dp when a navigation bar is present and 10 dp otherwise, and the
        // cast requires the view's parent to be a LinearLayout.
        if (Utils.navigationBarExist(mActivity)) {
            params.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            params.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(params);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // Full width, height wrapped to the content, pinned to the bottom and animated with
            // the menu style.
            dialogWindow.setLayout(-1, -2);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }

    public interface OnVolumeListener {
        void onSure(int media, int voice);
    }
}
