/*
 * Implements ITrackHelper by delegating every operation to a TrackView built in init, and bridges
 * that view's callbacks to the supplied ITrackerListener.
 */
package com.pelvovik.fragment.track;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.ui.TrackView;

public class RectTrackHelper implements ITrackHelper {
    private TrackView mTrackView;

    public RectTrackHelper() {
    }

    @Override
    public void init(Context context, int nLinePointX, int nLinePointY, ITrackerListener listener) {
        // init must run before any other method, since each of them dereferences mTrackView.
        mTrackView = new TrackView(context);
        mTrackView.setCorePoint(nLinePointX, nLinePointY);
        mTrackView.setCallback(new TrackView.Callback() {
            @Override
            public void onTouched() {
                // A touch on the track view disables the main drag through the listener.
                listener.onMainDragEnable(false);
            }

            @Override
            public RectF getEditDragViewRectF() {
                return listener.getEditDragViewRectF();
            }

            @Override
            public void switch2DragView() {
                // Switching back re-enables the main drag first and then calls
                // unableTrackTouch(true) on the track view, so both sides change state together.
                listener.onMainDragEnable(true);
                mTrackView.unableTrackTouch(true);
            }
        });
    }

    @Override
    public void updateCoreRect(Rect coreRect) {
        mTrackView.updateCoreRect(coreRect);
    }

    @Override
    public RectF getCoreRect() {
        return mTrackView.getCoreRect();
    }

    @Override
    public View getTrackView() {
        return mTrackView;
    }

    @Override
    public void updateCorePoint(int nOffsetX, int nOffsetY) {
        mTrackView.updateCorePoint(nOffsetX, nOffsetY);
    }

    @Override
    public void setBaseRect(RectF baseRect) {
        mTrackView.setBaseRect(baseRect);
    }

    @Override
    public void reset() {
        mTrackView.reset();
    }
}
