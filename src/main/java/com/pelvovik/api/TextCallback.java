/*
 * Delivers audio-to-text results: the timed text nodes, or a failure message.
 */
package com.pelvovik.api;

import com.pelvovik.model.TextNode;

import java.util.ArrayList;

/**
 * 音频转文字的结果回调
 */
public interface TextCallback {

    void onSuccess(ArrayList<TextNode> nodes);

    void onFailed(String message);
}
