/*
 * A reusable row made of an icon, a title, a red dot and a count label, inflated from my_item_view
 * into this layout. The icon and title come from the MyItemView XML attributes when the row is
 * built, and the dot and count are changed later through the two setters.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;

/**
 * 自定义控件
 */
public class MyItemView extends RelativeLayout {

    private ImageView mImageView;
    private TextView mTextView;
    private View mRedPoint;
    private TextView mCountText;

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views must exist before the attributes are applied to them below.
        initView(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyItemView);
        // Indices 0 and 1 follow the attribute order in the MyItemView styleable. With no
        // attributes set, imgId stays 0 and the title has no value.
        int imgId = typedArray.getResourceId(0, 0);
        String title = typedArray.getString(1);

        mImageView.setImageResource(imgId);
        mTextView.setText(title);

        typedArray.recycle();
    }

    private void initView(Context context) {
        //加载布局
        View view = inflate(context, R.layout.my_item_view, this);
        mImageView = (ImageView) view.findViewById(R.id.my_img);
        mTextView = (TextView) view.findViewById(R.id.my_title);
        mRedPoint = view.findViewById(R.id.red_point);
        mCountText = (TextView) view.findViewById(R.id.tv_count);
    }

    public void setRedPointVisibility(int visibility) {
        if (mRedPoint == null) return;

        mRedPoint.setVisibility(visibility);
    }

    /**
     * Every call makes the count visible, and nothing in this class hides it again.
     */
    public void setCountText(String str) {
        mCountText.setVisibility(View.VISIBLE);
        mCountText.setText(str);
    }
}
