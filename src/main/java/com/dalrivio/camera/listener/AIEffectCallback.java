/*
 * Single-method callback that ExtraPreviewFrameListener invokes once, after handling its first
 * frame.
 */
package com.dalrivio.camera.listener;

public interface AIEffectCallback {

    void inited();
}
