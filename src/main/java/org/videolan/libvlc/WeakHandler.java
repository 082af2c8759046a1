/*
 * An abstract Handler that holds its owner only through a weak reference, so getOwner returns null
 * once the owner is collected.
 */
package org.videolan.libvlc;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * @Description: 虚弱的handler
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
