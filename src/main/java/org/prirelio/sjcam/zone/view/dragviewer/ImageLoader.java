package org.prirelio.sjcam.zone.view.dragviewer;

import android.widget.ImageView;

/**
 * Puts the picture of a source into a view of the viewer.
 */
public interface ImageLoader<T> {
    void displayImage(int position, T source, ImageView imageView);
}
