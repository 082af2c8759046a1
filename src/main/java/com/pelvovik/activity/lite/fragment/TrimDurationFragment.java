/*
 * Lets the user trim the time range of the sticker or text item being edited, using a range seek
 * bar drawn over video thumbnails. onCreateView keeps a copy of the item so that cancel can
 * restore its original start and end. While a thumb is being dragged, the listener only seeks the
 * preview and updates the time labels. When the bar reports its final values, edge thumbs write
 * the new range into the item through updateLine. A position listener keeps the progress thumb in
 * step with playback; it is registered in onCreateView and removed in onDestroyView. The host
 * activity must implement VideoHandlerListener.
 */
package com.pelvovik.activity.lite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.lite.model.EditLiteActivityViewModel;
import com.pelvovik.databinding.VemultitrackLiteFragmentTrimBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.IPip;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.extrangseekbar.RangSeekBarBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.List;

public class TrimDurationFragment extends BaseFragment {

    private VemultitrackLiteFragmentTrimBinding mBinding;
    private EditLiteActivityViewModel mViewModel;
    private VideoHandlerListener mVideoHandlerListener;
    /**
     * Copy of the item taken before any edit. It stays null for item types other than StickerInfo
     * and WordInfoExt, and then cancel restores nothing.
     */
    private IPip mBackup;

    public static TrimDurationFragment newInstance() {
        Bundle args = new Bundle();
        TrimDurationFragment fragment = new TrimDurationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mVideoHandlerListener = (VideoHandlerListener) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = VemultitrackLiteFragmentTrimBinding.inflate(inflater, container, false);
        mViewModel = new ViewModelProvider(requireActivity()).get(EditLiteActivityViewModel.class);
        IPip ipip = mViewModel.getLiveEditItem().getValue();
        if (ipip instanceof StickerInfo) {
            StickerInfo stickerInfo = (StickerInfo) ipip;
            mBackup = stickerInfo.copy();
        } else if (ipip instanceof WordInfoExt) {
            WordInfoExt wordInfoExt = (WordInfoExt) ipip;
            mBackup = wordInfoExt.copy();
        } else {
            mBackup = null;
        }
        // Paired with the unregister in onDestroyView so playback updates stop reaching a released
        // binding.
        mVideoHandlerListener.registerPositionListener(mPreviewPositionListener);
        initView();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.mExtRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mBinding.mExtRangeSeekBar.setMoveMode(true);
        mBinding.mExtRangeSeekBar.setOnRangSeekBarChangeListener(mRangeSeekBarChangeListener);
        // The selectable range starts as the whole video, 0 to its total duration, with progress
        // at the start.
        int seek = mVideoHandlerListener.getDuration();
        mBinding.mExtRangeSeekBar.setDuration(seek);
        mBinding.mExtRangeSeekBar.setSeekBarRangeValues(0, seek);
        mBinding.mExtRangeSeekBar.setProgress(Utils.s2ms((float) 0.0));
        // Thumbnail loading is posted so it runs on a later pass of the UI thread, after the bar
        // has been set up and attached.
        mBinding.mExtRangeSeekBar.post(() -> prepareThumb());
    }

    /**
     * Applies a new range to the live item. For a sticker, each caption object is pushed to the
     * editor video before the editor refreshes. For text, the item refreshes itself. Other types
     * are ignored.
     */
    private void updateLine(int start, int end) {
        IPip ipip = mViewModel.getLiveEditItem().getValue();
        if (ipip instanceof StickerInfo) {
            StickerInfo stickerInfo = (StickerInfo) ipip;
            stickerInfo.setTimelineRange(start, end);
            stickerInfo.updateTimeLine();
            List<CaptionLiteObject> list = stickerInfo.getList();
            for (CaptionLiteObject captionObject : list) {
                mVideoHandlerListener.getEditorVideo().fastCaptionLite(captionObject);
            }
            mVideoHandlerListener.getEditor().refresh();
        } else if (ipip instanceof WordInfoExt) {
            WordInfoExt wordInfoExt = (WordInfoExt) ipip;
            wordInfoExt.setTimeline(start, end);
            wordInfoExt.refresh(false);
        }
    }

