/*
 * Sets the opacity of one target with a 0–100 bar mapped to 0..1. The host activity, cast to
 * VideoHandlerListener in onAttach, supplies the current scene, the editor and the undo handler. A
 * picture-in-picture or sticker given by the caller is the target; otherwise switchScene takes the
 * first media of the current scene. The first drag per showing saves an undo step before setAlpha
 * writes the value, and refreshView reads the target's alpha back into the bar whenever the target
 * or visibility changes.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditAlphaBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.StickerInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * 不透明度：画中画、贴纸或当前场景的媒体
 */
public class AlphaFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private FragmentEditAlphaBinding mBinding;
    private CollageInfo mCollageInfo;
    private StickerInfo mStickerInfo;
    private MediaObject mMediaObject;
    /**
     * Reset in onHiddenChanged, so each showing records at most one undo step however many drags
     * follow.
     */
    private boolean mIsChange = false;

    public static AlphaFragment newInstance() {
        return new AlphaFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditAlphaBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        // Progress is alpha times 100, e.g. 40 stands for 0.4.
        mBinding.sbAlpha.setMax(100);
        mBinding.sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back; the setProgress calls in refreshView would otherwise
                // rewrite the value and refresh the target.
                if (fromUser) {
                    setAlpha(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saving at touch start records the value before the first change of the drag.
                saveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A pip or sticker set before the view existed was not shown yet, because refreshView
        // skips while mBinding is null; this picks it up, or falls back to the scene media.
        switchScene();
        refreshView();
        return mRoot;
    }

    /**
     * Only the first change per showing saves an undo step, before the value changes.
     */
    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        String txt = getString(R.string.edit_menu_alpha);
        if (mCollageInfo != null) {
            // Each target kind passes its own step code: 5 for a pip, 31 for a sticker, 1 for
            // scene media.
            mListener.getParamHandler().onSaveStep(txt, 5);
        } else if (mStickerInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 31);
        } else if (mMediaObject != null) {
            mListener.getParamHandler().onSaveStep(txt, 1);
        }
    }

    private void setAlpha(float alpha) {
        if (mCollageInfo != null) {
            mCollageInfo.getMediaObject().setAlpha(alpha);
            mCollageInfo.getMediaObject().refresh();
        } else if (mStickerInfo != null) {
            mStickerInfo.setAlpha(alpha);
            // A sticker is redrawn by refreshing the whole editor, while the media targets refresh
            // themselves.
            mListener.getEditor().refresh();
        } else if (mMediaObject != null) {
            mMediaObject.setAlpha(alpha);
            mMediaObject.refresh();
        }
    }

    private float getAlpha() {
        if (mCollageInfo != null) {
            return mCollageInfo.getMediaObject().getAlpha();
        } else if (mStickerInfo != null) {
            return mStickerInfo.getAlpha();
        } else if (mMediaObject != null) {
            return mMediaObject.getAlpha();
        }
        // With no target the bar shows full opacity, 100.
        return 1f;
    }

    private void refreshView() {
        if (mBinding != null) {
            // Rounded, so 0.333 shows as 33.
            mBinding.sbAlpha.setProgress(Math.round(getAlpha() * 100));
        }
    }

    /**
     * Targets are exclusive: setting one clears the others.
     */
    public void setPip(CollageInfo info) {
        mCollageInfo = info;
        mStickerInfo = null;
        mMediaObject = null;
        refreshView();
    }

    public void setSticker(StickerInfo info) {
        mStickerInfo = info;
        mCollageInfo = null;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        // A pip or sticker target stays across scene switches; before onAttach there is no
        // listener to ask.
        if (mCollageInfo != null || mStickerInfo != null || mListener == null) {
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
            // A new showing may save a new undo step and shows the target's current value.
            mIsChange = false;
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // Targets are cleared so a later switchScene can pick the scene media again.
        mCollageInfo = null;
        mStickerInfo = null;
        mMediaObject = null;
        return -1;
    }
}
