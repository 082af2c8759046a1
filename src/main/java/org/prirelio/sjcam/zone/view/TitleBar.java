/*
 * Builds its two children in code: an ImageView with the back arrow pinned to the start edge at
 * full height, and a single-line TextView centred in the whole bar. Optional attributes set the
 * title text, colour and size; callers then set the back action and can change or style the title.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.content.res.TypedArray;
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
 * A title bar: a back arrow on the left and the title in the middle (attrs mtitle,
 * mTitle_color, mTitle_size).
 */
public class TitleBar extends FrameLayout {

    private final ImageView mBack;
    private final TextView mTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBack = new ImageView(context);
        mBack.setImageResource(R.drawable.ic_arrow_back_black_);
        // 12 dp padding enlarges the arrow's touch area, e.g. 36 px on each side at density 3.
        int pad = (int) (12 * density);
        mBack.setPadding(pad, pad, pad, pad);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine(true);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTitleBar);
            String title = a.getString(R.styleable.MTitleBar_mtitle);
            if (title != null) {
                mTitle.setText(title);
            }
            // The colour attribute falls back to black, the same colour set above.
            mTitle.setTextColor(a.getColor(R.styleable.MTitleBar_mTitle_color, Color.BLACK));
            // The size attribute is in pixels and replaces the 17 sp default only when positive; 0
            // means it was not given.
            float size = a.getDimension(R.styleable.MTitleBar_mTitle_size, 0);
            if (size > 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            a.recycle();
        }
    }

    public void addBackClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; without one the arrow does nothing.
        mBack.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public TextView getTitleView() {
        return mTitle;
    }
}
