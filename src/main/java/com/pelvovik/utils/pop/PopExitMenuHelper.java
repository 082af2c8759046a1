/*
 * Shows the exit menu as a popup under an anchor, with one button to save and one to leave
 * unsaved. It reports the tap through Callback after closing the popup. mPopMenu holds the open
 * popup, so isShowing and dismiss act on it and show replaces it.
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
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * Leaving the editor: a small menu under the close button to keep the work as a draft or to
 * leave without keeping it.
 */
public class PopExitMenuHelper {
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

    public void show(Context context, View anchor, final Callback callback) {
        dismiss();
        // Without an anchor nothing is shown, though any earlier menu has already been closed.
        if (anchor == null)
            return;
        View pop = LayoutInflater.from(context).inflate(R.layout.popup_exit_menu, null);
        mPopMenu = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.findViewById(R.id.btn_save).setOnClickListener(v -> {
            dismiss();
            // callback must be non-null, since a tap calls it directly.
            callback.save();
        });
        pop.findViewById(R.id.btn_un_save).setOnClickListener(v -> {
            dismiss();
            callback.unSave();
        });
        mPopMenu.setAnimationStyle(R.style.vemultitrack_popup);
        mPopMenu.setBackgroundDrawable(new ColorDrawable(0));
        mPopMenu.setOutsideTouchable(true);
        mPopMenu.setFocusable(true);
        // Placed 4 dp below the anchor and aligned to its start edge.
        mPopMenu.showAsDropDown(anchor, 0, CoreUtils.dip2px(context, 4), Gravity.START);
    }

    public interface Callback {
        /**
         * 保存草稿后退出
         */
        void save();

        /**
         * 不保存退出
         */
        void unSave();
    }
}
