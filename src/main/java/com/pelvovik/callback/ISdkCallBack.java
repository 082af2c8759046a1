/*
 * Deprecated callback through which host code is asked, for a given context, to supply a photo, a
 * video, a video path, a trim index or a trim range.
 */
package com.pelvovik.callback;

import android.content.Context;

@Deprecated
public interface ISdkCallBack {
    /**
     * 照片
     */
    void onGetPhoto(Context activity);

    /**
     * 视频
     */
    void onGetVideo(Context activity);

    @Deprecated
    void onGetVideoPath(Context activity, int type, String filePath);
    void onGetVideoTrim(Context activity, int index);
    void onGetVideoTrimTime(Context activity, int index,float start, float end);
}
