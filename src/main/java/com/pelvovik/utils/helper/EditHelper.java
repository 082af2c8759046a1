/*
 * Helpers that change a timeline held in a VirtualVideo. createFreezePath renders one frame of a
 * scene to a temporary JPEG, and createMediaFreeze wraps such an image path in a MediaObject.
 * replacePipMedia reinserts a collage just before the next entry in the handler's sorted
 * picture-in-picture list. updateEffectOnPip points every effect bound to a collage at a new media
 * object and pushes each changed effect to the video.
 */
package com.pelvovik.utils.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class EditHelper {

    //获取冻帧图片
    public static String createFreezePath(Context context, float freezeTime, Scene generateScene, float time) {
        SdkEntry.getSdkService().getExportConfig().getVideoMinSide();

        // The bitmap takes the size of the scene's first media, so the scene must hold at least
        // one media item; the snapshot is drawn into this buffer.
        Bitmap bitmap = Bitmap.createBitmap(generateScene.getAllMedia().get(0).getWidth(), generateScene.getAllMedia().get(0).getHeight(), Bitmap.Config.ARGB_8888);
        VirtualVideo virtualVideo = new VirtualVideo();
        virtualVideo.addScene(generateScene);
        String path = null;
        // The file is written only when the snapshot succeeds; otherwise the method returns null,
        // and callers must handle that.
        if (virtualVideo.getSnapshot(context, time, bitmap, true)) {
            path = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
            BitmapUtils.saveBitmapToFile(bitmap, path);
        }
        // The bitmap is recycled in both cases, because only the saved file is kept.
        bitmap.recycle();

        return path;
    }

    //替换合成器中的媒体
    public static void replacePipMedia(EditDataHandler dataHandler, CollageInfo collageInfo, VirtualVideo mVirtualVideo) {
        int position = dataHandler.getPipSortList().indexOf(collageInfo);
        IPip iPip = null;
        // A following entry is looked up only when one exists; for the last entry, or a collage
        // not in the list, iPip stays null for upInsertCollage.
        if (position >= 0 && position < dataHandler.getPipSortList().size() - 1) {
            PipSortList pipSortList = dataHandler.getPipSortList();
            iPip = pipSortList.get(position + 1);
        }

        DataManager.upInsertCollage(mVirtualVideo, collageInfo, iPip);
    }

    //更新绑定到该画中画的特效媒体
    public static void updateEffectOnPip(ArrayList<ExtEffectInfo> mExtEffectInfoList, MediaObject mediaObject, CollageInfo bindCollage, VirtualVideo mVirtualVideo) {
        // A null or empty effect list is a no-op.
        if (mExtEffectInfoList != null && mExtEffectInfoList.size() > 0) {
            int id = bindCollage.getId();

            List<ExtEffectInfo> extEffectInfos = new ArrayList<>();
            for (ExtEffectInfo extEffectInfo : mExtEffectInfoList) {
                MediaObject pipMediaobject = extEffectInfo.getPIPMediaobject();
                if (pipMediaobject == null)
                    continue;

                EffectsTag effectsTag = (EffectsTag) extEffectInfo.getTag();

                // An effect without a tag is matched by its current picture-in-picture media id
                // against the collage id; a tagged effect is matched by the pip id stored in its
                // tag.
                if (effectsTag == null) {
                    if (pipMediaobject.getId() == id) {
                        extEffectInfo.setPIPMediaobject(mediaObject);
                        extEffectInfos.add(extEffectInfo);
                    }
                    continue;
                }

                int pipId = effectsTag.getPipId();
                if (pipId == bindCollage.getId()) {

                    extEffectInfo.setPIPMediaobject(mediaObject);
                    extEffectInfos.add(extEffectInfo);
                }
            }

            if(extEffectInfos.size()>0) {
                // Effects are collected first and pushed to the video afterwards, so updatePip
                // runs once for each rebound effect.
                for (ExtEffectInfo extEffectInfo : extEffectInfos) {
                    mVirtualVideo.updatePip(extEffectInfo);
                }
            }
        }
    }

    public static MediaObject createMediaFreeze(String freeze) {
        MediaObject mediaObject=null;
        try {
            // On an invalid path the exception is printed and null is returned. A valid image gets
            // an intrinsic duration of 3 and has its default image animation cleared.
            mediaObject = new MediaObject(freeze);
            mediaObject.setIntrinsicDuration(3);
            mediaObject.setClearImageDefaultAnimation(true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        return mediaObject;
    }
}
