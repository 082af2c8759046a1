package com.pelvovik.listener;

import com.alvaza.VirtualVideo;

/**
 * Single callback that receives a VirtualVideo through load.
 */
public interface CoverCallback {

    void load(VirtualVideo virtualVideo);
}