    private void initView() {
        mBinding.titlebar.ivSure.setOnClickListener(v -> mVideoHandlerListener.onSure(false));
        // Cancel restores the backed-up start and end before closing, undoing every range applied
        // while dragging.
        mBinding.titlebar.ivCancel.setOnClickListener(v -> {
            if (null != mBackup)
                updateLine(mBackup.getStart(), mBackup.getEnd());
            mVideoHandlerListener.onSure(false);
        });

        // The title uses the type name returned by formatDuration, which also fills tvDuration
        // with the item's current length as a side effect.
        IPip IPip = mViewModel.getLiveEditItem().getValue();
        if (IPip != null) {
            int duration = IPip.getEnd() - IPip.getStart();
            String typeName = formatDuration(IPip, duration);
            mBinding.titlebar.tvBottomTitle.setText(getString(R.string.vemultitrack_lite_trim_duration_title, typeName));
        }

        // Starting playback sets the pause icon here; pauseVideo sets the start icon, so the icon
        // always matches the last action taken in this fragment.
        mBinding.ivPlayerState.setOnClickListener(v -> {
            if (mVideoHandlerListener.isPlaying()) {
                pauseVideo();
            } else {
                mVideoHandlerListener.onVideoStart();
                mBinding.ivPlayerState.setImageResource(R.drawable.vemultitrack_lite_pause);
            }
        });

        // The initial icon reflects whether the preview was already playing when the panel opened.
        if (mVideoHandlerListener.isPlaying()) {
            mBinding.ivPlayerState.setImageResource(R.drawable.vemultitrack_lite_pause);
        } else {
            mBinding.ivPlayerState.setImageResource(R.drawable.vemultitrack_lite_start);
        }
    }

    /**
     * The old thumbnails are recycled before a new set is loaded. The item duration given to the
     * bar comes from the sticker itself, or from the whole video for other items. The labels are
     * then filled from the bar's current selection.
     */
    private void prepareThumb() {
        mBinding.splitVideoview.recycle();
        mBinding.splitVideoview.setVirtualVideo(mViewModel.getAsp(), mViewModel.loadThumb());
        mBinding.splitVideoview.setStartThumb();
        mBinding.splitVideoview.invalidate();
        int s;
        IPip IPip = mViewModel.getLiveEditItem().getValue();
        if (IPip instanceof StickerInfo) {
            StickerInfo stickerInfo = (StickerInfo) IPip;
            s = stickerInfo.getDuration();
        } else {
            s = mVideoHandlerListener.getDuration();
        }
        mBinding.mExtRangeSeekBar.setItemDuration(s);
        mBinding.splitVideoview.setVisibility(View.VISIBLE);
        mBinding.mExtRangeSeekBar.setVisibility(View.VISIBLE);
        prepareMedia(mBinding.mExtRangeSeekBar.getSelectedMinValue(),
                mBinding.mExtRangeSeekBar.getSelectedMaxValue());
    }

    private void pauseVideo() {
        mBinding.ivPlayerState.setImageResource(R.drawable.vemultitrack_lite_start);
        mVideoHandlerListener.onVideoPause();
    }

    /**
     * Only refreshes the time labels.
     */
    private void prepareMedia(long m_nn, long m_x) {
        onTrimText(m_nn, m_x);
    }

