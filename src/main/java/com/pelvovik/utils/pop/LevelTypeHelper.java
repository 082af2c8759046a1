/*
 * Maps a layer item to one of eight track types and shows a two-choice popup under an anchor:
 * filter the layer list to that type, or show all tracks. getMode picks the type, and getSelfMsg
 * turns it into the label of the same-type choice. show reads the current choice from the
 * callback, marks the matching box and reports a tap back through the same callback. At most one
 * popup is kept in mPopupWindow, and show closes the previous one first.
 */
package com.pelvovik.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvovik.R;
import com.pelvovik.databinding.VemultitrackLevelPopLayoutBinding;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.doodle.DoodleInfo;

/**
 * 层级：选择只看同类型的轨道，还是全部轨道
 */
public class LevelTypeHelper {

    /**
     * Returned for a null item or one that no check matches; getSelfMsg then labels it with the
     * class's simple name.
     */
    public static final int MODE_UNKNOWN = -1;
    public static final int MODE_PIP = 0;
    public static final int MODE_STICKER = 1;
    public static final int MODE_TEXT = 2;
    public static final int MODE_EFFECT = 3;
    public static final int MODE_FILTER = 4;
    public static final int MODE_PARTICLE = 5;
    public static final int MODE_DOODLE = 6;
    public static final int MODE_MOSAIC = 7;

    public interface LevelTypCallback {
        /**
         * @param onlySelfType true 只显示同类型
         */
        void onType(boolean onlySelfType);

        /**
         * @return 当前是否只显示同类型
         */
        boolean getType();
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;

    public LevelTypeHelper(Context context) {
        mContext = context;
    }

    /**
     * 层级条目的类型
     */
    public static int getMode(IPip pip) {
        if (pip == null) {
            return MODE_UNKNOWN;
        }
        // The checks run in this order and the first match wins, so a class that passes several
        // checks gets the earliest type.
        if (pip instanceof CollageInfo) {
            return MODE_PIP;
        }
        if (pip instanceof StickerInfo) {
            return MODE_STICKER;
        }
        // Text items are found by their fully qualified class name being listed in
        // PipSortList.mStickerText, not by instanceof.
        if (PipSortList.mStickerText.contains(pip.getClass().getName())) {
            return MODE_TEXT;
        }
        if (pip instanceof ExtEffectInfo) {
            return MODE_EFFECT;
        }
        if (pip instanceof FilterInfo) {
            return MODE_FILTER;
        }
        if (pip instanceof ParticleInfo) {
            return MODE_PARTICLE;
        }
        if (pip instanceof DoodleInfo || pip instanceof GraffitiInfo) {
            return MODE_DOODLE;
        }
        if (pip instanceof MOInfo) {
            return MODE_MOSAIC;
        }
        return MODE_UNKNOWN;
    }

    /**
     * "只看同类型" 的文字：类型名
     */
    public String getSelfMsg(int mode, IPip pip) {
        int id;
        switch (mode) {
            case MODE_PIP:
                id = R.string.edit_menu_pip;
                break;
            case MODE_STICKER:
                id = R.string.edit_menu_sticker;
                break;
            case MODE_TEXT:
                id = R.string.edit_menu_text;
                break;
            case MODE_EFFECT:
                id = R.string.edit_menu_effect;
                break;
            case MODE_FILTER:
                id = R.string.edit_menu_filter;
                break;
            case MODE_PARTICLE:
                id = R.string.edit_menu_particle;
                break;
            case MODE_DOODLE:
                id = R.string.edit_menu_doodle;
                break;
            case MODE_MOSAIC:
                id = R.string.edit_menu_mosaic;
                break;
            default:
                // Unknown modes get the item's simple class name, or an empty string when there is
                // no item.
                return pip != null ? pip.getClass().getSimpleName() : "";
        }
        return mContext.getString(id);
    }

    /**
     * 在 anchor 下弹出两项：全部轨道 / 同类型
     */
    public void show(View anchor, int mode, IPip pip, LevelTypCallback callback) {
        // Closing the previous popup first keeps a single popup open even when show is called
        // again without a dismiss.
        dismiss();
        if (anchor == null || callback == null) {
            return;
        }
        VemultitrackLevelPopLayoutBinding binding = VemultitrackLevelPopLayoutBinding.inflate(LayoutInflater.from(mContext));
        // Both boxes are set from the callback's current value, so exactly one of them is checked
        // when the popup opens.
        boolean onlySelf = callback.getType();
        binding.cbTypeSelf.setText(getSelfMsg(mode, pip));
        binding.cbTypeSelf.setChecked(onlySelf);
        binding.cbTypeAllTrack.setChecked(!onlySelf);
        binding.cbTypeSelf.setOnClickListener(v -> {
            // The popup is closed before the callback runs, so the callback can open another popup
            // through this helper.
            dismiss();
            callback.onType(true);
        });
        binding.cbTypeAllTrack.setOnClickListener(v -> {
            dismiss();
            callback.onType(false);
        });
        mPopupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background with outside touch lets a tap outside close the popup, and
        // focusable lets it take the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
