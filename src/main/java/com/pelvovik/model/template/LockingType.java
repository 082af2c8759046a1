package com.pelvovik.model.template;

/**
 * 锁定类型
 *
 */
public enum  LockingType {
    /**
     * Constant order fixes ordinal(), so inserting or reordering constants shifts those values.
     */
    LockingNone,
    LockingImage,
    LockingVideo,
    Locking,
    LockingNone_video

}
