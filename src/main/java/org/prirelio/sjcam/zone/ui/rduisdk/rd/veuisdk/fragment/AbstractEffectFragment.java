package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.dalrivio.publik.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Base of the effect panels: the host (IEffectHandler) plays the video and keeps the effects.
 */
public abstract class AbstractEffectFragment extends BaseFragment {

    /**
     * Host of an effect panel.
     */
    public interface IEffectHandler {
        VirtualVideoView getPlayer();

        VirtualVideo getSnapVideo();

        ArrayList<EffectInfo> getEffectInfos();

        /**
         * Applies the effects without rebuilding the video.
         */
        void updateEffects(ArrayList<EffectInfo> effects);

        /**
         * Applies the effects by rebuilding the video, then goes to currentPosition (ms).
         */
        void updateEffectsReload(ArrayList<EffectInfo> effects, int currentPosition);

        void onEffectBackToMain();

        void onEffectSure(ArrayList<EffectInfo> effects);

        /**
         * The only clip when it is a video (for reverse effects), else null.
         */
        MediaObject getReverseMediaObjcet();

        boolean enableMultiEffect();

        boolean isPlaying();

        void start();

        void pause();

        void seekTo(int msec);

        int getDuration();

        int getCurrentPosition();
    }

    protected IEffectHandler mEffectHandler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mEffectHandler = (IEffectHandler) context;
    }
}
