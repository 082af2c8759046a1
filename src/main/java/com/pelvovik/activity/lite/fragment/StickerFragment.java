/*
 * Shows the lite editor's sticker picker on top of StickerBaseFragment, with fixed history and
 * collect categories. It closes itself through onBackPressed once a sticker is chosen or the
 * backdrop is tapped. Each sticker applied from a style or from the album is added to
 * HistoryStickerData on a background thread. Styles whose pid is 100 are handed to onLocalSticker
 * instead.
 */
package com.pelvovik.activity.lite.fragment;

import android.os.Bundle;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.database.HistoryStickerData;
import com.pelvovik.fragment.edit.StickerBaseFragment;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;

public class StickerFragment extends StickerBaseFragment {

    public static StickerFragment newInstance(boolean total) {
        final StickerFragment fragment = new StickerFragment();
        final Bundle bundle = new Bundle();
        // The flag travels in the fragment arguments under the key mode_cover, so it survives
        // fragment re-creation.
        bundle.putBoolean("mode_cover", total);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited count field as a side effect, so the value is in place whenever the
        // base asks for the layout.
        count = 4;
        return R.layout.vemultitrack_lite_fragment_edit_sticker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $(R.id.btnSure).setVisibility(View.GONE);
        // Tapping the backdrop or the close icon closes the picker the same way as the back key.
        $(R.id.main).setOnClickListener(v -> onBackPressed());
        $(R.id.ivGone).setOnClickListener(v -> onBackPressed());
        $(R.id.sort_none).setVisibility(View.GONE);
    }

    @Override
    protected ArrayList<ISortApi> preSortList() {
        // Returns two local categories with fixed ids, history first and collect second.
        ArrayList<ISortApi> arrayList = new ArrayList<>();

        ISortApi sortInfo = new ISortApi();
        sortInfo.setName(getString(R.string.vemultitrack_history));
        sortInfo.setId("_history_id");
        sortInfo.setIconUncheckedId(R.drawable.vemultitrack_history_n);
        sortInfo.setIconCheckedId(R.drawable.vemultitrack_history_p);
        arrayList.add(sortInfo);

        sortInfo = new ISortApi();
        sortInfo.setName(getString(R.string.vemultitrack_collect));
        sortInfo.setId("_collect_id");
        sortInfo.setIconUncheckedId(R.drawable.vemultitrack_collect_n);
        sortInfo.setIconCheckedId(R.drawable.vemultitrack_collect_p);
        arrayList.add(sortInfo);
        return arrayList;
    }


    @Override
    public void onStyleItem() {
        StyleInfo info = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        // 本地贴纸
        if(info.pid == 100){
            onLocalSticker();
            return;
        }

        super.onStyleItem();
        if (mCurrentInfo != null) {
            int sortId = mCurrentInfo.getStyleId();
            final StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(sortId, mCurrentInfo.getResourceId());
            // styleInfo is looked up on the calling thread, and only the history write runs on the
            // pool.
            ThreadPoolUtils.executeEx(() -> {
                HistoryStickerData.getInstance().add(styleInfo);
            });
        }
        onBackPressed();
    }

    @Override
    protected int[] getItemLine() {
        // The item spans from 0 to the total duration minus getThemeLast; mListener must be set
        // before this is called.
        int[] line = {0, mListener.getDuration() - mListener.getParamHandler().getThemeLast()};
        return line;
    }

    @Override
    public StyleInfo albumSticker(String path) {
        StyleInfo styleInfo = super.albumSticker(path);
        // Album stickers are recorded in history the same way before the picker closes.
        ThreadPoolUtils.executeEx(()-> HistoryStickerData.getInstance().add(styleInfo));
        onBackPressed();
        return styleInfo;
    }

    @Override
    public boolean enableUseIcon() {
        return true;
    }
}
