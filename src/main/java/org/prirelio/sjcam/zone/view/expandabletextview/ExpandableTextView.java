/*
 * Switches between three ellipsized lines and no line limit on each click; new text set through
 * setContent always starts folded.
 */
package org.prirelio.sjcam.zone.view.expandabletextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first lines with an ellipsis and opens fully on a tap (a second tap
 * folds it again).
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        // Applied before any click, so a freshly inflated view starts at three lines.
        applyState();
        setOnClickListener(v -> {
            expanded = !expanded;
            applyState();
        });
    }

    public void setContent(CharSequence content) {
        // Resets the fold, so new text starts at three lines even if the previous text was open;
        // null becomes empty text.
        expanded = false;
        setText(content == null ? "" : content);
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void applyState() {
        // Integer.MAX_VALUE lifts the line limit when opened.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
