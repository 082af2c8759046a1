/*
 * Shows a single popup action menu anchored to a given view and forwards each button tap to a
 * Callback. show() first closes any earlier popup, inflates the menu layout, and wires one
 * listener per enabled button that calls the callback and then closes the popup. It then places
 * the window just above the position PopUtils computes for the anchor. The mPopMenu field is the
 * only shared state: isShowing() and dismiss() read it, and each listener clears it only while it
 * still refers to that listener's own popup.
 */
package com.pelvovik.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvovik.R;
import com.pelvovik.utils.PopUtils;
import com.alvaza.base.lib.utils.CoreUtils;

public class PopUseMenuHelper {
    /**
     * Holds the current popup or null; an outside-touch dismissal leaves it set, which is why
     * isShowing() also asks the window itself.
     */
    private PopupWindow mPopMenu;

    public boolean isShowing() {
        return mPopMenu != null && mPopMenu.isShowing();
    }

    public void dismiss() {
        if (mPopMenu != null) {
            mPopMenu.dismiss();
            mPopMenu = null;
        }
    }

    public void show(Context context, View handViewId,
                     boolean isVolume, boolean isText, final Callback callback) {
        // Closing the previous popup first keeps at most one menu open; with a null anchor the
        // method returns right after, so the old menu is closed and nothing new appears.
        dismiss();
        if (handViewId == null)
            return;
        View pop = LayoutInflater.from(context).inflate(R.layout.popup_use_menu, null);
        mPopMenu = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This captured reference lets each listener close its own window even after a later
        // show() call has put a different popup in mPopMenu.
        final PopupWindow popMenu = mPopMenu;
        // Each action runs its callback first, then closes this popup and, unless the callback
        // opened another, clears the field so isShowing() reports false afterwards.
        pop.findViewById(R.id.btn_replace).setOnClickListener(v -> {
            callback.onReplace();
            popMenu.dismiss();
            if (mPopMenu == popMenu)
                mPopMenu = null;
        });
        pop.findViewById(R.id.btn_crop).setOnClickListener(v -> {
            callback.onCrop();
            popMenu.dismiss();
            if (mPopMenu == popMenu)
                mPopMenu = null;
        });
        pop.findViewById(R.id.btn_recorder).setEnabled(true);
        pop.findViewById(R.id.btn_recorder).setOnClickListener(v -> {
            callback.onRecorder();
            popMenu.dismiss();
            if (mPopMenu == popMenu)
                mPopMenu = null;
        });
        // When their flag is false, the text and volume buttons stay in the layout but are
        // disabled and get no listener; the recorder button is always enabled.
        if (isText) {
            pop.findViewById(R.id.btn_text).setEnabled(true);
            pop.findViewById(R.id.btn_text).setOnClickListener(v -> {
                callback.onEditText();
                popMenu.dismiss();
                if (mPopMenu == popMenu)
                    mPopMenu = null;
            });
        } else {
            pop.findViewById(R.id.btn_text).setEnabled(false);
        }
        if (isVolume) {
            pop.findViewById(R.id.btn_volume).setOnClickListener(v -> {
                callback.onVolume();
                popMenu.dismiss();
                if (mPopMenu == popMenu)
                    mPopMenu = null;
            });
        } else {
            pop.findViewById(R.id.btn_volume).setEnabled(false);
        }
        mPopMenu.setAnimationStyle(R.style.vemultitrack_popup);
        mPopMenu.setBackgroundDrawable(new ColorDrawable(0));
        mPopMenu.setOutsideTouchable(true);
        mPopMenu.setFocusable(true);
        int[] loc = PopUtils.calculatePopWindowPos(handViewId, pop);
        // Lifts the window above the computed position by the pixel amount CoreUtils.dip2px
        // returns for 6; loc[0] and loc[1] are then used as offsets from the top-left of the
        // anchor's window.
        loc[1] = loc[1] - CoreUtils.dip2px(context, 6);
        mPopMenu.showAtLocation(handViewId, Gravity.TOP | Gravity.START, loc[0], loc[1]);
    }

    public interface Callback {
        /**
         * 替换
         */
        void onReplace();

        /**
         * 裁剪
         */
        void onCrop();

        /**
         * 录制
         */
        void onRecorder();

        /**
         * 音量
         */
        void onVolume();

        /**
         * 文本编辑
         */
        void onEditText();
    }
}
