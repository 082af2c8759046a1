/*
 * Static helpers that push editor data held by EditDataHandler into a VirtualVideo engine
 * instance: picture-in-picture layers, the watermark, audio tracks and main-track effects.
 * loadPreview and loadExport add layers to a freshly built video and then call loadAudio, while
 * loadPreviewCopy first adds scene.copy() results before doing the same. The remaining methods
 * add, update or remove single layers or the watermark on a video that is already loaded. Engine
 * argument errors raised for music and effects are logged and skipped instead of being thrown.
 */
package com.pelvovik.manager;

import android.util.Log;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.SoundInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 把编辑数据交给引擎（VirtualVideo）：画中画层级、配乐与音效、水印、特效。
 * The main-track scenes are added by the caller (loadPreviewCopy adds copies itself).
 */
public class DataManager {

    private static final String TAG = "DataManager";

    /**
     * 完整加载（新建的 VirtualVideo）
     */
    public static final int MODE_ALL = 0;

    /**
     * 加载画中画、音频与水印
     *
     * @param mode   MODE_ALL 全部；其它只重新加载音频
     * @param export 是否用于导出
     */
    public static void loadPreview(VirtualVideo video, EditDataHandler handler, int mode, boolean export) {
        // A null video or handler makes the whole call a no-op, so neither layers nor audio are
        // touched.
        if (video == null || handler == null) {
            return;
        }
        // Any mode other than MODE_ALL skips layers and watermark and only reloads audio, leaving
        // the existing layers as they are.
        if (mode == MODE_ALL) {
            video.enablePIPMode(true);
            // Layers are added in getPipSortList order, and entries without an engine pip object
            // are skipped.
            for (IPip pip : handler.getPipSortList()) {
                if (pip.getPip() != null) {
                    video.addPip(pip.getPip());
                }
            }
            CollageInfo watermark = handler.getWatermark();
            if (watermark != null) {
                insertWatermark(video, watermark);
            }
        }
        // Audio is reloaded in every mode.
        loadAudio(video, handler);
    }

    /**
     * 场景副本加画中画等（截图、GIF 等另建的 VirtualVideo）
     */
    public static void loadPreviewCopy(VirtualVideo video, List<Scene> scenes, EditDataHandler handler, boolean export) {
        // Float.MAX_VALUE as endTime means every scene is added.
        loadPreviewCopy(video, scenes, handler, export, Float.MAX_VALUE);
    }

    /**
     * @param endTime 只加开始时间在此之前的片段（秒）
     */
    public static void loadPreviewCopy(VirtualVideo video, List<Scene> scenes, EditDataHandler handler, boolean export, float endTime) {
        // A null handler still adds the scenes; loadPreview then returns early, so the copy gets
        // no layers and no audio.
        if (video == null || scenes == null) {
            return;
        }
        // start is the summed duration in seconds of the scenes already added, so the scene that
        // crosses endTime is still included. Example: durations 3, 4, 5 with endTime 6 add the
        // scenes at starts 0 and 3, and start 7 breaks before the third.
        float start = 0;
        for (Scene scene : scenes) {
            if (start > endTime) {
                break;
            }
            // The video receives a copy of the Scene, not the caller's object.
            video.addScene(scene.copy());
            start += scene.getDuration();
        }
        loadPreview(video, handler, MODE_ALL, export);
    }

    /**
     * 导出：画中画、音频；isWatermark 为 false 时不加水印
     *
     * @param coverDuration 片头封面的时长（秒，已计入编辑数据）
     */
    public static void loadExport(VirtualVideo video, EditDataHandler handler, float coverDuration, boolean isWatermark) {
        if (video == null || handler == null) {
            return;
        }
        // Follows the MODE_ALL path of loadPreview, except that the watermark is added only when
        // isWatermark is true.
        video.enablePIPMode(true);
        for (IPip pip : handler.getPipSortList()) {
            if (pip.getPip() != null) {
                video.addPip(pip.getPip());
            }
        }
        CollageInfo watermark = handler.getWatermark();
        if (isWatermark && watermark != null) {
            insertWatermark(video, watermark);
        }
        loadAudio(video, handler);
    }

