package org.prirelio.sjcam.zone.view.dragviewer.listener;

import org.prirelio.sjcam.zone.view.dragviewer.widget.ScaleImageView;

/**
 * The viewer's state changes; see ImageViewer.STATUS_*.
 */
public interface OnPreviewStatusListener {
    void onPreviewStatus(int status, ScaleImageView imageView);
}
