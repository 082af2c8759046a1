/*
 * Works out where to place a popup next to an anchor view, in screen coordinates. It first
 * measures the content with no size limits. It then centers the popup horizontally on the anchor
 * and places it above the anchor when there is room, otherwise below. Finally it clamps both
 * coordinates so the popup stays on the display.
 */
package com.pelvovik.utils;

import android.view.View;

/**
 * 弹窗位置
 */
public class PopUtils {

    /**
     * 弹窗相对 anchor 的位置（屏幕坐标，用于 showAtLocation(TOP|START)）：
     * 水平居中于 anchor（不超出屏幕）；上方放得下时在 anchor 上方，否则在下方。
     *
     * @param anchor      锚点 View
     * @param contentView 弹窗内容（未显示时先测量）
     * @return {x, y}
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        // UNSPECIFIED lets the content report its natural size, so popWidth and popHeight are
        // valid even if the view was never laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();

        // Example: an anchor at x 100 with width 200 and a popup 300 wide gives 100 + (200 - 300)
        // / 2 = 50. The next line then keeps x within 0 and screenWidth - popWidth.
        int x = anchorLoc[0] + (anchorWidth - popWidth) / 2;
        x = Math.max(0, Math.min(x, screenWidth - popWidth));
        boolean above = anchorLoc[1] - popHeight >= 0;
        int y = above ? anchorLoc[1] - popHeight : anchorLoc[1] + anchorHeight;
        return new int[]{x, Math.max(0, Math.min(y, screenHeight - popHeight))};
    }
}
