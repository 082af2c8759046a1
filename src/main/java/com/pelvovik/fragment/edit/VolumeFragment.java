/*
 * Sets the volume and the audio fade-in and fade-out for one target: an audio clip, a
 * picture-in-picture media, a sticker, or the first media of the current scene. Two pages, volume
 * and fade, are switched by the two buttons. The volume bar runs 0..100 and the fade bars count
 * tenths of a second. One seek bar listener serves all three bars, and apply(bar) decides from the
 * bar which property to write. Stickers have only a volume, so the page menu is hidden for them.
 * saveStep records one undo step per showing, and refreshView copies the target's values back into
 * the bars.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditVolumeBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

/**
 * 音量与淡入淡出：音频、画中画、贴纸（带声音）或当前场景的媒体
 */
public class VolumeFragment extends BaseFragment {
    /**
     * Range of the volume bar, and the volume shown when there is no target.
     */
    private static final int MAX_VOLUME = 100;
    /** Fade bars in 0.1 s steps, up to 10 s. */
    private static final int MAX_FADE = 100;

    private VideoHandlerListener mListener;
    private FragmentEditVolumeBinding mBinding;
    private int mMode = 0;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private StickerInfo mStickerInfo;
    private MediaObject mMediaObject;
    private boolean mIsChange = false;

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditVolumeBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.btnVolume.setOnClickListener(v -> showPage(false));
        mBinding.btnFadeInOut.setOnClickListener(v -> showPage(true));
        mBinding.sbFactor.setMax(MAX_VOLUME);
        mBinding.sbVolumeIn.setMax(MAX_FADE);
        mBinding.sbVolumeOut.setMax(MAX_FADE);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The number label follows the volume bar on every change, including setProgress
                // calls from refreshView.
                if (seekBar == mBinding.sbFactor) {
                    mBinding.tvVolume.setText(String.valueOf(progress));
                }
                // Only user drags write to the target, so refreshView's setProgress calls do not.
                if (fromUser) {
                    apply(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // One undo step at the start of a drag, and only the first in each showing.
                saveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mBinding.sbFactor.setOnSeekBarChangeListener(listener);
        mBinding.sbVolumeIn.setOnSeekBarChangeListener(listener);
        mBinding.sbVolumeOut.setOnSeekBarChangeListener(listener);
        showPage(false);
        switchScene();
        refreshView();
        return mRoot;
    }

    /**
     * true shows the fade page, false the volume page; the matching button is marked selected.
     */
    private void showPage(boolean fade) {
        mBinding.llVolume.setVisibility(fade ? View.GONE : View.VISIBLE);
        mBinding.fadeInOut.setVisibility(fade ? View.VISIBLE : View.GONE);
        mBinding.btnVolume.setSelected(!fade);
        mBinding.btnFadeInOut.setSelected(fade);
    }

    private MediaObject getMedia() {
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        String txt = getString(R.string.edit_menu_volume);
        if (mSoundInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 34);
        } else if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 5);
        } else if (mStickerInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 31);
        } else if (mMediaObject != null) {
            mListener.getParamHandler().onSaveStep(txt, 1);
        }
    }

    private void apply(SeekBar bar) {
        int volume = mBinding.sbFactor.getProgress();
        // Fade bars count tenths of a second, e.g. progress 25 gives 2.5 s.
        float fadeIn = mBinding.sbVolumeIn.getProgress() / 10f;
        float fadeOut = mBinding.sbVolumeOut.getProgress() / 10f;
        if (mSoundInfo != null) {
            // The volume bar changes only the mix factor; either fade bar writes both fades, since
            // both are read from their bars.
            if (bar == mBinding.sbFactor) {
                mSoundInfo.setMixFactor(volume);
            } else {
                mSoundInfo.setAudioFadeIn(fadeIn);
                mSoundInfo.setAudioFadeOut(fadeOut);
            }
        } else if (mStickerInfo != null) {
            if (bar == mBinding.sbFactor) {
                mStickerInfo.setMixFactor(volume);
                // A sticker is refreshed through the editor, unlike media, which refreshes itself.
                mListener.getEditor().refresh();
            }
        } else {
            MediaObject media = getMedia();
            if (media == null) {
                return;
            }
            if (bar == mBinding.sbFactor) {
                media.setMixFactor(volume);
            } else {
                media.setAudioFadeIn(fadeIn);
                media.setAudioFadeOut(fadeOut);
            }
            // The media is refreshed after either kind of change.
            media.refresh();
        }
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        // Defaults when no target is found: full volume and no fades.
        int volume = MAX_VOLUME;
        float fadeIn = 0;
        float fadeOut = 0;
        boolean mute = false;
        if (mSoundInfo != null) {
            volume = mSoundInfo.getMixFactor();
            fadeIn = mSoundInfo.getAudioFadeIn();
            fadeOut = mSoundInfo.getAudioFadeOut();
        } else if (mStickerInfo != null) {
            volume = mStickerInfo.getVolume();
        } else {
            MediaObject media = getMedia();
            if (media != null) {
                volume = media.getMixFactor();
                fadeIn = media.getAudioFadeIn();
                fadeOut = media.getAudioFadeOut();
                // An image has no sound, so the mask covers the controls.
                mute = media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
            }
        }
        // Stickers carry only a volume, so the fade page is hidden for them.
        mBinding.menu.setVisibility(mStickerInfo != null ? View.GONE : View.VISIBLE);
        if (mStickerInfo != null) {
            showPage(false);
        }
        mBinding.mask.setVisibility(mute ? View.VISIBLE : View.GONE);
        mBinding.sbFactor.setProgress(volume);
        mBinding.tvVolume.setText(String.valueOf(volume));
        // Seconds back to bar progress, e.g. 2.5 s becomes 25.
        mBinding.sbVolumeIn.setProgress(Math.round(fadeIn * 10));
        mBinding.sbVolumeOut.setProgress(Math.round(fadeOut * 10));
    }

    /**
     * Targets are exclusive; mode is the editor's data mode.
     */
    public void setMode(int mode, SoundInfo soundInfo) {
        // Stores the mode and the audio clip, then clears every other target.
        mMode = mode;
        mSoundInfo = soundInfo;
        mCollageInfo = null;
        mStickerInfo = null;
        mMediaObject = null;
        refreshView();
    }

    /**
     * Same as the SoundInfo overload, but the pip becomes the only target.
     */
    public void setMode(int mode, CollageInfo collageInfo) {
        mMode = mode;
        mCollageInfo = collageInfo;
        mSoundInfo = null;
        mStickerInfo = null;
        mMediaObject = null;
        refreshView();
    }

    /**
     * A sticker becomes the only target; refreshView then hides the fade page menu.
     */
    public void setSticker(int mode, StickerInfo stickerInfo) {
        mMode = mode;
        mStickerInfo = stickerInfo;
        mSoundInfo = null;
        mCollageInfo = null;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        // A target set by the host stays in place when the scene changes.
        if (mSoundInfo != null || mCollageInfo != null || mStickerInfo != null || mListener == null) {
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
        mStickerInfo = null;
        mMediaObject = null;
        return -1;
    }
}
