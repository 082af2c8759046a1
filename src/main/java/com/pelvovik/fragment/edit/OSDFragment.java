/*
 * Edits one mosaic, blur or watermark-removal item; when none is given, it adds a new one at the
 * playhead. The style radio group and the strength bar then change that item. The selected item
 * lives in mInfo and is written back through updateMask() on leaving or before another item is
 * added. refreshView() copies the item into the controls under mIsInit so the radio listener
 * ignores its own programmatic checks, and refreshPreview() redraws the tracked area and the
 * editor after each change.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditOsdBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.MOInfo;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.utils.Utils;
import com.alvaza.models.DewatermarkObject;

import java.util.List;

/**
 * 马赛克 / 模糊：没有选中项时在播放位置新增一项（3 秒），可切换样式与强度
 */
public class OSDFragment extends BaseFragment {
    private static final int MODE_MO = 9;
    private VideoHandlerListener mListener;
    private FragmentEditOsdBinding mBinding;
    /**
     * The item under edit; null after back, so the next showing adds a fresh one.
     */
    private MOInfo mInfo;
    /**
     * Style used for new items and shown when no item is selected; set by setMosaic() and
     * onPadAdd().
     */
    private boolean mIsMosaic = true;
    private boolean mIsInit = false;

    public static OSDFragment newInstance() {
        return new OSDFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditOsdBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.sbarStrength.setMax(100);
        mBinding.rgMosaic.setOnCheckedChangeListener((group, checkedId) -> {
            // Skips checks made by refreshView() and taps made with no item.
            if (mIsInit || mInfo == null) {
                return;
            }
            DewatermarkObject.Type type;
            if (checkedId == mBinding.rbPixl.getId()) {
                type = DewatermarkObject.Type.mosaic;
            } else if (checkedId == mBinding.rbBlur.getId()) {
                type = DewatermarkObject.Type.blur;
            } else {
                // The third button maps to the watermark type.
                type = DewatermarkObject.Type.watermark;
            }
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_mosaic), MODE_MO);
            mIsMosaic = type == DewatermarkObject.Type.mosaic;
            mInfo.getObject().setType(type);
            // The style id is the type's ordinal, which keeps the two in step.
            mInfo.setStyleId(type.ordinal());
            refreshPreview();
        });
        mBinding.sbarStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mInfo != null) {
                    // The bar runs from 0 to 100 and the strength from 0 to 1, e.g. 45 gives 0.45;
                    // only user drags apply.
                    mInfo.getObject().setStrength(progress / 100f);
                    refreshPreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mInfo != null) {
                    // One undo step per drag, taken when the drag starts rather than on each
                    // progress change.
                    mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_mosaic), MODE_MO);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (mInfo == null) {
            addNew();
        }
        refreshView();
        return mRoot;
    }

    /**
     * Adds a new item of the current style at the playhead (3 s, cut at the end of the video)
     * and selects it.
     */
    private void addNew() {
        DewatermarkObject.Type type = mIsMosaic ? DewatermarkObject.Type.mosaic : DewatermarkObject.Type.blur;
        MOInfo info = new MOInfo();
        info.setId(Utils.getRandomId());
        // Example: playhead 10000 ms in a 12000 ms video with a 500 ms theme ending gives start
        // 9999 and end min(12999, 11500) = 11500.
        int start = Math.max(mListener.getCurrentPosition() - 1, 0);
        int end = Math.min(start + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast());
        info.setTimelineRange(start, end, false);
        FrameLayout container = mListener.getContainer();
        List<MOFragmentModel.MOModel> models = new MOFragmentModel(container == null ? 0 : container.getWidth(),
                container == null ? 0 : container.getHeight()).getData();
        // There is no break, so with several models of the type the last one's rectangle wins;
        // with none, no rectangle is set here.
        for (MOFragmentModel.MOModel model : models) {
            if (model.getType() == type) {
                info.setShowRectF(model.getRectF());
            }
        }
        info.setName(getString(mIsMosaic ? R.string.edit_menu_mosaic : R.string.edit_menu_blur));
        info.setType(MODE_MO);
        info.setStyleId(type.ordinal());
        info.getObject().setType(type);
        // The item is registered with the handler before it becomes mInfo and is selected by its
        // id.
        mListener.getParamHandler().addMOInfo(info, true);
        mInfo = info;
        refreshPreview();
        mListener.onSelectData(info.getId());
    }

    private void refreshPreview() {
        if (mInfo != null) {
            mInfo.trackerRefresh(mListener.getEditorVideo());
        }
        mListener.getEditor().refresh();
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        mIsInit = true;
        DewatermarkObject.Type type = mInfo == null ? (mIsMosaic ? DewatermarkObject.Type.mosaic : DewatermarkObject.Type.blur)
                : mInfo.getObject().getType();
        if (type == DewatermarkObject.Type.mosaic) {
            mBinding.rgMosaic.check(mBinding.rbPixl.getId());
        } else if (type == DewatermarkObject.Type.blur) {
            mBinding.rgMosaic.check(mBinding.rbBlur.getId());
        } else {
            mBinding.rgMosaic.check(mBinding.rbOsd.getId());
        }
        // Strength is shown as a rounded percentage, e.g. 0.456 gives 46; the bar shows 0 with no
        // item.
        mBinding.sbarStrength.setProgress(mInfo == null ? 0 : Math.round(mInfo.getObject().getStrength() * 100));
        mIsInit = false;
    }

    public void setMosaic(boolean mosaic) {
        // Only stores the style; it takes effect the next time an item is added or the view is
        // refreshed without an item.
        mIsMosaic = mosaic;
    }

    /**
     * The item to edit; null means a new one is added when the panel shows.
     */
    public void setCurrentInfo(MOInfo info) {
        mInfo = info;
        refreshView();
    }

    /**
     * Adds another item while the panel stays open.
     */
    public void onPadAdd(boolean mosaic) {
        mIsMosaic = mosaic;
        // The current item is committed first, so its edits are kept when the new one replaces it
        // in mInfo.
        saveCurrent();
        addNew();
        refreshView();
    }

    private void saveCurrent() {
        if (mInfo != null) {
            mListener.getParamHandler().updateMask(mInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // An item is added each time the panel reappears without one.
            if (mInfo == null) {
                addNew();
            }
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        saveCurrent();
        mListener.onSure(true);
        // Cleared after committing, so the next showing starts a new item.
        mInfo = null;
        return -1;
    }
}
