/*
 * Told the position and view of a picture that was long-pressed.
 */
package org.prirelio.sjcam.zone.view.dragviewer.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(int position, View view);
}
