/*
 * Declares keyframe operations for each editable element kind: media, music, filters, stickers,
 * text, effects, magnifiers, text templates, picture-in-picture and MO items. Each add method
 * takes the element plus an isPreview flag. Each progress method takes a current position, the
 * element and the on-screen drag view that shows it, so the view and the model are passed
 * together.
 */
package com.pelvovik.listener;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.Music;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;

import java.util.List;

/***
 * 关键帧 handler接口
 */
public interface VideoKeyframeHandlerListener {

    /**
     * Media is the only add method that also takes an int[] indexTime alongside its object.
     */
    void addKeyframeMedia(MediaObject mediaObject, int[] indexTime, boolean isPreview);

    void addKeyframeMusic(SoundInfo soundInfo, boolean isPreview);

    /**
     * Overload taking the library's Music type instead of the app's SoundInfo.
     */
    void addKeyframeMusic(Music music, boolean isPreview);

    void addKeyframeFilter(List<EffectInfo> effectInfos, boolean isPreview);

    void addKeyframeSticker(StickerInfo stickerInfo, boolean isPreview);

    void addKeyframeWordExt(WordBaseExt wordExt, boolean isPreview);

    void addKeyframeEffect(ExtEffectInfo extEffectInfo, boolean isPreview);

    void addKeyframeMagnifier(MagnifierEffectInfo magnifierEffectInfo, boolean isPreview);

    void addKeyframeWordTemplate(WordTemplateInfo wordTemplateInfo, boolean isPreview);

    void addKeyframePIP(CollageInfo collageInfo, boolean isPreview);

    void addKeyframeMoInfo(MOInfo moInfo, boolean isPreview);

    /**
     * Like addKeyframeMedia, the media progress call carries indexTime and uses the media-specific
     * EditDragMediaView.
     */
    void setMediaProgress(int currentPos, MediaObject mediaPlayer, int[] indexTime, EditDragMediaView editDragView);

    void setStickerProgress(int currentPos, EditDragView editDragView, StickerInfo stickerInfo);

    /**
     * Sticker overload for a FaceView instead of an EditDragView; its position argument is named
     * i.
     */
    void setStickerProgress(int i, FaceView faceView, StickerInfo stickerInfo);

    void setWordExtProgress(int currentPos, EditDragView editDragView, WordBaseExt textInfo);

    void setMagnifierProgress(int currentPos, EditDragView editDragView, MagnifierEffectInfo info);

    void setPIPProgress(int currentPos, CollageInfo collageInfo, EditDragMediaView editDragView);

    void setMoInfoProgress(int currentPos, EditDragView editDragView, MOInfo moInfo);
}
