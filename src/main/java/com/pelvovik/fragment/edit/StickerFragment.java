/*
 * Sticker panel that supplies the layout, per-row count, leading category and time window to
 * StickerBaseFragment.
 */
package com.pelvovik.fragment.edit;

import android.os.Bundle;

import com.pelvovik.R;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class StickerFragment extends StickerBaseFragment {

    public static StickerFragment newInstance(boolean cover) {
        StickerFragment fragment = new StickerFragment();
        Bundle bundle = new Bundle();
        // The flag is stored under "mode_cover" for the base class to read.
        bundle.putBoolean("mode_cover", cover);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Sets count as a side effect: 5 on pad layouts and 4 otherwise.
        if (isPad) {
            count = 5;
            return R.layout.fragment_edit_pad_sticker;
        }
        count = 4;
        return R.layout.fragment_edit_sticker;
    }

    @Override
    public boolean enableUseIcon() {
        // Icons are used only when the app language is English.
        return ChangeLanguageHelper.isEn(requireContext());
    }

    @Override
    protected ArrayList<ISortApi> preSortList() {
        ArrayList<ISortApi> list = new ArrayList<>();
        ISortApi last = new ISortApi();
        last.setName(getString(R.string.vemultitrack_collect));
        last.setId("_collect_id");
        last.setIconUncheckedId(R.drawable.vemultitrack_collect_n);
        last.setIconCheckedId(R.drawable.vemultitrack_collect_p);
        list.add(last);
        return list;
    }

    @Override
    protected int[] getItemLine() {
        // Example: playhead 5000, duration 10000, theme tail 1000 gives start 4950 and end
        // min(7950, 9000) = 7950. A playhead under 50 clamps start to 0.
        int start = mListener.getCurrentPosition() - 50;
        start = start < 0 ? 0 : start;
        return new int[]{start, Math.min(start + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast())};
    }
}
