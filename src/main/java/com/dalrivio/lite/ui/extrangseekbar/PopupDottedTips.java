package com.dalrivio.lite.ui.extrangseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * One-time tip shown above the trim bar at its dotted marker line. Touching the tip closes it,
 * and the bar is told (to clear the marker line). While it shows (pop not null) the bar takes no
 * touches.
 */
public class PopupDottedTips {

    public interface OnInterceptPopupDottedListener {
        void onDismiss();
    }

    private final Context mContext;
    private final int mLayoutId;
    public final int popwidth;
    public final int popheight;
    public PopupWindow pop;
    private OnInterceptPopupDottedListener mListener;

    public PopupDottedTips(Context context, int layoutId, int width, int height) {
        mContext = context;
        mLayoutId = layoutId;
        popwidth = width;
        popheight = height;
    }

    public void setOnInterceptPopupDottedListener(OnInterceptPopupDottedListener listener) {
        mListener = listener;
    }

    /**
     * Shows the tip over anchor at (left, top) with the content aligned by gravity; arrowX is
     * where the marker line is, relative to the tip.
     */
    public void showPopup(View anchor, int left, int top, int gravity, int arrowX) {
        if (pop != null) {
            return;
        }
        View content = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        content.setForegroundGravity(gravity);
        content.setTag(arrowX);
        pop = new PopupWindow(content, popwidth, popheight, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        content.setOnClickListener(v -> pop.dismiss());
        pop.setOnDismissListener(() -> {
            pop = null;
            if (mListener != null) {
                mListener.onDismiss();
            }
        });
        pop.showAsDropDown(anchor, Math.max(0, left), top - anchor.getHeight() - popheight);
    }
}