    /**
     * 重新加载全部音频：配乐、音效、录音与配音
     */
    public static void loadAudio(VirtualVideo video, EditDataHandler handler) {
        // Unlike the other helpers there is no null check here, so video and handler must be
        // non-null. Existing music is cleared first, then every track from getSoundList is added
        // again.
        video.clearMusic();
        // The loop iterates a local list built from getSoundList rather than the handler's own
        // list.
        List<SoundInfo> all = new ArrayList<>();
        all.addAll(handler.getSoundList());
        for (SoundInfo info : all) {
            if (info.getMusic() == null) {
                continue;
            }
            // A track the engine rejects is logged with its path and skipped, so the remaining
            // tracks still load.
            try {
                video.addMusic(info.getMusic());
            } catch (InvalidArgumentException e) {
                Log.e(TAG, "loadAudio: " + info.getPath() + " " + e.getMessage());
            }
        }
    }

    /**
     * 主轨特效
     */
    public static void loadEffects(VirtualVideo video, List<EffectInfo> list) {
        if (video == null || list == null) {
            return;
        }
        // An effect the engine rejects is logged and skipped, and the rest are still added.
        for (EffectInfo info : list) {
            try {
                video.addEffect(info);
            } catch (InvalidArgumentException e) {
                Log.e(TAG, "loadEffects: " + e.getMessage());
            }
        }
    }

    /**
     * 加入画中画，放在 insertAt 之前；insertAt 为 null 放在最上面
     */
    public static void upInsertCollage(VirtualVideo video, CollageInfo info, IPip insertAt) {
        // Nothing is added without a video, an info or an engine pip; a null insertAt is passed to
        // addPip as null.
        if (video == null || info == null || info.getPip() == null) {
            return;
        }
        video.addPip(info.getPip(), insertAt == null ? null : insertAt.getPip());
    }

    public static void upInsertCollage(VirtualVideo video, CollageInfo info) {
        upInsertCollage(video, info, null);
    }

    /**
     * 画中画有改动后更新
     */
    public static void updateCollage(VirtualVideo video, List<CollageInfo> list) {
        if (video == null || list == null) {
            return;
        }
        // Each collage that has an engine pip is pushed with updatePip, and those without one are
        // skipped.
        for (CollageInfo info : list) {
            if (info.getPip() != null) {
                video.updatePip(info.getPip());
            }
        }
    }

    public static void removeCollage(VirtualVideo video, CollageInfo info) {
        removeCollage(video, info, true);
    }

    /**
     * @param refresh 是否立即刷新画面
     */
    public static void removeCollage(VirtualVideo video, CollageInfo info, boolean refresh) {
        if (video == null || info == null || info.getPip() == null) {
            return;
        }
        // refresh is handed to the engine; the list variant passes false for every item.
        video.deletePIP(info.getPip(), refresh);
    }

    public static void removeCollage(VirtualVideo video, List<CollageInfo> list) {
        if (list == null) {
            return;
        }
        // Items are removed one by one without a refresh in between; a null video makes each call
        // return at the single-item check.
        for (CollageInfo info : list) {
            removeCollage(video, info, false);
        }
    }

    public static void insertWatermark(VirtualVideo video, CollageInfo watermark) {
        if (video == null || watermark == null) {
            return;
        }
        // The engine watermark is set from the collage's MediaObject, and updateWatermark simply
        // calls this again with the new collage.
        video.setWatermark(watermark.getMediaObject());
    }

    public static void updateWatermark(VirtualVideo video, CollageInfo watermark) {
        insertWatermark(video, watermark);
    }

    public static void removeWatermark(VirtualVideo video, CollageInfo watermark) {
        if (video == null) {
            return;
        }
        // The cast selects the MediaObject overload of setWatermark for the null argument.
        video.setWatermark((MediaObject) null);
    }
}
