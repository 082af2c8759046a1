/*
 * Horizontal row of equally wide text items, one index marked as chosen. addMenu rebuilds the
 * children from the titles and keeps each title in the item's tag. refresh uses that tag to
 * rewrite the text with or without the dot prefix, reading the shared checkedIndex and userPoint.
 * A tap goes through setChecked and then the listener, while direct calls to addMenu or setChecked
 * never notify it.
 */
package com.sr.uisdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of text choices, one of them selected (e.g. the audio source).
 */
public class CustomMenuView extends LinearLayout {
    private static final int COLOR_CHECKED = Color.WHITE;
    private static final int COLOR_NORMAL = 0xFF888888;
    private OnMenuListener listener;
    private boolean userPoint = true;
    /**
     * -1 means nothing is chosen; any index outside the current items likewise leaves every item
     * unmarked.
     */
    private int checkedIndex = -1;

    public CustomMenuView(Context context) {
        this(context, null);
    }

    public CustomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Whether the chosen item gets a dot marker before its text.
     */
    public void setUserPoint(boolean userPoint) {
        this.userPoint = userPoint;
        refresh();
    }

    /**
     * Replaces the items with these titles and selects checkedIndex (the listener is not told).
     */
    public void addMenu(List<String> titles, int checkedIndex) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setTag(titles.get(i));
            final int index = i;
            item.setOnClickListener(v -> {
                setChecked(index);
                if (listener != null) {
                    listener.onItemClick(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly, so three titles each take a third of
            // the width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        this.checkedIndex = checkedIndex;
        refresh();
    }

    public void setChecked(int index) {
        checkedIndex = index;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean checked = i == checkedIndex;
            String title = (String) item.getTag();
            // The title comes from the tag rather than getText, so switching the dot on and off
            // never stacks prefixes; with userPoint false, only the colour and the selected state
            // show the choice.
            item.setText(checked && userPoint ? "\u2022 " + title : title);
            item.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
            item.setSelected(checked);
        }
    }

    public void setListener(OnMenuListener listener) {
        this.listener = listener;
    }

    public interface OnMenuListener {
        void onItemClick(int position);
    }
}
