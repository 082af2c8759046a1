package org.prirelio.sjcam.zone.view.dragviewer.listener;

import android.view.View;

public interface OnItemClickListener {
    /** A tap on a picture; true when handled (else the viewer closes). */
    boolean onItemClick(int position, View view);
}
