package com.dalrivio.lite.beauty.listener;

/**
 * The beauty screen is told that the face settings were confirmed.
 */
public interface OnBeautyListener {

    void onSure();
}
