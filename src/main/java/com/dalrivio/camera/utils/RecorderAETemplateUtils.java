/*
 * Applies an AE template to the camera recorder. load() binds the camera media as the template's
 * only media object, then takes the template's fragment info either from an asynchronous
 * AEFragmentUtils load of its data path or from the info it already holds. After that it calls
 * changeAETemplate and notifies the listener. changeAETemplate clears recorder resources and adds
 * the fragment, background media, blend effects and repeating music. recycle() clears resources
 * and particle effects.
 */
package com.dalrivio.camera.utils;

import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.Log;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BackgroundMedia;

import java.util.Collections;

public class RecorderAETemplateUtils {

    private static final String TAG = "RecorderAETemplateUtils";

    /**
     * Reports the outcome of load(): the prepared template on success, or an error message on
     * failure.
     */
    public interface LoadListener {
        void onLoadComplete(AETemplateInfo aeTemplateInfo);

        void onLoadFailed(String err);
    }

    public static void load(AETemplateInfo aeTemplateInfo, LoadListener listener) {
        // With no template or no data path, the recorder is only reset through changeAETemplate,
        // and the listener is not called at all.
        if (aeTemplateInfo == null || TextUtils.isEmpty(aeTemplateInfo.getDataPath())) {
            changeAETemplate(aeTemplateInfo);
            return;
        }
        if (aeTemplateInfo.getAEFragmentInfo() == null) {
            // The camera media is set before the fragment loads, in both branches, so the
            // template's media list always holds exactly the camera feed.
            aeTemplateInfo.setMediaObjects(Collections.singletonList(RecorderCore.getCameraMedia()));
            try {
                // Completion arrives through this callback, which applies the template and then
                // notifies the listener. The listener may be null in either case.
                AEFragmentUtils.load(aeTemplateInfo.getDataPath(), new AEFragmentUtils.AEFragmentListener() {
                    @Override
                    public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                        aeTemplateInfo.setAEFragmentInfo(false, aeFragmentInfo);
                        changeAETemplate(aeTemplateInfo);
                        if (listener != null) {
                            listener.onLoadComplete(aeTemplateInfo);
                        }
                    }

                    @Override
                    public void onLoadFailed(int errCode, String errInfo) {
                        Log.e(TAG, "Load ae template failed.code:" + errCode + ",info:" + errInfo);
                        if (listener != null) {
                            listener.onLoadFailed(errInfo);
                        }
                    }
                });
            } catch (InvalidArgumentException e) {
                if (listener != null) {
                    listener.onLoadFailed(e.getMessage());
                }
            }
        } else {
            aeTemplateInfo.setMediaObjects(Collections.singletonList(RecorderCore.getCameraMedia()));
            // The template's own fragment info is passed back through setAEFragmentInfo with the
            // same flag used in the asynchronous branch, so both paths prepare the template the
            // same way before applying it.
            aeTemplateInfo.setAEFragmentInfo(false, aeTemplateInfo.getAEFragmentInfo());
            changeAETemplate(aeTemplateInfo);
            if (listener != null) {
                listener.onLoadComplete(aeTemplateInfo);
            }
        }
    }

    public static void recycle() {
        // Uses false, the same flag changeAETemplate passes for a null template, and additionally
        // removes particle effects.
        RecorderCore.clearAllResource(false);
        RecorderCore.clearParticleEffects();
    }

    public static void changeAETemplate(AETemplateInfo aeTemplateInfo) {
        // The flag is true whenever a template is given, even one without fragment info. In that
        // case resources are cleared and nothing is added.
        RecorderCore.clearAllResource(aeTemplateInfo != null);
        if (aeTemplateInfo != null && aeTemplateInfo.getAEFragmentInfo() != null) {
            RecorderCore.addAEFragment(aeTemplateInfo.getAEFragmentInfo());

            for (BackgroundMedia it : aeTemplateInfo.getBackground()) {
                MediaObject mediaObject = it.toMediaObject();
                // Every background media object and blend effect is set to force software decoding
                // before it is added.
                mediaObject.setForceSWDecoder(true);
                RecorderCore.addBackgroundMediaObject(mediaObject);
            }

            for (BlendEffectObject it : aeTemplateInfo.getBlendEffectObject()) {
                it.setForceSWDecoder(true);
                RecorderCore.addBlendEffect(it);
            }

            Music music = aeTemplateInfo.getMusic();
            if (music != null) {
                //ae模板音乐必须重复
                music.setEnableRepeat(true);
                RecorderCore.addMusic(music);
            }
        }
    }
}
