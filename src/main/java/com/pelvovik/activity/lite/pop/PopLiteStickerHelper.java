/*
 * Shows a small action popup above a selected area and closes it again after three seconds. show
 * builds a fresh PopupWindow with either track and duration buttons or a lone delete button,
 * places it, and posts MSG_GONE to mHandler, whose handler dismisses the window. Any dismissal
 * runs toggleBright, which drops the pending MSG_GONE.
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
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.Arrays;

public class PopLiteStickerHelper {
    private static final String TAG = "PopLiteStickerHelper";
    /**
     * Message code for the timed auto-dismiss; show queues it three seconds out and toggleBright
     * removes it.
     */
    private static final int MSG_GONE = 1;
    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.6f;
    private static final float END_ALPHA = 0.8f;

    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * Bound to the main looper so the dismiss runs on the UI thread; the isShowing check skips a
     * window the user already closed.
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

    public PopLiteStickerHelper(Context context) {
        this.mContext = context;
    }

    /**
     * rectF locates the target: its centerX is read as a window x coordinate and its top as an
     * offset below anchorView's top. onlyDelete true keeps only the delete button; false keeps the
     * track and duration buttons.
     */
    public void show(View anchorView, RectF rectF, boolean onlyDelete, final Callback callback) {
        View parent = LayoutInflater.from(mContext).inflate(R.layout.vemultitrack_lite_pop_sticker_layout, null);
        if (onlyDelete) {
            parent.findViewById(R.id.tvTrack).setVisibility(View.GONE);
            parent.findViewById(R.id.tvDuration).setVisibility(View.GONE);
            parent.findViewById(R.id.line1).setVisibility(View.GONE);
            parent.findViewById(R.id.line2).setVisibility(View.GONE);
            // Each button closes the popup before calling back, and the lambda reads the
            // popupWindow field at click time, so it closes the window show created last.
            parent.findViewById(R.id.tvDelete).setOnClickListener(view -> {
                popupWindow.dismiss();
                callback.onDelete();
            });
        } else {
            parent.findViewById(R.id.tvTrack).setOnClickListener(view -> {
                popupWindow.dismiss();
                callback.onTrack();
            });
            parent.findViewById(R.id.tvDuration).setOnClickListener(view -> {
                popupWindow.dismiss();
                callback.onDuration();
            });
            parent.findViewById(R.id.tvDelete).setVisibility(View.GONE);
            parent.findViewById(R.id.line2).setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(parent, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.vemultitrack_popwindow_anim_style);

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        // The view is not laid out yet, so it is measured unconstrained to get the height used to
        // lift it above the target.
        parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = parent.getMeasuredWidth();
        int h = parent.getMeasuredHeight();
        Log.e(TAG, "show: " + Arrays.toString(location) + " " + rectF + " " + w + "*" + h);
        // Gravity.TOP has no horizontal part, so x is an offset from screen center: centerX 700 on
        // a 1080 px screen gives x 160, centering the popup on the target. y puts the popup's
        // bottom 15 dp above rectF.top.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, (int) (rectF.centerX() - CoreUtils.getMetrics().widthPixels / 2f),
                (int) (location[1] + rectF.top - h - CoreUtils.dpToPixel(15)));

        popupWindow.setOnDismissListener(() -> {
            toggleBright();
        });
        bright = false;
        // Clearing first leaves at most one pending three second timer when show is called again.
        toggleBright();
        mHandler.sendEmptyMessageDelayed(MSG_GONE, 3 * 1000);
    }

    private float bgAlpha = 1;
    private boolean bright = false;

    public void toggleBright() {
        mHandler.removeMessages(MSG_GONE);
    }

    public interface Callback {
        public abstract void onTrack();

        public abstract void onDuration();

        public abstract void onDelete();
    }
}
