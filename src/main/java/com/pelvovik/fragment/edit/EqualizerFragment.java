/*
 * Edits a ten-band equalizer for one of three mutually exclusive targets: a sound item's music, a
 * picture-in-picture media, or the first media of the current scene. The setters and switchScene
 * pick the target and call refreshView, which loads that target's bands into the horizontal
 * adapter. When the user starts dragging a band, saveStep records one undo step per showing, and
 * when the drag ends, apply rebuilds sample and gain arrays from the adapter and writes them back
 * to the same target.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvovik.R;
import com.pelvovik.adapter.EqualizerAdapter;
import com.pelvovik.databinding.FragmentEditEqualizerBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.alvaza.Music;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * 均衡器：十段增益，作用于音频、画中画或当前场景的媒体
 */
public class EqualizerFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private FragmentEditEqualizerBinding mBinding;
    private EqualizerAdapter mAdapter;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    /**
     * Set by the first saveStep in each showing, so a session of band drags makes one undo step;
     * onHiddenChanged resets it.
     */
    private boolean mIsChange = false;

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditEqualizerBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mAdapter = new EqualizerAdapter();
        mBinding.rvEq.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvEq.setAdapter(mAdapter);
        mAdapter.setListener(new EqualizerAdapter.ChangeListener() {
            @Override
            public void onStart() {
                saveStep();
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onStop() {
                apply();
            }
        });
        refreshView();
        return mRoot;
    }

    private MediaObject getMedia() {
        // A picture-in-picture target wins over the scene media.
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        String txt = getString(R.string.edit_menu_equalizer);
        if (mSoundInfo != null) {
            // The step code differs by target; with no target at all, no step is recorded.
            mListener.getParamHandler().onSaveStep(txt, 34);
        } else if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 5);
        } else if (mMediaObject != null) {
            mListener.getParamHandler().onSaveStep(txt, 1);
        }
    }

    private void apply() {
        // Converts the adapter's bands into parallel arrays of band samples and gains.
        Equalizer equalizer = new Equalizer();
        equalizer.setEq(mAdapter.getData());
        int[] samples = equalizer.getSampleEQ();
        float[] gains = equalizer.getGainEQ();
        // Sound items take the values on their Music; other targets get them as a music filter on
        // the MediaObject, which then needs refresh to take effect.
        if (mSoundInfo != null) {
            Music music = mSoundInfo.getMusic();
            if (music != null) {
                music.setEqualizer(samples, gains);
            }
        } else {
            MediaObject media = getMedia();
            if (media != null) {
                media.setMusicFilter(samples, gains);
                media.refresh();
            }
        }
    }

    /**
     * Loads the target's bands, or ten flat bands when it has none.
     */
    private void refreshView() {
        // Setters can run before onCreateView, and then there is no adapter to fill yet.
        if (mAdapter == null) {
            return;
        }
        int[] samples = null;
        float[] gains = null;
        MediaObject media = getMedia();
        if (mSoundInfo != null) {
            Music music = mSoundInfo.getMusic();
            if (music != null) {
                samples = music.getSampleEQ();
                gains = music.getGainEQ();
            }
        } else if (media != null) {
            samples = media.getSampleEQ();
            gains = media.getGainEQ();
        }
        Equalizer equalizer = new Equalizer(1);
        // Stored values are used only when there are exactly ten samples; otherwise the defaults
        // of Equalizer(1) are shown.
        if (samples != null && gains != null && samples.length == 10) {
            equalizer.setMusicFilter(samples, gains);
        }
        EqualizerItem[] items = equalizer.getEq();
        mAdapter.addDataAll(items);
    }

    public void setSoundInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mCollageInfo = null;
        mMediaObject = null;
        refreshView();
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mSoundInfo = null;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        // Only the scene target follows scene changes; a chosen sound or picture-in-picture item
        // stays put.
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
            // Lets the next drag record a fresh undo step for this showing.
            mIsChange = false;
            switchScene();
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // Clearing every target means the next opening falls back to the current scene through
        // switchScene.
        mSoundInfo = null;
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }
}
