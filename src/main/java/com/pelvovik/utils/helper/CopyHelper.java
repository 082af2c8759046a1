/*
 * Copies the visual, audio and effect settings of mClipObject onto mediaObject, for example to
 * carry edits across to a new clip.
 */
package com.pelvovik.utils.helper;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

public class CopyHelper {
    public static void copy(MediaObject mediaObject,MediaObject mClipObject) {
        mediaObject.setClearImageDefaultAnimation(mClipObject.isClearImageDefaultAnimation());
        mediaObject.setBeautyValue(mClipObject.getBeautyValue());
        mediaObject.setAlpha(mClipObject.getAlpha());
        mediaObject.setShowAngle(mClipObject.getShowAngle());
        mediaObject.setFlipType(mClipObject.getFlipType());

        mediaObject.setMusicNsLevel(mClipObject.getMusicNsLevel());
        mediaObject.setMixFactor(mClipObject.getMixFactor());
        // Filter type and pitch are set together through the one setter.
        mediaObject.setMusicFilterType(mClipObject.getMusicFilterType(),mClipObject.getPitch());
        mediaObject.setAudioFadeIn(mClipObject.getAudioFadeIn());
        mediaObject.setAudioFadeOut(mClipObject.getAudioFadeOut());

        // Passes on the values the getters return: mask, blend, chroma key and correction.
        mediaObject.setMaskObject(mClipObject.getMaskObject());
        mediaObject.setBlendParameters(mClipObject.getBlendParameters());
        mediaObject.setChromaKey(mClipObject.getChromaKey());
        mediaObject.setCorrection(mClipObject.getCorrection());

        // A rejected filter list is only printed, so the settings after it are still copied.
        try {
			mediaObject.changeFilterList(mClipObject.getFilterList());
		} catch (InvalidArgumentException e) {
			e.printStackTrace();
		}
        // Corner points are copied only when the source is positioned by points rather than by a
        // rectangle.
        if (!mClipObject.isShowByRectF()) {
            mediaObject.setShowPointFs(mClipObject.getLt(), mClipObject.getRt(), mClipObject.getLb(), mClipObject.getRb());
        }

    }
}
