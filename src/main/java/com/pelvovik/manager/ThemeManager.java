/*
 * Applies the current theme's Material to the scene list and keeps it in step as scenes are added,
 * deleted, resized or split. setTheme works out which scenes the theme added by comparing scene
 * identifiers before and after theming, and records them in the singleton's mThemeScenes.
 * cancelTheme later uses that record to remove those scenes and their duration, and it also strips
 * every theme-tagged effect, collage, caption, sticker, filter, doodle, mask and particle from the
 * handler. Every other method looks up the Material through getMaterial and hands the work to it.
 */
package com.pelvovik.manager;

import com.alvaza.models.Scene;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.theme.Material;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主题：把当前主题（EditDataHandler.getThemeInfo 的 Material）套到片段上，并在片段增删改拆时跟着更新。
 * Scenes the theme itself adds (head and foot) are remembered, so cancelTheme can take them out again.
 */
public class ThemeManager {

    /**
     * setTheme, addSceneList and deleteScene call onEnd whether or not a theme was applied.
     */
    public interface OnThemeCallback {
        EditDataHandler getParamHandler();

        List<Scene> getSceneList();

        void onEnd();
    }

    private static ThemeManager instance;

    /**
     * Scenes added to the timeline by the theme (head and foot), by identifier.
     */
    private final ArrayList<String> mThemeScenes = new ArrayList<>();

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    private ThemeManager() {
    }

    /**
     * The material of the current theme, null without a theme. A theme read just now gets a
     * material made from its template (duration in seconds, theme id).
     */
    private Material getMaterial(EditDataHandler handler) {
        // A null handler, or a handler with no theme, yields null, and each caller then skips its
        // work.
        ThemeData td = handler == null ? null : handler.getThemeInfo();
        if (td == null) {
            return null;
        }
        Material material = td.getMaterial();
        // The Material is created on first use and stored back into ThemeData, so later calls
        // reuse the same object. Without a template read, the duration is 0.
        if (material == null) {
            TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
            material = new Material(templateInfo != null ? templateInfo.getDuration() : 0, td.getId());
            td.setMaterial(material);
        }
        return material;
    }

    /**
     * 应用主题：handler 的主题套到片段上（可加片头片尾）
     */
    public void setTheme(OnThemeCallback callback) {
        EditDataHandler handler = callback.getParamHandler();
        List<Scene> sceneList = callback.getSceneList();
        Material material = getMaterial(handler);
        if (material != null && sceneList != null) {
            // Identifiers are captured before theming so that the scenes the Material inserts can
            // be found afterwards.
            ArrayList<String> before = new ArrayList<>();
            for (Scene scene : sceneList) {
                before.add(scene.identifier);
            }
            material.theme(handler, sceneList);
            // The record is cleared first, so only scenes added by this call are kept.
            mThemeScenes.clear();
            for (Scene scene : sceneList) {
                // For example, with A and B before and H, A, B, F after, H and F are recorded.
                if (!before.contains(scene.identifier)) {
                    mThemeScenes.add(scene.identifier);
                }
            }
        }
        callback.onEnd();
    }

