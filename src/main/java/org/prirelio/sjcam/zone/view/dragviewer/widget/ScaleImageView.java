package org.prirelio.sjcam.zone.view.dragviewer.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A picture of the viewer that can be pinched and double-tapped to zoom.
 */
public class ScaleImageView extends PhotoView {

    private int position;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
