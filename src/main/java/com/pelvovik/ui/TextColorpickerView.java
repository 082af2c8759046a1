/*
 * Wraps the lite editor's colour picker so it can report the moment a finger goes down.
 * setListener keeps its own reference to the listener before passing it on. onTouchEvent uses that
 * reference to call onDown ahead of the base class's own handling.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Colour straw over the preview (the lite editor's picker), which also tells when the finger
 * goes down.
 */
public class TextColorpickerView extends com.dalrivio.lite.ui.color.TextColorpickerView {

    public interface ColorListener extends com.dalrivio.lite.ui.color.TextColorpickerView.ColorListener {
        /**
         * The finger went down on the picture.
         */
        void onDown();
    }

    /**
     * Held as the base type; onDown is sent only when the stored listener also implements the
     * extended interface, so plain listeners get the base callbacks alone.
     */
    private com.dalrivio.lite.ui.color.TextColorpickerView.ColorListener mColorListener;

    public TextColorpickerView(Context context) {
        super(context);
    }

    public TextColorpickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setListener(com.dalrivio.lite.ui.color.TextColorpickerView.ColorListener listener) {
        mColorListener = listener;
        super.setListener(listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mColorListener instanceof ColorListener) {
            ((ColorListener) mColorListener).onDown();
        }
        // onDown has already fired by now, so it comes before anything the base class does with
        // the same down event.
        return super.onTouchEvent(event);
    }
}
