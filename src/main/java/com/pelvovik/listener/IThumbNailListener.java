/*
 * Callback fired once a picture-in-picture thumbnail has been produced, on the fetching thread.
 */
package com.pelvovik.listener;

/**
 * 画中画缩略图取好一张（在取图线程回调）
 */
public interface IThumbNailListener {

    void prepared();
}
