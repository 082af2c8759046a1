/*
 * Told the position and view of the picture that just became current.
 */
package org.prirelio.sjcam.zone.view.dragviewer.listener;

import org.prirelio.sjcam.zone.view.dragviewer.widget.ScaleImageView;

public interface OnImageChangedListener {
    void onImageSelected(int position, ScaleImageView imageView);
}