    /**
     * 取消主题：去掉主题加的片头片尾和主题素材，片段不再属于主题
     */
    public void cancelTheme(EditDataHandler handler, List<Scene> sceneList) {
        if (handler == null) {
            return;
        }
        // A null handler returns early, before the record is cleared.
        if (sceneList != null) {
            float removed = 0;
            // Scenes are removed through the iterator; removing them from the list inside the loop
            // would throw ConcurrentModificationException.
            for (Iterator<Scene> iterator = sceneList.iterator(); iterator.hasNext(); ) {
                Scene scene = iterator.next();
                if (mThemeScenes.contains(scene.identifier)) {
                    // For example, a 2 s head and a 3 s foot give removed = 5, which is converted
                    // with Utils.s2ms and subtracted. Math.max keeps the result from going below
                    // 0.
                    removed += scene.getDuration();
                    iterator.remove();
                } else if (scene.getTag() instanceof ExtSceneParam) {
                    ((ExtSceneParam) scene.getTag()).setThemeId(0);
                }
            }
            if (removed > 0) {
                handler.setEditingVideoDuration(Math.max(0, handler.getEditingVideoDuration() - Utils.s2ms(removed)));
            }
        }
        // The record is cleared even when sceneList is null.
        mThemeScenes.clear();

        // Effects carry their theme id inside an EffectsTag, while the other lists store it on the
        // item itself. An id of 0 marks an item the theme did not add, and such items stay.
        for (Iterator<ExtEffectInfo> iterator = handler.getEffectList().iterator(); iterator.hasNext(); ) {
            Object tag = iterator.next().getTag();
            if (tag instanceof EffectsTag && ((EffectsTag) tag).getThemeId() != 0) {
                iterator.remove();
            }
        }
        for (Iterator<CollageInfo> iterator = handler.getCollageList().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getThemeId() != 0) {
                iterator.remove();
            }
        }
        for (Iterator<WordInfoExt> iterator = handler.getWordNewList().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getThemeId() != 0) {
                iterator.remove();
            }
        }
        for (Iterator<StickerInfo> iterator = handler.getStickerInfo().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getThemeId() != 0) {
                iterator.remove();
            }
        }
        for (Iterator<FilterInfo> iterator = handler.getFilterList().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getThemeId() != 0) {
                iterator.remove();
            }
        }
        for (Iterator<DoodleInfo> iterator = handler.getDoodleList().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getThemeId() != 0) {
                iterator.remove();
            }
        }
        for (Iterator<MOInfo> iterator = handler.getMaskList().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getThemeId() != 0) {
                iterator.remove();
            }
        }
        for (Iterator<ParticleInfo> iterator = handler.getParticleList().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getThemeId() != 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 新加片段：继续主题的轮换
     *
     * @param list the scenes just added (already in the callback's scene list)
     * @param time where they were added, in seconds
     */
    public void addSceneList(List<Scene> list, float time, OnThemeCallback callback) {
        EditDataHandler handler = callback.getParamHandler();
        Material material = getMaterial(handler);
        if (material != null && list != null && !list.isEmpty()) {
            List<Scene> sceneList = callback.getSceneList();
            // The new scenes are placed at the index of the first one in the full list. A null
            // list, or indexOf returning -1, gives index 0.
            int index = sceneList == null ? 0 : sceneList.indexOf(list.get(0));
            material.addScene(handler, list, Math.max(index, 0), time);
        }
        callback.onEnd();
    }

    /**
     * 删除片段：去掉它的主题素材
     */
    public void deleteScene(Scene scene, OnThemeCallback callback) {
        EditDataHandler handler = callback.getParamHandler();
        Material material = getMaterial(handler);
        if (material != null && scene != null) {
            // The identifier is a String, so this calls remove(Object) rather than remove(int).
            // The deleted scene is then no longer counted by cancelTheme.
            mThemeScenes.remove(scene.identifier);
            material.deleteScene(handler, scene);
        }
        callback.onEnd();
    }

    /**
     * 片段时长改变：主题素材按新旧时长之比缩放
     *
     * @param time    the scene's new range on the timeline, ms
     * @param oldTime its range before, ms
     */
    public void modifyScene(EditDataHandler handler, Scene scene, int[] time, int[] oldTime) {
        Material material = getMaterial(handler);
        if (material == null || scene == null || time == null || oldTime == null) {
            return;
        }
        // A zero or negative old length returns early, which avoids dividing by zero.
        int oldDuration = oldTime[1] - oldTime[0];
        if (oldDuration <= 0) {
            return;
        }
        // Multiplying by 1.0f forces float division. For example, old 0..4000 and new 0..6000 give
        // a ratio of 1.5, where integer division would give 1.
        material.modifyScene(handler, scene, (time[1] - time[0]) * 1.0f / oldDuration);
    }

    /**
     * 拆分片段：跨过拆分点的主题素材分到两段
     *
     * @param time split point on the timeline, seconds
     */
    public void splitScene(EditDataHandler handler, Scene scene, String identifier, float time) {
        // Unlike setTheme, this method and modifyScene take the handler directly and call no
        // onEnd.
        Material material = getMaterial(handler);
        if (material != null && scene != null) {
            material.splitScene(handler, scene, identifier, time);
        }
    }
}
