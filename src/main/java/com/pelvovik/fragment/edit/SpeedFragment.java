/*
 * Sets a constant speed on one target: a sound (setSound), a picture-in-picture item
 * (setPIPObject) or the first media of the current scene (switchScene), and each setter clears the
 * other targets. Dragging the ruler only updates mSpeed and the labels. The speed is applied when
 * the drag ends or when the user toggles hold pitch. applySpeed stretches the target on the
 * timeline and tells the listener to rebuild, and refreshView reads the target's speed and pitch
 * setting back into the controls. One undo step is saved each time the panel is shown.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditSpeedBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.RulerSeekbar;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 常规变速 (0.1x - 100x)：音频、画中画或当前场景的媒体
 */
public class SpeedFragment extends BaseFragment {
    private final DecimalFormat mFormat = new DecimalFormat("##0.0");
    private VideoHandlerListener mListener;
    private FragmentEditSpeedBinding mBinding;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    private float mSpeed = 1f;
    private boolean mIsChange = false;

    public static SpeedFragment newInstance() {
        return new SpeedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditSpeedBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        // Marks passed to the ruler, running from 0.1x to 100x.
        ArrayList<Float> values = new ArrayList<>();
        values.add(0.1f);
        values.add(1f);
        values.add(2f);
        values.add(5f);
        values.add(10f);
        values.add(100f);
        mBinding.rsSpeed.setValueList(values);
        mBinding.rsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            @Override
            public void onSeekStart(float speed) {
                // Playback pauses and the undo step is saved before anything changes.
                mListener.onVideoPause();
                saveStep();
                showSpeed(speed);
            }

            @Override
            public void onSeek(float speed) {
                showSpeed(speed);
            }

            @Override
            public void onSeekEnd(float speed) {
                showSpeed(speed);
                applySpeed(speed);
            }
        });
        mBinding.holdPitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only for a user tap, so the setChecked call in refreshView does
            // not re-apply the speed.
            if (buttonView.isPressed()) {
                saveStep();
                applySpeed(mSpeed);
            }
        });
        mBinding.cbInterpolation.setVisibility(View.GONE);
        switchScene();
        refreshView();
        return mRoot;
    }

    private MediaObject getMedia() {
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    /**
     * Targets are checked in the order sound (34), collage (5), scene media (1).
     */
    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        String txt = getString(R.string.edit_menu_speed);
        if (mSoundInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 34);
        } else if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 5);
        } else if (mMediaObject != null) {
            mListener.getParamHandler().onSaveStep(txt, 1);
        }
    }

    private void showSpeed(float speed) {
        mSpeed = speed;
        mBinding.tvSpeed.setText("x" + mFormat.format(speed));
        setDuration();
    }

    /**
     * Applies the speed and moves the item's end on the timeline; the editor then rebuilds.
     */
    private void applySpeed(float speed) {
        boolean holdPitch = mBinding.holdPitch.isChecked();
        if (mSoundInfo != null) {
            // Trim length in milliseconds. For example, a trim of 0 to 10000 at 2x gives a line
            // time from start to start + 5000. With a length of 0 or less only the speed is
            // stored, and hold pitch is not used for sounds.
            int length = mSoundInfo.getTrimEnd() - mSoundInfo.getTrimStart();
            mSoundInfo.setSpeed(speed);
            if (length > 0) {
                mSoundInfo.setLineTime(mSoundInfo.getStart(), mSoundInfo.getStart() + Math.round(length / speed));
            }
            mListener.onSpeed(true, null);
        } else if (mCollageInfo != null) {
            MediaObject media = mCollageInfo.getMediaObject();
            // The start is read before setSpeed, so the new line end is start plus the duration at
            // the new speed.
            float start = media.getTimelineFrom();
            media.setSpeed(speed, holdPitch);
            mCollageInfo.updateLineTime(start, start + media.getDuration());
            media.refresh();
            mListener.onSpeed(true, null);
        } else if (mMediaObject != null) {
            mMediaObject.setSpeed(speed, holdPitch);
            mListener.getEditorVideo().updateScene(mListener.getCurrentScene());
            mListener.onSpeed(false, mListener.getIndexTime());
        }
    }

    /**
     * Shows the source length and the length at the current speed.
     */
    public void setDuration() {
        if (mBinding == null) {
            return;
        }
        float source = 0;
        MediaObject media = getMedia();
        if (mSoundInfo != null) {
            source = Utils.ms2s(mSoundInfo.getTrimEnd() - mSoundInfo.getTrimStart());
        } else if (media != null) {
            source = media.getDurationNoneSpeed();
        }
        mBinding.duration.setText(mFormat.format(source) + "s");
        // The divisor is kept at 0.1 or more; e.g. a 12.0s source at 2x shows 6.0s.
        mBinding.speedDuration.setText(mFormat.format(source / Math.max(0.1f, mSpeed)) + "s");
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        MediaObject media = getMedia();
        float speed = 1f;
        boolean holdPitch = false;
        if (mSoundInfo != null) {
            speed = mSoundInfo.getSpeed();
        } else if (media != null) {
            speed = media.getSpeed();
            holdPitch = media.getSpeedHoldPitch();
        }
        // Hold pitch is hidden for sounds, since applySpeed ignores it there.
        mBinding.holdPitch.setVisibility(mSoundInfo == null ? View.VISIBLE : View.GONE);
        mBinding.holdPitch.setChecked(holdPitch);
        // The mask shows only for image media; with no target the controls stay usable.
        mBinding.mask.setVisibility(mSoundInfo == null && media != null
                && media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? View.VISIBLE : View.GONE);
        // A stored speed of 0 or less is shown as 1x.
        final float value = speed <= 0 ? 1f : speed;
        showSpeed(value);
        // The ruler value is posted to the view's queue, so it is set after the current work
        // rather than inline.
        mBinding.rsSpeed.post(() -> mBinding.rsSpeed.setValue(value));
    }

    public void setSound(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mCollageInfo = null;
        mMediaObject = null;
        refreshView();
    }

    public void setPIPObject(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mSoundInfo = null;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        if (mSoundInfo != null || mCollageInfo != null || mListener == null) {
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
            // Each new showing starts a new undo step; the target is not re-read from the scene
            // here.
            mIsChange = false;
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        // Targets are cleared so the next switchScene can pick the scene media.
        mListener.onSure(false);
        mSoundInfo = null;
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }
}
