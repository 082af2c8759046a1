/*
 * Lite editor page for placing effects along the video timeline, built on EffectsFragment. A range
 * seek bar over a thumbnail strip shows every effect from the parameter handler as a colored span.
 * Dragging its handles trims the selected effect and seeks the preview, and playback position
 * flows back through a position listener. Selection, undo/redo history and the delete/redo/undo
 * commands live in the activity-scoped ExtEffectFragmentViewModel, so every change goes through
 * its LiveData and the observers rebuild the bar. splitEffectList and setCancel rewrite the whole
 * effect set and then reset that history.
 */
package com.pelvovik.activity.lite.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.lite.model.EditLiteActivityViewModel;
import com.pelvovik.fragment.edit.EffectsFragment;
import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.ui.VideoThumbNailAlterView;
import com.pelvovik.ui.extrangseekbar.EffectAdjustView;
import com.pelvovik.ui.extrangseekbar.RangSeekBarBase;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtEffectFragment extends EffectsFragment {
    private VideoThumbNailAlterView mNailAlterView;
    private EffectAdjustView mSeekbarPlus;
    private EditLiteActivityViewModel mViewModel;
    /**
     * Obtained from the activity scope, so its selection and history outlive this fragment's view.
     */
    private ExtEffectFragmentViewModel mFragmentViewModel;


    /**
     * Stores the three values as fragment arguments under the keys type_url, data_url and
     * param_min_ver, so they come back if the fragment is recreated.
     */
    public static ExtEffectFragment newInstance(String typeUrl, String dataUrl, int param_min_ver) {
        ExtEffectFragment fragment = new ExtEffectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_url", typeUrl);
        bundle.putString("data_url", dataUrl);
        bundle.putInt("param_min_ver", param_min_ver);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_lite_fragment_effect_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These flags and the tag are assigned before super.onCreateView runs, so they are already
        // in place during the base class's view setup.
        enableHistory = true;
        mViewModel = new ViewModelProvider(requireActivity()).get(EditLiteActivityViewModel.class);
        mFragmentViewModel = new ViewModelProvider(requireActivity()).get(ExtEffectFragmentViewModel.class);
        // From here on, playback position updates move the seek bar's progress marker.
        mListener.registerPositionListener(mPreviewPositionListener);

        isLite = true;
        TAG = "ExtEffectFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The confirm button is hidden because leaving goes through setCancel, which either keeps
        // the edits or rolls them back.
        $(R.id.btnSure).setVisibility(View.GONE);
        mNailAlterView = (VideoThumbNailAlterView) $(R.id.split_videoview);
        mSeekbarPlus = (EffectAdjustView) $(R.id.m_extRangeSeekBar);
        mSeekbarPlus.setHorizontalFadingEdgeEnabled(false);
        mSeekbarPlus.setOnRangSeekBarChangeListener(mRangeSeekBarChangeListener);
        mSeekbarPlus.setDuration(mListener.getDuration());
        mSeekbarPlus.setProgress(Utils.s2ms(0));
        // Posted so the thumbnails start loading only after the seek bar has been laid out.
        mSeekbarPlus.post(this::prepareThumb);
        mSeekbarPlus.setCallback(new EffectAdjustView.Callback() {
            @Override
            public void checkItem(int key) {
                ExtEffectInfo selectItem = mFragmentViewModel.getSelectItem().getValue();
                // Tapping the span that is already selected does nothing. Otherwise the effect
                // with that key is looked up in the undo history; if none matches, restore(null)
                // ends up clearing the selection.
                if (selectItem != null && selectItem.getKey() == key) {
                    return;
                }
                ExtEffectInfo extEffectInfo = mFragmentViewModel.checkItem(key);
                restore(extEffectInfo);
            }

            @Override
            public void onRepeatClick() {
                mFragmentViewModel.selectItem(null);
            }
        });
        // Command channel: 0 deletes the selected effect, 1 redoes by re-adding the last undone
        // effect to the handler and preview, and 2 undoes by deleting the last added effect. Every
        // path except a successful redo ends with the selection cleared.
        mFragmentViewModel.getDeteStep().observe(getViewLifecycleOwner(), integer -> {
            if (integer == 0) {
                ExtEffectInfo extEffectInfo = mFragmentViewModel.getSelectItem().getValue();
                if (extEffectInfo != null) {
                    // The effect is made current and selected through restore before its deletion;
                    // onNone then clears the selection again.
                    restore(extEffectInfo);
                    mListener.getParamHandler().deleteEffect(extEffectInfo, true);
                }
                onNone();

            } else if (integer == 1) {
                ExtEffectInfo extEffectInfo = mFragmentViewModel.redo();
                if (null != extEffectInfo) {
                    pauseVideo();
                    // addEffect2 may return null, in which case the preview pip is added with a
                    // null handle.
                    IPip pip = mListener.getParamHandler().addEffect2(extEffectInfo, true);
                    mListener.getEditorVideo().addPip(extEffectInfo, null != pip ? pip.getPip() : null);
                    onMsg(2, extEffectInfo);
                    restore(extEffectInfo);
                } else {
                    onNone();
                }
            } else if (integer == 2) {
                ExtEffectInfo extEffectInfo = mFragmentViewModel.revoke();
                if (null != extEffectInfo) {
                    pauseVideo();
                    mListener.getParamHandler().deleteEffect(extEffectInfo, true);
                    onMsg(1, extEffectInfo);
                }
                onNone();
            }
        });
        // Any selection change rebuilds the whole span list from the handler's current effects, so
        // the spans stay in step with adds, deletes and splits. With a selection, the bar
        // highlights that span and jumps to its start. With none, it drops the highlight (-1) and
        // the base class's current effect.
        mFragmentViewModel.getSelectItem().observe(getViewLifecycleOwner(), extEffectInfo -> {
            List<EffectAdjustView.Item> itemList =
                    mFragmentViewModel.prepareList(mListener.getParamHandler().getEffectList());
            mSeekbarPlus.setList(itemList);
            if (null != extEffectInfo) {
                int startTime = Utils.s2ms(extEffectInfo.getStartTime());
                mSeekbarPlus.setPress(extEffectInfo.getKey());
                mSeekbarPlus.setProgress(startTime);
            } else {
                mSeekbarPlus.setPress(-1);
                setEffectInfo(null);
                clearSelect();
            }
        });
    }

    /**
     * Builds a tab-separated toast text: an action word chosen by type (1 from edit_undo, 2 from
     * edit_reduction, anything else from prompt_delete), then the effect menu label, then the tag
     * name if a tag is attached. Undo passes 1 and redo passes 2.
     */
    private void onMsg(int type, ExtEffectInfo extEffectInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        if (type == 1) {
            stringBuilder.append(mContext.getString(R.string.edit_undo));
        } else if (type == 2) {
            stringBuilder.append(mContext.getString(R.string.edit_reduction));
        } else {
            stringBuilder.append(mContext.getString(R.string.prompt_delete));
        }
        stringBuilder.append("\t");
        stringBuilder.append(mContext.getString(R.string.edit_menu_effect));
        EffectsTag effectsTag = (EffectsTag) extEffectInfo.getTag();
        if (null != effectsTag) {
            stringBuilder.append("\t");
            stringBuilder.append(effectsTag.getName());
        }
        SysAlertDialog.showAutoHideDialog(mContext, null,
                stringBuilder.toString(), 0);
    }

    /**
     * Makes the effect current in the base class, restores the selection UI, then publishes the
     * effect, which fires the selection observer; passing null clears all three.
     */
    private void restore(ExtEffectInfo extEffectInfo) {
        setEffectInfo(extEffectInfo);
        restoreSelect();
        mFragmentViewModel.selectItem(extEffectInfo);
    }

    private void onNone() {
        mFragmentViewModel.selectItem(null);
    }

    @Override
    public void addItem(ExtEffectInfo info) {
        super.addItem(info);
        if (null != info) {
            mFragmentViewModel.addItem(info);
            mFragmentViewModel.selectItem(info);
        } else {
            ExtEffectInfo extEffectInfo = mFragmentViewModel.getSelectItem().getValue();
            if (extEffectInfo != null) {
                restore(extEffectInfo);
                mListener.getParamHandler().deleteEffect(extEffectInfo, true);
            }
            onNone();
        }
    }

    //拿到引入的时间轴
    private final PreviewPositionListener mPreviewPositionListener = new PreviewListener() {

        @Override
        public void onGetPosition(int position) {
            // The listener is registered in onCreateView, before onViewCreated assigns the seek
            // bar, so positions may arrive while it is still null.
            if (mSeekbarPlus != null)
                mSeekbarPlus.setProgress(position);
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onPlayPause(boolean isPlaying) {
        }

        @Override
        public void onPrepared() {
        }

    };
    /**
     * Tracks which handle a touch began on: beginTouch records the index, and the change callbacks
     * act on it. Index 1 follows the start value, 2 the end value and 3 the progress marker.
     */
    private final RangSeekBarBase.OnRangeSeekBarChangeListener mRangeSeekBarChangeListener = new RangSeekBarBase.OnRangeSeekBarChangeListener() {
        private int m_nCurrentThumbPressed;

        @Override
        public void rangeSeekBarValuesChanged(int start, int end, int progress) {
            // On release, the start or end handle rewrites the selected effect's range and seeks
            // to the moved edge; for example, dragging handle 2 to 5000 sets the range end and
            // seeks to 5000. Index 3 only seeks. The index then resets to 0.
            switch (m_nCurrentThumbPressed) {
                case 1:
                    updateLine(start, end);
                    seekTo(start);
                    break;
                case 3:
                    seekTo(progress);
                    break;
                case 2:
                    updateLine(start, end);
                    seekTo(end);
                    break;
            }
            m_nCurrentThumbPressed = 0;
        }

        @Override
        public void rangeSeekBarValuesChanging(int progress) {
            // While dragging, every handle only seeks the preview; the range is committed when the
            // drag is released.
            switch (m_nCurrentThumbPressed) {
                case 1:
                case 2:
                    seekTo(progress);
                    break;
                case 3:
                    seekTo(progress);
                    break;
            }
        }

        @Override
        public boolean beginTouch(int index) {
            this.m_nCurrentThumbPressed = index;
            // Index 0 means no handle was hit, so the touch is declined. Any handle pauses
            // playback first if it is running.
            if (index != 0) {
                if (mListener.isPlaying()) {
                    pauseVideo();
                }
                return true;
            }
            return false;
        }


    };

    private void prepareThumb() {
        // Old thumbnails are released before a fresh load, and the loading itself runs on a worker
        // thread from ThreadPoolUtils.
        mNailAlterView.recycle();
        ThreadPoolUtils.executeEx(() -> {
            mNailAlterView.setVirtualVideo(mViewModel.getAsp(), mViewModel.loadThumb());
            mNailAlterView.setStartThumb();
        });
    }

    private void pauseVideo() {
        mListener.onVideoPause();
    }

    private void seekTo(int progress) {
        mSeekbarPlus.setProgress(progress);
        // The marker is moved directly as well as the player, so it jumps to the target before any
        // position callback arrives.
        mListener.onSeekTo(progress, false);
    }

    private void updateLine(int startTime, int endTime) {
        // Only the selected effect is edited; with no selection, a handle drag just seeks. Values
        // go back through Utils.ms2s, the counterpart of the s2ms used when showing the effect,
        // and then the preview pip is updated.
        ExtEffectInfo extEffectInfo = mFragmentViewModel.getSelectItem().getValue();
        if (extEffectInfo != null) {
            extEffectInfo.setTimelineRange(Utils.ms2s(startTime), Utils.ms2s(endTime));
            mListener.getEditorVideo().updatePip(extEffectInfo.getPip(), true);
        }
    }

    //给出分割点位置
    @Override
    public void splitEffectList(float mSplitStart, float mSplitEnd) {
        // Reconciles every effect with the span cut out between mSplitStart and mSplitEnd,
        // collecting the new history in list. Overlap uses strict comparisons, so an effect that
        // only touches a cut edge is kept as is.
        List<ExtEffectInfo> list = new ArrayList<>();
        List<ExtEffectInfo> effectList = mListener.getParamHandler().getEffectList();
        int len = effectList.size();
        List<ExtEffectInfo> deleteList = new ArrayList<>();
        boolean hasApend = false;
        for (int i = 0; i < len; i++) {
            Log.e("TAG", "" + len + "<<len: ===>i==>" + i + "<><>" + effectList.size() + "<><><>" + mListener.getParamHandler().getEffectList().size());
            ExtEffectInfo mExtEffectInfo = effectList.get(i);
            float startTime = mExtEffectInfo.getStartTime();
            float endTime = mExtEffectInfo.getEndTime();
            if ((startTime < mSplitEnd && endTime > mSplitStart)) {
                list.add(mExtEffectInfo);
                // Overlaps only the cut's start, so it is trimmed to end there: 1–4 cut at 2–5
                // becomes 1–2.
                if ((startTime < mSplitStart && endTime < mSplitEnd)) {
                    mExtEffectInfo.setTimelineRange(startTime, mSplitStart);
                } else if ((startTime > mSplitStart && endTime > mSplitEnd)) {
                    mExtEffectInfo.setTimelineRange(mSplitEnd, endTime);
                } else if ((startTime < mSplitStart && endTime > mSplitEnd)) {
                    //   |                  |
                    //          |    |
                    //回写原来的
                    mExtEffectInfo.setTimelineRange(startTime, mSplitStart);
                    //添加一个新的特效
                    ExtEffectInfo copy = mExtEffectInfo.copy();
                    // Encloses the cut, so it splits in two: for 1–8 cut at 2–5, the original
                    // keeps 1–2 and the copy takes 5–8. The copy gets its own tag copy and is
                    // registered with the handler and preview. This is the only case that sets
                    // hasApend.
                    copy.setTimelineRange(mSplitEnd, endTime);
                    EffectsTag effectsTag = (EffectsTag) mExtEffectInfo.getTag();
                    if (null != effectsTag) {
                        EffectsTag effect = effectsTag.copy();
                        effect.setDataId(effect.getDataId());
                        copy.setTag(effect);
                    }
                    IPip pip = mListener.getParamHandler().addEffect2(copy, true);
                    mListener.getEditorVideo().addPip(copy, null != pip ? pip.getPip() : null);
                    list.add(copy);
                    hasApend = true;
                } else if ((startTime > mSplitStart && endTime < mSplitEnd)) {
                    //        |        |
                    //   |                  |
                    Log.e("TAG", "splitEffectList: ===>deleteEffect");
                    // Lies wholly inside the cut, e.g. 3–4 within 2–5, so it is removed. Deletion
                    // waits until after the loop, which indexes effectList with a length taken up
                    // front.
                    deleteList.add(mExtEffectInfo);
                }
            } else {
                list.add(mExtEffectInfo);
            }
        }

        if (deleteList.size() > 0) {
            for (ExtEffectInfo extEffectInfo : deleteList) {
                // Each removed effect is dropped from the handler and from both history lists, so
                // undo and redo cannot bring it back.
                mListener.getParamHandler().deleteEffect(extEffectInfo, false);
                list.remove(extEffectInfo);
                mFragmentViewModel.getRevokeList().remove(extEffectInfo);
                mFragmentViewModel.getRedoList().remove(extEffectInfo);
            }
        }

        // History is replaced only when a copy was added. Otherwise the trimmed effects stay in
        // history as the same, now edited, objects.
        if (hasApend) {
            mFragmentViewModel.splitResult(list);
        }
    }

    /**
     * Snapshot of the effects from before editing, restored by setCancel(true). setTempList must
     * be called first, or cancelling leaves no effects.
     */
    private ArrayList<ExtEffectInfo> mTempList = new ArrayList<>();

    public void setTempList(ArrayList<ExtEffectInfo> effectInfos) {
        mTempList.clear();
        mTempList.addAll(effectInfos);
    }

    public void setCancel(boolean isCancel) {
        // Cancelling deletes every current effect, walking the list from the end, then re-adds the
        // snapshot to the handler and preview and makes it the new undo history. Either way, the
        // selection is cleared and the page closes.
        if (isCancel) {
            mEffectFilterInfo = null;
            ArrayList<ExtEffectInfo> effectList = mListener.getParamHandler().getEffectList();
            for (int i = effectList.size() - 1; i >= 0; i--) {
                mListener.getParamHandler().deleteEffect(effectList.get(i), false);
            }
            for (ExtEffectInfo info : mTempList) {
                IPip pip = mListener.getParamHandler().addEffect2(info, false);
                mListener.getEditorVideo().addPip(info, null != pip ? pip.getPip() : null);
            }
            mFragmentViewModel.splitResult(mTempList);
            mListener.onRefresh(false);
        }
        mFragmentViewModel.selectItem(null);
        onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mNailAlterView is assigned only in onViewCreated, hence the check.
        if (null != mNailAlterView) {
            mNailAlterView.recycle();
        }
    }
}
