package com.pelvovik.model.template;

/**
 * How a template's media may be replaced. The ordinal is what template files store (0 when
 * missing: locked).
 */
public enum LockingType {
    /**
     * 锁定，不可替换
     */
    Locking,
    /**
     * 替换为图片
     */
    LockingImage,
    /**
     * 替换为视频
     */
    LockingVideo,
    /**
     * 不限类型（按图片计）
     */
    LockingNone,
    /**
     * 不限类型（按视频计）
     */
    LockingNone_video
}
