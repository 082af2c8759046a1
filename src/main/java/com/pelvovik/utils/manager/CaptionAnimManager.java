/*
 * Keeps a process-wide cache of caption animations that registered successfully. registered() asks
 * TemplateUtils.registeredAnim to register the animation and stores it only on success.
 * getAnimInfo later finds a cached entry by code.
 */
package com.pelvovik.utils.manager;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.template.TemplateUtils;

import java.util.ArrayList;

public class CaptionAnimManager {

    private static CaptionAnimManager mInstance;
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();

    public static CaptionAnimManager getInstance() {
        if (null == mInstance) {
            synchronized (CaptionAnimManager.class) {
                if (null == mInstance) {
                    mInstance = new CaptionAnimManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取已注册的字幕动画信息
     */
    public AnimInfo getAnimInfo(AnimInfo ann) {
        // Matches on code alone. The first cached entry wins, and if nothing matches, the same
        // object passed in is returned.
        for (AnimInfo animInfo : mAnimInfoList) {
            if (animInfo.getCode() == ann.getCode()) {
                // Hands out animInfo.copy() instead of the cached instance, so the cache entry
                // itself is not returned to callers.
                ann = animInfo.copy();
                break;
            }
        }
        return ann;
    }

    /**
     * 记录已注册的字幕动画信息
     */
    public void setAnimInfo(AnimInfo animInfo) {
        if (null == animInfo) {
            return;
        }
        // No duplicate check, so registering the same code twice appends a second entry that
        // lookups never reach.
        mAnimInfoList.add(animInfo);
    }

    /**
     * 注册字幕动画
     *
     * @param animInfo 注册成功,将缓存起来
     * @return 是否注册成功
     */
    public boolean registered(AnimInfo animInfo) {
        boolean result = TemplateUtils.registeredAnim(animInfo);
        if (result) {
            setAnimInfo(animInfo);
        }
        return result;
    }

}
