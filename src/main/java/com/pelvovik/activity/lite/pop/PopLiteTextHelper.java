/*
 * Shows a popup of text actions above a selected area: edit always, plus either speech and
 * duration or a delete button. show inflates the layout through view binding, wires the buttons to
 * Callback, and keeps the new window in popupWindow for the listeners and mHandler. A MSG_GONE
 * message on mHandler dismisses the window if it is still showing, and toggleBright, run on every
 * dismissal and at the end of show, removes any queued MSG_GONE.
 */
package com.pelvovik.activity.lite.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvovik.R;
import com.pelvovik.databinding.VemultitrackLitePopTextLayoutBinding;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.Arrays;

public class PopLiteTextHelper {
    private static final String TAG = "PopLiteStickerHelper";
    /**
     * Message code that makes mHandler close the current popup.
     */
    private static final int MSG_GONE = 1;
    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.6f;
    private static final float END_ALPHA = 0.8f;

    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * Runs on the main looper so the dismiss happens on the UI thread; the isShowing check skips a
     * window already closed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GONE:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    public PopLiteTextHelper(Context context) {
        this.mContext = context;
    }

    /**
     * rectF's centerX is taken as a window x coordinate and its top as an offset below
     * anchorView's top; onlyDelete swaps the speech and duration buttons for delete.
     */
    public void show(View anchorView, RectF rectF, boolean onlyDelete, final Callback callback) {
        VemultitrackLitePopTextLayoutBinding binding = VemultitrackLitePopTextLayoutBinding.inflate(LayoutInflater.from(mContext));
        if (onlyDelete) {
            binding.tvSpeech.setVisibility(View.GONE);
            binding.line1.setVisibility(View.GONE);
            binding.tvDuration.setVisibility(View.GONE);
            binding.line2.setVisibility(View.GONE);
            // In delete mode line3 and tvDelete are forced visible, while the other branch leaves
            // their visibility as the layout sets it.
            binding.line3.setVisibility(View.VISIBLE);
            binding.tvDelete.setVisibility(View.VISIBLE);
            binding.tvDelete.setOnClickListener(view -> {
                popupWindow.dismiss();
                callback.onDelete();
            });
        } else {
            binding.tvSpeech.setOnClickListener(view -> {
                popupWindow.dismiss();
                callback.onSpeech();
            });
            binding.tvDuration.setOnClickListener(view -> {
                popupWindow.dismiss();
                callback.onDuration();
            });
        }

        // Edit is wired in both modes; like the other buttons it closes the popup before calling
        // back, reading popupWindow at click time.
        binding.tvEdit.setOnClickListener(view -> {
            popupWindow.dismiss();
            callback.onEdit();
        });

        popupWindow = new PopupWindow(binding.getRoot(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.vemultitrack_popwindow_anim_style);

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        // Measured unconstrained because the view is not laid out yet; only the height is needed
        // to lift the popup above the target.
        binding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = binding.getRoot().getMeasuredWidth();
        int h = binding.getRoot().getMeasuredHeight();
        Log.e(TAG, "show: " + Arrays.toString(location) + " " + rectF + " " + w + "*" + h);
        // With Gravity.TOP and no horizontal gravity, x is an offset from screen center: centerX
        // 300 on a 1080 px screen gives x -240, centering the popup on the target. y sets the
        // popup's bottom 15 dp above rectF.top.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, (int) (rectF.centerX() - CoreUtils.getMetrics().widthPixels / 2f),
                (int) (location[1] + rectF.top - h - CoreUtils.dpToPixel(15)));

        popupWindow.setOnDismissListener(() -> {
            toggleBright();
        });
        bright = false;
        toggleBright();
    }

    private float bgAlpha = 1;
    private boolean bright = false;

    public void toggleBright() {
        mHandler.removeMessages(MSG_GONE);
    }

    public interface Callback {
        public abstract void onEdit();

        public abstract void onSpeech();

        public abstract void onDuration();

        public abstract void onDelete();
    }
}
