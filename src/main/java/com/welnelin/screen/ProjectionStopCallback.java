/*
 * Projection stop callback that RecorderCallback registers on the MediaProjection. When the system
 * stops the projection, it only logs the event and does not stop the recording.
 */
package com.welnelin.screen;

import android.media.projection.MediaProjection;

import com.alvaza.base.lib.utils.LogUtil;

class ProjectionStopCallback extends MediaProjection.Callback {
    final RecorderCallback recorderCallback;

    ProjectionStopCallback(RecorderCallback recorderCallback) {
        this.recorderCallback = recorderCallback;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("LLScreen", "onStop:" + ProjectionStopCallback.this);
    }
}