    /**
     * The thumb code is stored by beginTouch and read by both callbacks.
     */
    private final RangSeekBarBase.OnRangeSeekBarChangeListener mRangeSeekBarChangeListener =
            new RangSeekBarBase.OnRangeSeekBarChangeListener() {
                // 0 = none, 1 = left thumb, 2 = right thumb, 3 = progress thumb
                private int m_nCurrentThumbPressed;

                @Override
                public void rangeSeekBarValuesChanged(int left, int right, int current) {
                    Log.e(TAG, "rangeSeekBarValuesChanged: " + m_nCurrentThumbPressed + " " + left + " " + right + " " + current);
                    switch (m_nCurrentThumbPressed) {
                        case 1:
                            prepareMedia(mBinding.mExtRangeSeekBar.getSelectedMinValue(), mBinding.mExtRangeSeekBar.getSelectedMaxValue());
                            updateLine(mBinding.mExtRangeSeekBar.getSelectedMinValue(), mBinding.mExtRangeSeekBar.getSelectedMaxValue());
                            seekTo(left);
                            break;
                        case 2:
                            prepareMedia(mBinding.mExtRangeSeekBar.getSelectedMinValue(), mBinding.mExtRangeSeekBar.getSelectedMaxValue());
                            updateLine(mBinding.mExtRangeSeekBar.getSelectedMinValue(), mBinding.mExtRangeSeekBar.getSelectedMaxValue());
                            seekTo(right);
                            break;
                        case 3:
                            seekTo(current);
                            break;
                    }
                    // Reset after each change so that a later change reported without a new touch
                    // does nothing.
                    m_nCurrentThumbPressed = 0;
                }

                @Override
                public void rangeSeekBarValuesChanging(int current) {
                    Log.e(TAG, "rangeSeekBarValuesChanging: " + current);
                    switch (m_nCurrentThumbPressed) {
                        case 1:
                        case 2:
                            seekTo(current);
                            long m_n = mBinding.mExtRangeSeekBar.getSelectedMinValue();
                            long m_x = mBinding.mExtRangeSeekBar.getSelectedMaxValue();
                            onTrimText(m_n, m_x);
                            break;
                        case 3:
                            seekTo(current);
                            break;
                    }
                }

                @Override
                public boolean beginTouch(int touchThumb) {
                    Log.e(TAG, "beginTouch: " + touchThumb);
                    m_nCurrentThumbPressed = touchThumb;
                    if (touchThumb != 0) {
                        if (mVideoHandlerListener.isPlaying()) {
                            pauseVideo();
                        }
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Only onGetPosition does anything: it moves the progress thumb to the playback position.
     */
    private PreviewPositionListener mPreviewPositionListener = new PreviewListener() {
        @Override
        public void onGetPosition(int position) {
            mBinding.mExtRangeSeekBar.setProgress(position);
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
     * Narrows the position to int before seeking.
     */
    private void seekTo(long m_x) {
        mVideoHandlerListener.onSeekTo((int) m_x, false);
    }

    /**
     * Negative positions are clamped to 0 before formatting, so -40 ms shows the same text as 0.
     */
    private String gettime(int position) {
        if (position < 0) position = 0;
        return DateTimeUtils.stringForMillisecondTime(position, true, true);
    }

    /**
     * The long overload narrows to int and delegates to the int version.
     */
    private String gettime(long timeMs) {
        return gettime((int) timeMs);
    }

    /**
     * Shows both edge times and the selected length, for example min 1500 and max 4000 give 2500
     * ms. formatDuration writes tvDuration, and its return value is not needed here.
     */
    private void onTrimText(long m_n, long m_x) {
        String minText = gettime(m_n);
        mBinding.tvInterceptFrontTime.setText(minText);
        String maxText = gettime(m_x);
        mBinding.tvInterceptBehindTime.setText(maxText);
        int duration = (int) (m_x - m_n);
        IPip IPip = mViewModel.getLiveEditItem().getValue();
        formatDuration(IPip, duration);
    }

    /**
     * Picks the sticker label for StickerInfo and the text label for any other non-null item, then
     * writes the duration converted with Utils.ms2s. A null item returns an empty string and
     * leaves tvDuration unchanged.
     */
    private String formatDuration(IPip IPip, int duration) {
        String typeName = "";
        if (IPip != null) {
            String typeNameStr = IPip instanceof StickerInfo ? getString(R.string.vemultitrack_lite_trim_sticker) :
                    getString(R.string.vemultitrack_lite_trim_text);
            typeName = typeNameStr;
            mBinding.tvDuration.setText(getString(R.string.vemultitrack_lite_trim_duration, typeName, Utils.ms2s(duration)));
            return typeName;
        }
        return typeName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the position listener, recycles the thumbnails and then releases the
        // binding, in that order, since the recycle call still needs the binding.
        if (null != mVideoHandlerListener)
            mVideoHandlerListener.unregisterPositionListener(mPreviewPositionListener);
        mBinding.splitVideoview.recycle();
        mBinding = null;

    }

}
