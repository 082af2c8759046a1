/*
 * A single-method callback that is handed a MotionEvent to act on.
 */
package org.prirelio.sjcam.zone.view.dragviewer.widget.photoview;

import android.view.MotionEvent;

public interface OnDoubleClickListener {
    void onDoublcClick(MotionEvent event);
}
