/*
 * Sets a noise-suppression level on one target: a SoundInfo, a CollageInfo's media, or the first
 * media of the current scene. Calling setSoundInfo or setCollageInfo clears the other targets.
 * When neither is set, switchScene uses the scene media. The host activity must implement
 * VideoHandlerListener, since onAttach casts it without a check. The first change after each show
 * saves a step through the parameter handler, and back or confirm clears all targets.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * 降噪编辑
 */
public class NoiseFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private View mMask;
    private ListSeekBarView mLsbNoise;
    private MediaObject mMediaObject;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private boolean mIsChange = false;
    private boolean isPad = false;

    public static NoiseFragment newInstance() {
        NoiseFragment fragment = new NoiseFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_noise, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_noise, container, false);
            // Only the phone layout needs its menu top adjusted.
            fixMenuTopLayout();
        }

        $(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_noise);
        initView();
        init();
        return mRoot;
    }

    /**
     * Order of precedence is sound, then collage, then scene media.
     */
    private void init() {
        if (mSoundInfo != null) {
            setSoundInfo(mSoundInfo);
        } else if (mCollageInfo != null) {
            setCollageInfo(mCollageInfo);
        } else {
            switchScene();
        }
    }

    private void initView() {
        mMask = $(R.id.mask);
        mLsbNoise = $(R.id.lsb_noise);
        ArrayList<String> data = new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("3");
        data.add("4");
        data.add("5");
        // Five labels, with index 2 preselected; the listener's index is passed to onSwitch
        // unchanged as the level.
        mLsbNoise.setData(data, 2);
        mLsbNoise.setTextSize(CoreUtils.dpToPixel(16));
        mLsbNoise.setSeparation(10);
        mLsbNoise.setListener((index, data1) -> {
            onSwitch(index);
        });
    }

    private void onSwitch(int level) {

        // Saves only one step per show, because mIsChange is reset only in onHiddenChanged; each
        // target kind passes its own second argument.
        if (!mIsChange) {
            mIsChange = true;
            if (mMediaObject != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_noise), 1);
            } else if (mCollageInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_noise), 5);
            } else if (mSoundInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_noise), 34);
            }
        }
        // Media objects are refreshed to apply the level, while a SoundInfo only stores it.
        if (mMediaObject != null) {
            mMediaObject.setMusicNsLevel(level);
            mMediaObject.refresh();
        } else if (mCollageInfo != null) {
            mCollageInfo.getMediaObject().setMusicNsLevel(level);
            mCollageInfo.getMediaObject().refresh();
        } else if (mSoundInfo != null) {
            mSoundInfo.setMusicNsLevel(level);
        }
    }

    /**
     * May be called before the view exists; the target is then only stored, and init applies it
     * when the view is built.
     */
    public void setSoundInfo(SoundInfo info) {
        this.mSoundInfo = info;
        mMediaObject = null;
        mCollageInfo = null;
        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(info.getMusicNsLevel());
        }
    }

    public void setCollageInfo(final CollageInfo collageInfo) {
        this.mCollageInfo = collageInfo;
        this.mMediaObject = null;
        mSoundInfo = null;
        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(collageInfo.getMediaObject().getMusicNsLevel());
        }
    }

    @Override
    public void switchScene() {
        // Scene media is used only when no sound or collage target is set.
        if (mSoundInfo != null || mCollageInfo != null) {
            return;
        }
        mMediaObject = null;
        Scene mScene = mListener.getCurrentScene();
        if (mScene == null || mLsbNoise == null) {
            return;
        }
        // Assumes the scene holds at least one media. For an image the mask is shown and the index
        // is left unchanged.
        mMediaObject = mScene.getAllMedia().get(0);
        if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mMediaObject.getMusicNsLevel());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each show, the level is re-read from the current target and the step flag is reset.
        if (!hidden) {
            mIsChange = false;
            if (mSoundInfo != null) {
                setSoundInfo(mSoundInfo);
            } else if (mCollageInfo != null) {
                setCollageInfo(mCollageInfo);
            } else {
                switchScene();
            }
        }
    }

    @Override
    public int onBackPressed() {
        // On phones, selection returns to the edited sound or collage. All targets are cleared, so
        // the next show falls back to the scene unless a setter is called again.
        mListener.onSure(false);

        if (mSoundInfo != null && !isPad) {
            mListener.onSelectData(mSoundInfo.getId());
        } else if (mCollageInfo != null && !isPad) {
            mListener.onSelectData(mCollageInfo.getId());
        }
        mMediaObject = null;
        mSoundInfo = null;
        mCollageInfo = null;
        return -1;
    }
}
