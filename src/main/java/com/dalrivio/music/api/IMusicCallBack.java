package com.dalrivio.music.api;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * @addtogroup 音乐库API
 * @{
 * ### 接口说明
 * 音乐库相关扩展功能。
 * ## IMusicCallBack
 * <p>
 * 本接口主要是从系统相册加载音乐。
 */
public interface IMusicCallBack {
    /**
     * 从相册加载音乐。
     *
     * @return 返回一个Activity 结果契约类，该类最终有String路径。
     */
    ActivityResultContract<Void, String> onActionAlbum();
}
