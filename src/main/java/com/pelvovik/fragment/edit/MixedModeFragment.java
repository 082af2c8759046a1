/*
 * Lets the user pick a blend mode and an opacity for one MediaObject, which setMediaObject
 * supplies. getData fills two parallel lists: eleven cover entries with "none" at index 0, and ten
 * BlendParameters, so adapter position p maps to parameter p - 1. An item click sets that
 * parameter, or null for none, and refreshes the media. The seek bar writes alpha as progress over
 * max. init reads the media's blend mode and alpha, so setMediaObject must be called before the
 * view is created. Both back and confirm save a draft with mode 5, then close.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.ImageTextAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.MediaObject;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

public class MixedModeFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private MediaObject mMediaObject;
    private RecyclerView mRvData;
    private ExtSeekBar2 mSbOpacity;
    private ImageTextAdapter mAdapter;
    /**
     * Eleven display entries; index 0 is the "none" item, which has no matching blend parameter.
     */
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();
    /**
     * Ten parameters, aligned so that element i matches adapter position i + 1.
     */
    private final ArrayList<BlendParameters> mBlendParameters = new ArrayList<>();
    private boolean isPad = false;

    public static MixedModeFragment newInstance() {
        return new MixedModeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad)
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_mixed_mode, container, false);
        else {
            mRoot = inflater.inflate(R.layout.fragment_edit_mixed_mode, container, false);
            fixMenuTopLayout();
        }
        // Confirm goes through onBackPressed so that it also saves the draft.
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_mixed_mode);
        init();
        return mRoot;
    }

    private void init() {
        mRvData = (RecyclerView) $(R.id.rv_data);
        if (isPad) {
            // Pad shows a five-column vertical grid; phone uses a horizontal CenterLayoutManager.
            mRvData.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
        } else {
            mRvData.setLayoutManager(new CenterLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
        }

        mAdapter = new ImageTextAdapter(requireContext(), Glide.with(this));
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, coverInfo) -> {
            mRvData.smoothScrollToPosition(position);
            BlendParameters parameters = null;
            // Position 0 (none), or any position past the list, leaves parameters null. Example:
            // position 3 maps to mBlendParameters.get(2), which is Overlay, matching the cover at
            // index 3.
            if (position > 0 && position <= mBlendParameters.size()) {
                parameters = mBlendParameters.get(position - 1);
            }
            if (mMediaObject != null) {
                mMediaObject.setBlendParameters(parameters);
                mMediaObject.refresh();
            }
        });
        // Must run before the selection loop below, which searches mBlendParameters.
        getData();

        //初始化默认选中项
        if (null != mMediaObject.getBlendMode()) {
            for (int i = 0; i < mBlendParameters.size(); i++) {
                if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(i + 1);  //+1 为默认项（无）
                    mRvData.smoothScrollToPosition(i + 1);
                    break;
                }
            }

        }
        mSbOpacity = (ExtSeekBar2) $(R.id.sb_volume);
        // Scales alpha to the bar's range; for example, alpha 0.5 with a max of 100 gives progress
        // 50.
        mSbOpacity.setProgress((int) (mMediaObject.getAlpha() * mSbOpacity.getMax()));
        mSbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write alpha, so setProgress calls from code do not feed back.
                // Example: progress 30 of max 100 sets alpha 0.3.
                if (fromUser) {
                    float value = (progress * 1.0f) / mSbOpacity.getMax();
                    mMediaObject.setAlpha(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void getData() {
        mCoverList.clear();
        // Icons are asset URLs under mixed_mode, built by getIcon.
        mCoverList.add(new CoverInfo(getIcon("none.jpg"), mContext.getString(R.string.vemultitrack_none)));
        mCoverList.add(new CoverInfo(getIcon("blend_screen.jpg"), mContext.getString(R.string.blend_screen)));
        mCoverList.add(new CoverInfo(getIcon("blend_darken.jpg"), mContext.getString(R.string.blend_darken)));
        mCoverList.add(new CoverInfo(getIcon("blend_overlay.jpg"), mContext.getString(R.string.blend_overlay)));
        mCoverList.add(new CoverInfo(getIcon("blend_multiplay.jpg"), mContext.getString(R.string.blend_multiplay)));
        mCoverList.add(new CoverInfo(getIcon("blend_lighten.jpg"), mContext.getString(R.string.blend_lighten)));
        mCoverList.add(new CoverInfo(getIcon("blend_hardlight.jpg"), mContext.getString(R.string.blend_hardlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_softlight.jpg"), mContext.getString(R.string.blend_softlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_linearburn.jpg"), mContext.getString(R.string.blend_linearburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colorburn.jpg"), mContext.getString(R.string.blend_colorburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colordodge.jpg"), mContext.getString(R.string.blend_colordodge)));
        mAdapter.addCoverData(mCoverList, 0);

        // Order must follow mCoverList from its second entry on; reordering one list without the
        // other sends every click to the wrong mode.
        mBlendParameters.clear();
        mBlendParameters.add(new BlendParameters.Screen());
        mBlendParameters.add(new BlendParameters.Darken());
        mBlendParameters.add(new BlendParameters.Overlay());
        mBlendParameters.add(new BlendParameters.Multiply());
        mBlendParameters.add(new BlendParameters.Lighten());
        mBlendParameters.add(new BlendParameters.HardLight());
        mBlendParameters.add(new BlendParameters.SoftLight());
        mBlendParameters.add(new BlendParameters.LinearBurn());
        mBlendParameters.add(new BlendParameters.ColorBurn());
        mBlendParameters.add(new BlendParameters.ColorDodge());
    }

    private String getIcon(String icon) {
        return "file:///android_asset/mixed_mode/" + icon;
    }

    /**
     * Before the view exists, this only stores the object, and init selects the item later.
     * Afterwards, the matching item is checked and jumped to without animation. If nothing
     * matches, the current selection stays.
     */
    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        if (mAdapter != null) {
            for (int i = 0; i < mBlendParameters.size(); i++) {
                if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(i + 1);
                    mRvData.scrollToPosition(i + 1);
                    break;
                }
            }
        }

    }

    //更新所选择的选项
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-syncs opacity and selection on show. Unlike init and setMediaObject, this loop
            // does not stop at the first match, and null parameters check position 0.
            mSbOpacity.setProgress((int) (mMediaObject.getAlpha() * mSbOpacity.getMax()));
            if (null != mMediaObject.getBlendParameters()) {
                for (int i = 0; i < mBlendParameters.size(); i++) {
                    if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                        mAdapter.setChecked(i + 1);
                        mRvData.smoothScrollToPosition(i + 1);
                    }
                }
            } else {
                mAdapter.setChecked(0);
            }
        }
    }

    @Override
    public int onBackPressed() {
        // The draft is saved with mode 5 before closing; this runs for both back and the confirm
        // button.
        mListener.getParamHandler().onSaveDraft(5);
        mListener.onSure(false);
        return -1;
    }
}
