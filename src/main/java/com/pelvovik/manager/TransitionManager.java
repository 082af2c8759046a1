package com.pelvovik.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.customfilter.ITransition;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.TransitionTagInfo;

import java.util.HashMap;

import effect.loader.CustomFilterLoader;

/**
 * 转场：资源（glsl 文件、带 config.json 的目录、灰度图）注册到引擎，得到可放在片段上的 Transition。
 * The engine id of each registered resource is kept by its file key, so a resource is registered once.
 */
public class TransitionManager {

    private static TransitionManager instance;

    /**
     * file key (TransitionInfo.getFile) → engine filter id
     */
    private final HashMap<String, Integer> mFilterIds = new HashMap<>();
    /**
     * local path → engine filter id
     */
    private final HashMap<String, Integer> mPathIds = new HashMap<>();

    public static synchronized TransitionManager getInstance() {
        if (instance == null) {
            instance = new TransitionManager();
        }
        return instance;
    }

    private TransitionManager() {
    }

    /**
     * The engine id a resource was registered under, 0 when it is not registered yet.
     */
    public synchronized int getFilterId(String file) {
        Integer id = file == null ? null : mFilterIds.get(file);
        return id == null ? 0 : id;
    }

    /**
     * Registers a custom transition (glsl file or config.json folder) once per path.
     *
     * @return the engine id, or -1 when it can't be loaded
     */
    private synchronized int register(String path) {
        Integer id = mPathIds.get(path);
        if (id != null && id > 0) {
            return id;
        }
        ITransition transition = CustomFilterLoader.loadTransition(path);
        int filterId = transition == null ? -1 : transition.getId();
        if (filterId > 0) {
            mPathIds.put(path, filterId);
        }
        return filterId;
    }

    /**
     * 资源 → Transition；失败时 isIsError() 为 true
     *
     * @param id the resource id of the list item (the engine id comes from registering its file)
     */
    public Transition fixTransition(Context context, TransitionInfo info, int id) {
        Transition transition;
        if (info.getType() != null) {
            transition = new Transition(info.getType());
        } else if (info.isJpg()) {
            transition = new Transition(TransitionType.TRANSITION_GRAY, info.getLocalPath());
            transition.setIsError(TextUtils.isEmpty(info.getLocalPath()));
        } else {
            int filterId = TextUtils.isEmpty(info.getLocalPath()) ? -1 : register(info.getLocalPath());
            if (filterId > 0) {
                synchronized (this) {
                    mFilterIds.put(info.getFile(), filterId);
                }
                transition = new Transition(filterId);
            } else {
                transition = new Transition(TransitionType.TRANSITION_NULL);
                transition.setIsError(true);
            }
        }
        transition.setTitle(info.getName());
        TransitionTagInfo tagInfo = new TransitionTagInfo();
        tagInfo.setSortId(info.getCategory());
        tagInfo.setResourceId(info.getResourceId());
        tagInfo.setUrl(TextUtils.isEmpty(info.getUrl()) ? info.getFile() : info.getUrl());
        tagInfo.setPath(info.getLocalPath());
        tagInfo.setType(info.getFileType());
        transition.setTag(tagInfo);
        return transition;
    }

    /**
     * 恢复草稿/模板时：资源转场重新注册，换上本次的引擎 id
     */
    public void recoverTransition(Context context, Transition transition) {
        if (transition == null || transition.getType() != TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
            return;
        }
        Object tag = transition.getTag();
        if (tag instanceof TransitionTagInfo) {
            TransitionTagInfo tagInfo = (TransitionTagInfo) tag;
            String path = tagInfo.getPath();
            if (!TextUtils.isEmpty(path) && tagInfo.getType() != TransitionInfo.FILE_JPG) {
                int filterId = register(path);
                if (filterId > 0) {
                    transition.setFilterId(filterId);
                    if (!TextUtils.isEmpty(tagInfo.getUrl())) {
                        synchronized (this) {
                            mFilterIds.put(tagInfo.getUrl(), filterId);
                        }
                    }
                } else {
                    transition.setIsError(true);
                }
            }
        }
    }
}
