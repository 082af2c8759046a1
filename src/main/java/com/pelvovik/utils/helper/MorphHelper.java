/*
 * Decides whether the work contains an imported morph animation. It looks at the VideoOb tags on
 * every scene's media and at the CollageInfo entries in the picture-in-picture list. If one is
 * found, it takes the export frame rate from the SDK's export config and applies it to the
 * player's preview.
 */
package com.pelvovik.utils.helper;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.VideoOb;

import java.util.List;

/**
 * 导入的变形（morph）动画：其帧率在导入时写进导出配置，作品中还有变形动画时，
 * 预览和导出都要用这个帧率。
 */
public class MorphHelper {

    /**
     * @return 需要使用的帧率；作品中没有导入的变形动画时为 -1
     */
    public static int fixMorphFps(List<Scene> sceneList, PipSortList pipSortList, VirtualVideoView player) {
        if (!hasImportMorph(sceneList, pipSortList)) {
            return -1;
        }
        int fps = SdkEntry.getSdkService().getExportConfig().getVideoFrameRate();
        // A missing or zero export rate counts the same as no morph, so callers get -1 and keep
        // their own rate.
        if (fps <= 0) {
            return -1;
        }
        // The player is optional; without it the rate is only returned.
        if (player != null) {
            player.setPreviewFrameRate(fps);
        }
        return fps;
    }

    /**
     * 主轨媒体或画中画中是否有导入的变形动画
     */
    public static boolean hasImportMorph(List<Scene> sceneList, PipSortList pipSortList) {
        if (sceneList != null) {
            for (Scene scene : sceneList) {
                for (MediaObject mediaObject : scene.getAllMedia()) {
                    Object tag = mediaObject.getTag();
                    if (tag instanceof VideoOb && ((VideoOb) tag).isImportMorph()) {
                        return true;
                    }
                }
            }
        }
        if (pipSortList != null) {
            for (IPip pip : pipSortList) {
                if (pip instanceof CollageInfo && ((CollageInfo) pip).isImportMorph()) {
                    return true;
                }
            }
        }
        return false;
    }
}
