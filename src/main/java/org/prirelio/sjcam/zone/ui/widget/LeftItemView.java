/*
 * A settings-style row that inflates layout_left_item and shows an icon, a description, an
 * optional signature line, an optional count on the right, an arrow, a red dot and a bottom
 * divider. The two-argument constructor inflates the children first and then applies the styleable
 * attributes. After that, callers change the row only through the public setters. Each setter
 * updates one child view in place.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.GlideCircleTransform;

public class LeftItemView extends RelativeLayout {

    private ImageView mIcon;
    private TextView mDescText;
    private TextView mSignatureText;
    private FrameLayout mRightView;
    private TextView mCountText;
    /**
     * Kept so setIconUrl can start a Glide request bound to this context.
     */
    private final Context mContext;
    private View mRedPoint;
    private View mLineView;

    public LeftItemView(Context context) {
        this(context, null);
    }

    public LeftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must run before the attributes are read, because it assigns mLineView and mIcon, which
        // the following lines dereference.
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftItemView);
        // Attributes are read by their position in R.styleable.LeftItemView: 0 is the text, 1 the
        // icon resource, 2 the icon size and 3 the line type. A missing icon gives 0, and a
        // missing size gives 0.
        int iconResId = typedArray.getResourceId(1, 0);
        float iconSize = typedArray.getDimension(2, 0);
        String infoText = typedArray.getString(0);
        int showLineType = typedArray.getInt(3, -1);
        // Only the value 1 shows the divider. A missing attribute reads as -1 and hides it.
        mLineView.setVisibility(showLineType == 1 ? VISIBLE : GONE);
        // A size of 0 keeps the layout's own params. Any other value becomes a square of that many
        // pixels, truncated, so 48.6 gives 48 by 48.
        if (iconSize != 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) iconSize, (int) iconSize);
            mIcon.setLayoutParams(lp);
        }
        mIcon.setImageResource(iconResId);
        mDescText.setText(infoText);
        // Recycled only after the last read, since the TypedArray must not be used afterwards.
        typedArray.recycle();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_left_item, this);
        mIcon = findViewById(R.id.iv_icon);
        mDescText = findViewById(R.id.tv_desc);
        mSignatureText = findViewById(R.id.tv_signature);
        mRightView = findViewById(R.id.fl_right);
        mCountText = findViewById(R.id.tv_count);
        mRedPoint = findViewById(R.id.red_point);
        mLineView = findViewById(R.id.line_view);
    }

    /**
     * A null Uri shows the default avatar at once. Any other Uri loads asynchronously through
     * Glide, is cropped by GlideCircleTransform, and is cached on disk in both source and
     * transformed form.
     */
    public void setIconUrl(Uri iconUrl) {
        if (iconUrl == null) {
            mIcon.setImageResource(R.mipmap.icon_left_default_avatar);
            return;
        }
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(iconUrl)
                .apply(options)
                .into(mIcon);
    }

    public void setDescText(String desc) {
        mDescText.setText(desc);
    }

    /**
     * Null or empty text hides the signature view and clears it. Anything else shows it.
     */
    public void setSignatureText(String signature) {
        if (!TextUtils.isEmpty(signature)) {
            mSignatureText.setVisibility(VISIBLE);
            mSignatureText.setText(signature);
        } else {
            mSignatureText.setVisibility(GONE);
            mSignatureText.setText("");
        }
    }

    /**
     * Looks up the same frame as mRightView again by id and makes it visible before setting the
     * count. Nothing here hides it again.
     */
    public void setCountText(String text) {
        findViewById(R.id.fl_right).setVisibility(VISIBLE);
        mCountText.setText(text);
    }

    /**
     * The arrow is looked up on each call and is only ever made visible here.
     */
    public void showArrow() {
        findViewById(R.id.arrow).setVisibility(VISIBLE);
    }

    /**
     * Skips quietly if the inflated layout has no red_point view.
     */
    public void setRedPointVisiable(boolean showRedPoint) {
        if (mRedPoint == null) {
            return;
        }
        mRedPoint.setVisibility(showRedPoint ? VISIBLE : GONE);
    }
}
