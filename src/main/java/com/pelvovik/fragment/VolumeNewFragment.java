/*
 * A volume panel for one media object, taken from the first media of a Scene or from a
 * CollageInfo. Seek bar drags are turned into a 0–100 value and written to both the media's
 * VideoOb tag and its mix factor. setScene and setCollageInfo may be called before or after the
 * view exists; init() applies whichever was stored when the view is created. A mask covers the
 * panel while no source is set, and closing clears the sources and calls the listener's onSure.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

public class VolumeNewFragment extends BaseFragment {


    public static VolumeNewFragment newInstance() {

        return new VolumeNewFragment();
    }

    private MediaObject mMediaObject;
    private CollageInfo mCollageInfo;
    private Scene mScene;
    private View mMask;
    private ExtSeekBar2 mSbVolume;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_volume_new, container, false);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        $(R.id.ivClose).setOnClickListener(v -> onBackPressed());
        ((TextView)$(R.id.tvTitle)).setText(R.string.edit_menu_volume);
        initView();
        init();
        return mRoot;
    }

    private void init() {
        // A stored scene wins over a collage; with neither set, the mask is shown.
        if (mScene != null) {
            mMediaObject = mScene.getAllMedia().get(0);
            // The seek bar gets proportion 1 and starts at the media's current mix factor.
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        } else if (mCollageInfo != null) {
            mMediaObject = mCollageInfo.getMediaObject();
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        } else {
            mMask.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mSbVolume = $(R.id.sb_volume);
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mMediaObject != null) {
                    // Scales progress to a percentage, for example 50 of a max of 200 gives 25;
                    // the cast drops any fraction.
                    int volumeValue = (int) ((progress * 1.0f / seekBar.getMax()) * 100);
                    VideoOb ob = (VideoOb) mMediaObject.getTag();
                    // The first change to media without a tag creates a VideoOb from its path and
                    // attaches it, so later changes reuse it.
                    if (ob == null) {
                        ob = VideoOb.createVideoOb(mMediaObject.getMediaPath());
                        mMediaObject.setTag(ob);
                    }

                    ob.setMixFactor(volumeValue);
                    mMediaObject.setMixFactor(volumeValue);
                    // refresh is called after both mix factors are set so the new volume takes
                    // effect.
                    mMediaObject.refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag asks the listener to pause playback.
                if (mListener != null) {
                    mListener.onPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mMask=$(R.id.mask);
    }

    public void setScene(Scene scene) {
        // A null scene only shows the mask; the earlier scene and media object stay stored.
        if (scene == null) {
            if(mMask!=null)
                mMask.setVisibility(View.VISIBLE);
            return;
        }
        mScene = scene;
        mMediaObject = mScene.getAllMedia().get(0);
        // Before the view exists only the fields are stored; init() loads the seek bar later.
        if (mSbVolume != null) {
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        }
        if(mMask!=null)
            mMask.setVisibility(View.GONE);
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        if (collageInfo == null) {
            if (mMask!=null)
                mMask.setVisibility(View.VISIBLE);
            return;
        }
        mCollageInfo = collageInfo;
        mMediaObject = mCollageInfo.getMediaObject();
        if (mSbVolume != null) {
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        }
        if(mMask!=null)
            mMask.setVisibility(View.GONE);
    }

    @Override
    public int onBackPressed() {
        // Both sources are cleared, so the next view shows the mask until a source is set again;
        // the method always returns -1.
        mScene=null;
        mCollageInfo=null;
        if (mListener != null)
            mListener.onSure();
        return -1;
    }

    private OnVolumeListener mListener;

    public void setListener(OnVolumeListener listener) {
        mListener = listener;
    }

    public interface OnVolumeListener {
        void onPause();

        void onSure();

        void applyAll(int value);
    }
}
