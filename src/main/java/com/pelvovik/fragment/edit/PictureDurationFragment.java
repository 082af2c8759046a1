/*
 * Sets how long a picture lasts, for either a collage item given by setCollageInfo() or the
 * current scene's first media, and can apply that length to every picture scene. The bar has 300
 * steps of 0.1 s mapped by toSeconds(), and refreshView() maps the media's length back onto the
 * bar. A value is applied only when a drag ends or the apply-all box is ticked, and the first
 * change after the panel shows records one undo step.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditPictureDurationBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

/**
 * 图片时长：0.1 秒到 30 秒，可应用到全部图片
 */
public class PictureDurationFragment extends BaseFragment {
    /** Bar steps of 0.1 s; progress 0 means 0.1 s. */
    private static final int MAX_STEP = 299;
    private VideoHandlerListener mListener;
    private FragmentEditPictureDurationBinding mBinding;
    private CollageInfo mCollageInfo;
    /**
     * Scene media; null while a collage item is edited, since setCollageInfo() clears it.
     */
    private MediaObject mMediaObject;
    /**
     * Reset each time the panel shows, so each showing records at most one undo step.
     */
    private boolean mIsChange = false;

    public static PictureDurationFragment newInstance() {
        return new PictureDurationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditPictureDurationBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.sbDuration.setMax(MAX_STEP);
        mBinding.sbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setDuration(toSeconds(seekBar.getProgress()));
            }
        });
        mBinding.cbApplyAll2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a user tick applies; unticking or programmatic changes do nothing, and a tick
            // sends the bar's current value to every picture.
            if (isChecked && buttonView.isPressed()) {
                saveStep();
                setDuration(toSeconds(mBinding.sbDuration.getProgress()));
            }
        });
        switchScene();
        refreshView();
        return mRoot;
    }

    private static float toSeconds(int progress) {
        // Progress 0 gives 0.1 s and 299 gives 30 s.
        return (progress + 1) / 10f;
    }

    private MediaObject getMedia() {
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        // The step kind passed differs for collage edits and scene edits.
        mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_picture_duration), mCollageInfo != null ? 5 : 1);
    }

    /**
     * Sets the picture's length; with "apply to all" every scene picture gets it. The timeline is
     * rebuilt afterwards.
     */
    private void setDuration(float seconds) {
        if (mCollageInfo != null) {
            MediaObject media = mCollageInfo.getMediaObject();
            // The collage item keeps its start on the line, and its end moves to the start plus
            // the new length.
            float start = media.getTimelineFrom();
            media.setIntrinsicDuration(seconds);
            media.setTimeRange(0, seconds);
            mCollageInfo.updateLineTime(start, start + seconds);
        } else if (mBinding.cbApplyAll2.isChecked()) {
            // Only scenes whose first media is a picture change; videos are skipped.
            for (Scene scene : mListener.getSceneList()) {
                MediaObject media = scene.getAllMedia().get(0);
                if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    media.setIntrinsicDuration(seconds);
                    media.setTimeRange(0, seconds);
                }
            }
        } else if (mMediaObject != null && mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mMediaObject.setIntrinsicDuration(seconds);
            mMediaObject.setTimeRange(0, seconds);
        }
        // The whole timeline is rebuilt after any branch, even one that changed nothing.
        mListener.onRefresh(true);
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        MediaObject media = getMedia();
        boolean image = media != null && media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mBinding.mask.setVisibility(image ? View.GONE : View.VISIBLE);
        mBinding.cbApplyAll2.setVisibility(mCollageInfo == null ? View.VISIBLE : View.GONE);
        if (media != null) {
            // Inverse of toSeconds(), clamped: 2.5 s gives step 24, and a 45 s picture gives 449,
            // which shows as 299.
            int step = Math.round(media.getDurationNoneSpeed() * 10) - 1;
            mBinding.sbDuration.setProgress(Math.max(0, Math.min(MAX_STEP, step)));
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        // A collage edit keeps its target across scene switches; before onAttach there is no
        // listener to ask.
        if (mCollageInfo != null || mListener == null) {
            return;
        }
        Scene scene = mListener.getCurrentScene();
        mMediaObject = scene == null ? null : scene.getAllMedia().get(0);
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // Both targets are cleared on leaving.
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }
}
