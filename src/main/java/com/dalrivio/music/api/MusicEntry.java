package com.dalrivio.music.api;

import android.content.Context;
import android.content.Intent;

import com.dalrivio.music.MusicActivity;
import com.dalrivio.music.database.ImportData;
import com.dalrivio.music.database.MusicLikeData;

/**
 * @addtogroup 音乐库API
 * @{
 * ### 接口说明
 * 音乐库相关扩展功能。
 * ## music
 * <p>
 * 本接口主要是启动集本地导入 + 音乐库 于一体的音乐合集。
 * 使用时结合ActivityResultContract即可。
 */
public class MusicEntry {
    /*返回的类型*/
    public static final String PARAM_RESULT_TYPE = "_music_result_type";
    /*返回的数据*/
    public static final String PARAM_RESULT = "_music_result_data";

    /**
     * 音乐库初始化
     */
    public static void initialize(Context context) {
        //收藏库初始化
        MusicLikeData.getInstance().initilize(context);
        //导入历史库初始化
        ImportData.getInstance().initilize(context);
    }

    /**
     * 导入音乐或声效
     *
     * @param context 当前上下文
     * @return Intent Activity 用于跳转
     */
    public static Intent music(Context context) {
        // Starts MusicActivity. Its result is read back through PARAM_RESULT_TYPE and
        // PARAM_RESULT, as MusicContract does.
        return new Intent(context, MusicActivity.class);
    }
}
