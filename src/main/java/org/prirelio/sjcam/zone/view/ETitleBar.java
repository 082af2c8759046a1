/*
 * Builds the title bar in code as three children of a FrameLayout placed by gravity alone: the
 * back image at the start, the title in the centre and a text button at the end, with each side
 * view filling the bar's height. Callers attach click listeners to the side views and replace the
 * title and the right text.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;

/**
 * The editor's title bar: a back arrow on the left, the title in the middle and a text button on
 * the right (export).
 */
public class ETitleBar extends FrameLayout {

    private final ImageView mLeft;
    private final TextView mTitle;
    private final TextView mRightText;

    public ETitleBar(Context context) {
        this(context, null);
    }

    public ETitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ETitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp converted to pixels and truncated; at density 2.75 that is 33.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mLeft = new ImageView(context);
        mLeft.setImageResource(R.drawable.ic_arrow_back_black_);
        // Padding widens the back arrow's touch area beyond the icon itself.
        mLeft.setPadding(pad, pad, pad, pad);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine(true);
        // Centred against the whole bar rather than between the side views, so it stays in the
        // middle whatever their widths.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRightText = new TextView(context);
        // Default label, replaced by setRightText.
        mRightText.setText(R.string.export);
        mRightText.setTextColor(Color.BLACK);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setGravity(Gravity.CENTER);
        // Horizontal padding only, since the view already spans the bar's height.
        mRightText.setPadding(pad, 0, pad, 0);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
    }
}
