/*
 * Keeps a LinearLayout with one TextView per value inside a horizontal scroll view. setValues
 * rebuilds those views; setSelectedItem recolours them and scrolls the chosen one toward the
 * centre. The selection lives in mSelectedItem (-1 for none), and refresh paints that index yellow
 * and the rest white.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal row of text values (the camera modes) of which one is selected. Tapping a value
 * selects it, scrolls it to the centre and tells the listener.
 */
public class HorizontalPicker extends HorizontalScrollView {

    public interface OnItemSelected {
        void onItemSelected(int index);
    }

    private final LinearLayout mRow;
    private CharSequence[] mValues = new CharSequence[0];
    /**
     * Index into mValues, or -1 when nothing is selected.
     */
    private int mSelectedItem = -1;
    private OnItemSelected mListener;
    private final int mSelectedColor = Color.YELLOW;
    private final int mNormalColor = Color.WHITE;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public CharSequence[] getValues() {
        return mValues;
    }

    public void setValues(CharSequence[] values) {
        // Null becomes an empty array, so the later length checks need no null test.
        mValues = values == null ? new CharSequence[0] : values;
        mRow.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < mValues.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(mValues[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, 0, pad, 0);
            // Taps are ignored while the picker is disabled; otherwise a tap first selects the
            // value and then notifies the listener.
            tv.setOnClickListener(v -> {
                if (!isEnabled()) return;
                setSelectedItem(index);
                if (mListener != null) mListener.onItemSelected(index);
            });
            mRow.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps an earlier selection valid for the new list: with 5 selected and 3 new values it
        // becomes 2, and an empty list leaves -1.
        if (mSelectedItem >= mValues.length) mSelectedItem = mValues.length - 1;
        refresh();
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    /** Selects index without telling the listener (the caller already knows). */
    public void setSelectedItem(int index) {
        // Out-of-range indexes, including -1, leave the selection unchanged.
        if (index < 0 || index >= mValues.length) return;
        mSelectedItem = index;
        refresh();
        final View child = mRow.getChildAt(index);
        if (child != null) {
            // Posted so the child has been laid out and its position is known. The target centres
            // the child: left 300, width 100 and a picker 400 wide give 300 + 50 - 200 = 150.
            post(() -> smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0));
        }
    }

    public void setOnItemSelectedListener(OnItemSelected listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children are enabled or disabled along with the picker.
        for (int i = 0; i < mRow.getChildCount(); i++) {
            mRow.getChildAt(i).setEnabled(enabled);
        }
    }

    private void refresh() {
        for (int i = 0; i < mRow.getChildCount(); i++) {
            TextView tv = (TextView) mRow.getChildAt(i);
            tv.setTextColor(i == mSelectedItem ? mSelectedColor : mNormalColor);
        }
    }
}
