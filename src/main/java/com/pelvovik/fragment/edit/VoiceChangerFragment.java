/*
 * Applies a voice effect to one target: an audio clip (SoundInfo), a picture-in-picture media, or
 * the first media of the current scene. Effects are shown in a four-column grid. Choosing the
 * custom effect shows a pitch bar whose 0..100 progress becomes a 0..1 pitch. setMusic and
 * setCollageInfo each clear the other targets, and switchScene fills in the scene media only while
 * neither is set. saveStep records at most one undo step per showing, and refreshView reads the
 * type and pitch back from the target to set the checked item, the bar and the mask.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;

import com.pelvovik.R;
import com.pelvovik.activity.lite.adapter.ExtVoiceAdapter;
import com.pelvovik.databinding.FragmentEditVoiceChangerBinding;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * 变声：音频、画中画或当前场景的媒体；第一项为自定义音调
 */
public class VoiceChangerFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private FragmentEditVoiceChangerBinding mBinding;
    private ExtVoiceAdapter mAdapter;
    private ArrayList<MusicEffectInfo> mData;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    /**
     * True once an undo step has been saved during this showing, so later edits share it;
     * onHiddenChanged resets it when the panel is shown again.
     */
    private boolean mIsChange = false;

    public static VoiceChangerFragment newInstance() {
        return new VoiceChangerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditVoiceChangerBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.btnSure.setOnClickListener(v -> onBackPressed());
        mBinding.recyclerViewFilter.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new ExtVoiceAdapter(getContext());
        mAdapter.setEnableRepeatClick(true);
        mBinding.recyclerViewFilter.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((OnItemClickListener<MusicEffectInfo>) (position, item) -> {
            // The undo step is saved before the effect changes, so undo brings back the previous
            // effect.
            saveStep();
            // typeId holds the enum ordinal (initData builds it with ordinal()), so values()
            // indexed by it gives the type back.
            MusicFilterType type = MusicFilterType.values()[item.getTypeId()];
            if (type == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                mBinding.pitchParent.setVisibility(View.VISIBLE);
                // The custom effect takes its pitch from the bar's current position, e.g. progress
                // 40 gives 0.4; every other effect passes 0.
                apply(type, mBinding.sbarPitch.getProgress() / 100f);
            } else {
                mBinding.pitchParent.setVisibility(View.GONE);
                apply(type, 0);
            }
            // Playback is started so the chosen effect is heard at once.
            mListener.onVideoStart();
        });
        mData = initData();
        // -1 leaves no item checked here; refreshView then checks the target's current effect.
        mAdapter.addData(mData, -1);
        mBinding.sbarPitch.setMax(100);
        mBinding.sbarPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags apply a pitch, so setProgress in refreshView does not write
                    // back to the target.
                    apply(MusicFilterType.MUSIC_FILTER_CUSTOM, progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The undo step is saved when a drag starts, not on every progress change.
                saveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        switchScene();
        refreshView();
        return mRoot;
    }

    /**
     * Custom first; titles come from music_filter_titles (index 1 unused).
     */
    private ArrayList<MusicEffectInfo> initData() {
        ArrayList<MusicEffectInfo> list = new ArrayList<>();
        String[] values = getResources().getStringArray(R.array.music_filter_titles);
        // This array lines up index for index with the title array. The null at index 1 skips that
        // title, so after entry 0 the list position and title index differ: list item 1 is
        // MUSIC_FILTER_BOY with title values[2].
        MusicFilterType[] types = {MusicFilterType.MUSIC_FILTER_CUSTOM, null, MusicFilterType.MUSIC_FILTER_BOY,
                MusicFilterType.MUSIC_FILTER_GIRL, MusicFilterType.MUSIC_FILTER_MONSTER, MusicFilterType.MUSIC_FILTER_CARTOON,
                MusicFilterType.MUSIC_FILTER_REVERB, MusicFilterType.MUSIC_FILTER_ECHO, MusicFilterType.MUSIC_FILTER_ROOM,
                MusicFilterType.MUSIC_FILTER_DANCE, MusicFilterType.MUSIC_FILTER_KTV, MusicFilterType.MUSIC_FILTER_FACTORY,
                MusicFilterType.MUSIC_FILTER_ARENA, MusicFilterType.MUSIC_FILTER_ELECTRI};
        // Stops at the shorter of the two arrays, so a shorter title array drops the trailing
        // types.
        for (int i = 0; i < types.length && i < values.length; i++) {
            if (types[i] != null) {
                list.add(new MusicEffectInfo(values[i], types[i].ordinal()));
            }
        }
        return list;
    }

    private MediaObject getMedia() {
        // A pip's media comes first; otherwise this is the scene media, which may be null.
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        String txt = getString(R.string.edit_menu_voice_changer);
        // The step code passed depends on which target is set, checked in the same order as
        // apply().
        if (mSoundInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 34);
        } else if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 5);
        } else if (mMediaObject != null) {
            mListener.getParamHandler().onSaveStep(txt, 1);
        }
    }

    private void apply(MusicFilterType type, float pitch) {
        if (mSoundInfo != null) {
            // An audio clip takes the type and pitch directly, with no refresh call; the media
            // branch refreshes after the change.
            mSoundInfo.setMusicFilterType(type, pitch);
        } else {
            MediaObject media = getMedia();
            if (media != null) {
                media.setMusicFilterType(type, pitch);
                media.refresh();
            }
        }
    }

    private void refreshView() {
        if (mBinding == null || mAdapter == null) {
            return;
        }
        MusicFilterType type = MusicFilterType.MUSIC_FILTER_NORMAL;
        float pitch = 0;
        MediaObject media = getMedia();
        if (mSoundInfo != null) {
            type = mSoundInfo.getMusicFilterType();
            pitch = mSoundInfo.getMusicFilterFactor();
        } else if (media != null) {
            type = media.getMusicFilterType();
            pitch = media.getPitch();
        }
        // The mask covers the panel when there is nothing with sound to change: no audio clip, and
        // the media is either missing or an image.
        boolean mute = mSoundInfo == null && (media == null || media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
        mBinding.mask.setVisibility(mute ? View.VISIBLE : View.GONE);
        int checked = -1;
        // Keeps the last matching item; a null type leaves -1 and nothing checked.
        for (int i = 0; i < mData.size(); i++) {
            if (type != null && mData.get(i).getTypeId() == type.ordinal()) {
                checked = i;
            }
        }
        mAdapter.setChecked(checked);
        mBinding.pitchParent.setVisibility(type == MusicFilterType.MUSIC_FILTER_CUSTOM ? View.VISIBLE : View.GONE);
        // Pitch 0..1 back to bar progress, e.g. 0.35 becomes 35.
        mBinding.sbarPitch.setProgress(Math.round(pitch * 100));
    }

    public void setMusic(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        // Targets are exclusive, so setting a pip drops any audio clip or scene media.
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
        // An audio clip or pip set by the host stays the target when the scene changes.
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
            // Each showing starts a fresh undo step before the target is read again.
            mIsChange = false;
            switchScene();
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // Clearing the targets lets the next opening follow the current scene.
        mSoundInfo = null;
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }
}
