/*
 * Turns touches into fractions of the view size and forwards down, move and up to a listener,
 * consuming every event whether or not a listener is set.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ParticleView extends View {
    private ParticleTouchListener mListener;

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null) {
            // The action is not masked, so extra fingers' down and up events match no case, and
            // moves report the first pointer. An x of 540 in a 1080-pixel width arrives as 0.5.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouchDown(event.getX() / getWidth(), event.getY() / getHeight());
                    break;
                case MotionEvent.ACTION_MOVE:
                    mListener.onTouchMove(event.getX() / getWidth(), event.getY() / getHeight());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel is reported as an up, with no position.
                    mListener.onTouchUp();
                    break;
            }
        }
        return true;
    }

    public void setListener(ParticleTouchListener listener) {
        this.mListener = listener;
    }

    public interface ParticleTouchListener {
        void onTouchDown(float posX, float posY);

        void onTouchMove(float posX, float posY);

        void onTouchUp();
    }
}
