/*
 * A recognizer takes an audio path in process and answers through an IAsrListener; cancel must
 * also be implemented.
 */
package com.pelvovik.asr;

import android.content.Context;

/**
 * 语音识别引擎
 */
public interface IAsr {

    /**
     * 识别音频文件，结果回调在 listener
     */
    void process(Context context, IAsrListener listener, String audioPath);

    void cancel();
}
