package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer shown over the editor while a clip is dragged: it holds the trash area and the
 * DraggedView, and takes every touch while it is shown.
 */
public class DraggedTrashLayout extends RelativeLayout {

    public DraggedTrashLayout(Context context) {
        super(context);
    }

    public DraggedTrashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return getVisibility() == VISIBLE || super.onTouchEvent(event);
    }
}
