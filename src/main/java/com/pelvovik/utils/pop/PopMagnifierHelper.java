/*
 * Shows a single tip label as a popup above an anchor and keeps it in mPopTip, so isShowing and
 * dismiss act on it and show replaces any earlier tip.
 */
package com.pelvovik.utils.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * Magnifier: the one-time tip above the offset switch; a tap on it closes it.
 */
public class PopMagnifierHelper {
    private PopupWindow mPopTip;

    public boolean isShowing() {
        return mPopTip != null && mPopTip.isShowing();
    }

    public void dismiss() {
        if (mPopTip != null) {
            mPopTip.dismiss();
            mPopTip = null;
        }
    }

    public void show(Context context, View anchor, final Callback callback) {
        dismiss();
        if (context == null || anchor == null)
            return;
        TextView tip = new TextView(context);
        tip.setText(R.string.vemultitrack_magnifier_offset_tip);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(12);
        tip.setGravity(Gravity.CENTER);
        int padding = CoreUtils.dip2px(context, 8);
        tip.setPadding(padding, padding / 2, padding, padding / 2);
        tip.setBackgroundColor(0xCC000000);
        tip.setOnClickListener(v -> {
            // With a callback, the tap is only reported and closing is left to the caller; without
            // one, the tip closes itself.
            if (callback != null) {
                callback.onClick();
            } else {
                dismiss();
            }
        });
        mPopTip = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopTip.setBackgroundDrawable(new ColorDrawable(0));
        // With neither outside touch nor focus, touches outside pass through to the screen and do
        // not close the tip.
        mPopTip.setOutsideTouchable(false);
        mPopTip.setFocusable(false);
        // Measuring first gives the tip's height before it is shown, which the upward offset
        // needs. For example, an anchor of 40 px and a tip of 30 px give yoff -70, putting the
        // tip's top 30 px above the anchor's top.
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 显示在 anchor 上方
        mPopTip.showAsDropDown(anchor, 0, -(anchor.getHeight() + tip.getMeasuredHeight()), Gravity.START);
    }

    public interface Callback {
        /**
         * 点了提示
         */
        void onClick();
    }
}
