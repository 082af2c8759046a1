/*
 * Dialog offering membership or a direct export, made through Builder, which fixes its position
 * and listener. The two choice buttons only call the listener and never dismiss, so the listener
 * has to close the dialog; without a listener they do nothing. The close icon always dismisses.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * Before exporting a screen recording without membership: become a member, or export directly
 * (with the watermark). Built through Builder.
 */
public class ScreenRecordingDialog extends Dialog {

    /**
     * Declared here, this name hides DialogInterface.OnClickListener inside the class.
     */
    public interface OnClickListener {
        /**
         * Become a member.
         */
        void onVip();

        /**
         * Export as it is.
         */
        void onExportDirectly();
    }

    /**
     * Chosen once at construction and applied to the window gravity in onCreate.
     */
    private final boolean mBottom;
    private OnClickListener mListener;

    private ScreenRecordingDialog(@NonNull Context context, boolean bottom) {
        super(context);
        mBottom = bottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_screen_recording);
        findViewById(R.id.tvVip).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onVip();
            }
        });
        findViewById(R.id.tvExportDirectly).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onExportDirectly();
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        // Transparent background so only the layout draws; full width and wrapped height, placed
        // at the bottom or in the middle according to mBottom.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(mBottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    public static class Builder {
        private final Context mContext;
        private final boolean mBottom;
        private OnClickListener mListener;

        /**
         * @param bottom shown at the bottom of the screen (the editor) instead of the middle
         */
        public Builder(Context context, boolean bottom) {
            mContext = context;
            mBottom = bottom;
        }

        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new, unshown dialog with the position and listener given so far.
         */
        public ScreenRecordingDialog create() {
            ScreenRecordingDialog dialog = new ScreenRecordingDialog(mContext, mBottom);
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
