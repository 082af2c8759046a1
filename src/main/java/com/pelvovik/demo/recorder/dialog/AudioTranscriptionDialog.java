/*
 * Shows a bottom-anchored, non-cancelable dialog for converting recorded audio to text and reports
 * confirmation through a listener. The static show() builds the dialog, attaches the listener and
 * displays it, after which Dialog runs onCreate to inflate the layout, wire the buttons, pad a
 * bottom spacer and style the window. Close only dismisses, while confirm calls onSure with an
 * empty string and then dismisses.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * @Describe 音频转文字弹框
 */
public class AudioTranscriptionDialog extends Dialog {
    private AudioTranscriptionListener mAudioTranscriptionListener;
    private Activity mActivity;

    public static void show(Activity activity, AudioTranscriptionListener audioTranscriptionListener) {
        AudioTranscriptionDialog dialog = new AudioTranscriptionDialog(activity);
        // With cancel disabled, the back key and outside taps do nothing, so the close and confirm
        // buttons are the only ways out.
        dialog.setCancelable(false);
        // Only show() sets the listener, and the confirm click uses it without a null check.
        dialog.mAudioTranscriptionListener = audioTranscriptionListener;
        dialog.show();
    }

    public AudioTranscriptionDialog(Activity context) {
        super(context);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_audio_transcription);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.vemultitrack_recorder_audio_convert);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            mAudioTranscriptionListener.onSure("");
            dismiss();
        });
        View view = findViewById(R.id.view);
        // The cast only works while this view's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // With a navigation bar the spacer gets a 55dp bottom margin, otherwise 10dp.
        if (Utils.navigationBarExist(mActivity)) {
            params.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            params.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(params);
        Window window = getWindow();
        if (window != null) {
            // A transparent background with full width, wrapped height and bottom gravity turns
            // the window into a bottom sheet that shows only the layout's own drawing.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }

    public interface AudioTranscriptionListener {
        void onSure(String videoPath);
    }
}
