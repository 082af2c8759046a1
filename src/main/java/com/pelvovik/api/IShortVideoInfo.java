package com.pelvovik.api;

/**
 * 草稿信息（草稿箱列表所见）
 */
public interface IShortVideoInfo {

    /**
     * 草稿 id
     */
    int getId();

    String getName();

    /**
     * 封面图片路径
     */
    String getCover();

    /**
     * 时长（秒）
     */
    float getDuration();

    /**
     * 创建与更新时间（毫秒）
     */
    long getCreateTime();

    long getUpdateTime();

    /**
     * 草稿目录大小（字节）
     */
    long getDraftSize();

    int getSceneNum();

    int getMusicNum();

    /**
     * 草稿类型：0 普通编辑，1 模板，2 简易编辑
     */
    int getExtDraftType();

    /**
     * 草稿数据所在目录
     */
    String getBasePath();

    /**
     * 云端备份：唯一 id、备份文件、状态
     */
    String getUBid();

    String getBackupFile();

    boolean isBackup();

    boolean isUpload();

    boolean isBackupDownload();
}
