package com.pelvovik.model;

import android.content.Context;

import com.pelvovik.mvp.model.SortModel;

/**
 * 资源分类与列表的加载器，供编辑面板（字幕、贴纸、特效、涂鸦、配音……）使用：
 * the category list from typeUrl, the items of one category from dataUrl, delivered to the
 * SortCallBack / DataCallBack. Loading and parsing are SortModel's.
 */
public class SortModelEx extends SortModel {

    /**
     * @param typeUrl  分类接口
     * @param dataUrl  资源接口
     * @param type     资源类型
     * @param callBack 结果回调
     */
    public SortModelEx(Context context, String typeUrl, String dataUrl, String type, CallBack callBack) {
        super(context, typeUrl, dataUrl, type, callBack);
    }
}
