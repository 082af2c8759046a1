/*
 * Receives recognition results as timed sentence nodes, or an error message.
 */
package com.pelvovik.asr;

import com.pelvovik.model.TextNode;

import java.util.List;

/**
 * 语音识别结果：带时间的句子
 */
public interface IAsrListener {

    void onSuccess(List<TextNode> nodes);

    void onFailed(String errorMsg);
}
