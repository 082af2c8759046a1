/*
 * Builds a horizontal row of equal-width radio buttons from a label array and reports, through
 * IListener, the child index of the button that becomes checked. Each button gets a generated id
 * so RadioGroup's single-check handling works. The check-change listener maps the checked id back
 * to a position.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Row of options built from labels (e.g. the recording speeds); reports the chosen position.
 */
public class ExtRadioGroup extends RadioGroup {

    public interface IListener {
        void onItemChecked(int position);
    }

    private IListener mListener;

    public ExtRadioGroup(Context context) {
        this(context, null);
    }

    public ExtRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener((group, checkedId) -> {
            View view = findViewById(checkedId);
            // A cleared check arrives as -1, which finds no view, so the position stays -1 and no
            // callback fires.
            int position = view == null ? -1 : indexOfChild(view);
            if (position >= 0 && mListener != null) {
                mListener.onItemChecked(position);
            }
        });
    }

    public void setIListener(IListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the options by labels, with the one at checkedIndex checked.
     */
    public void addMenu(int checkedIndex, String[] labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        RadioButton checked = null;
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup tracks the checked button by its id, so each button needs its own.
            button.setId(View.generateViewId());
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            // No radio circle is drawn; only the label shows.
            button.setButtonDrawable(null);
            // Zero width with weight 1 splits the row evenly; for example, four labels each get a
            // quarter.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (i == checkedIndex) {
                checked = button;
            }
        }
        if (checked != null) {
            // Runs after all buttons are added, so the listener set at that time is told this
            // position; a checkedIndex outside the labels leaves nothing checked.
            check(checked.getId());
        }
    }
}
