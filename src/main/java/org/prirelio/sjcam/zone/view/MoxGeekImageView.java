package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable picture of the media previews that can be put back to its unzoomed state and tells
 * where the picture is drawn inside the view.
 */
public class MoxGeekImageView extends PhotoView {

    public MoxGeekImageView(Context context) {
        super(context);
    }

    public MoxGeekImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the unzoomed, centred picture. */
    public void reset() {
        if (getDrawable() != null) {
            setScale(getMinimumScale(), false);
        }
    }

    /** Puts the picture's drawn rectangle (view coordinates) into bound; empty without a picture. */
    public void getImageBound(RectF bound) {
        RectF rect = getDrawable() == null ? null : getDisplayRect();
        if (rect == null) {
            bound.setEmpty();
        } else {
            bound.set(rect);
        }
    }
}
