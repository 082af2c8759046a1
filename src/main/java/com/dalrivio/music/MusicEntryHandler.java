/*
 * Process-wide, lazily created singleton holding an IMusicCallBack that the host sets, so music
 * screens can get an album-picking contract from it.
 */
package com.dalrivio.music;

import androidx.activity.result.contract.ActivityResultContract;

import com.dalrivio.music.api.IMusicCallBack;

/**
 * 单例模式获取实例管理类
 */
public class MusicEntryHandler {
    private static MusicEntryHandler instance = null;
    private IMusicCallBack mCallBack;

    private MusicEntryHandler() {
    }

    public static MusicEntryHandler getInstance() {
        if (instance == null) {
            instance = new MusicEntryHandler();
        }
        return instance;
    }

    /**
     * 设置回调
     */
    public void setIExportCallBack(IMusicCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 获取跳转相册的协议
     *
     * @return 跳转内容
     */
    public ActivityResultContract<Void, String> getAlbumContract() {
        // Returns null until a callback is set, so callers must check before launching.
        if (mCallBack != null) {
            return mCallBack.onActionAlbum();
        }
        return null;
    }

}
