/*
 * A base type whose z-order hook does nothing unless a subclass overrides it.
 */
package com.pelvovik.model;

import com.alvaza.VirtualVideo;

public abstract class ZOrderOnTop {
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {

    }
}
