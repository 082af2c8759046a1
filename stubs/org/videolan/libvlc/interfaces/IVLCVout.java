// Stand-in for the VideoLAN libVLC Android library (not served by any registry here): only the members this app calls.
package org.videolan.libvlc.interfaces;

import android.graphics.SurfaceTexture;

/** The video output of a player: the surface it draws on and its window size. */
public interface IVLCVout {
    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }

    void setVideoSurface(SurfaceTexture surfaceTexture);

    void setWindowSize(int width, int height);

    void attachViews(OnNewVideoLayoutListener listener);

    void detachViews();

    boolean areViewsAttached();
}
