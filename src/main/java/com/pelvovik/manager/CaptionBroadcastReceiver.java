/*
 * Refreshes the size of a caption's owner when the engine broadcasts that the caption's layout was
 * updated. The owner is either a word template or a text object, and each setter clears the other,
 * so at most one owner is refreshed, with the template checked first.
 */
package com.pelvovik.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordTemplateInfo;

/**
 * 字幕测量完成：引擎排好字幕后（LabelStatusUpdatedIntent），让它的文字对象刷新尺寸。
 * Registered on the caption by BaseTextTemplateInfo; the owner is a word template or a text.
 */
public class CaptionBroadcastReceiver extends BroadcastReceiver {

    private WordTemplateInfo mWordTemplateInfo;
    private WordBaseExt mWordInfoExt;

    public void setWordTemplateInfo(WordTemplateInfo info) {
        mWordTemplateInfo = info;
        mWordInfoExt = null;
    }

    public void setWordInfoExt(WordBaseExt info) {
        mWordInfoExt = info;
        mWordTemplateInfo = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other intent delivered to this receiver is ignored, so nothing is refreshed for it.
        if (!(intent instanceof LabelStatusUpdatedIntent)) {
            return;
        }
        if (mWordTemplateInfo != null) {
            mWordTemplateInfo.refresh();
        } else if (mWordInfoExt != null) {
            mWordInfoExt.refresh();
        }
    }
}
