/*
 * Lays out a single horizontal row of avatar images, adding them only while they fit in the width
 * captured at first measure. setDataSource and setDataSources clear the row, reset the running
 * width and count, then add avatars in order until one does not fit. getMaxAvatarCount then
 * reports how many were shown. setAvatarWidth must come first, since the avatar size starts at 0.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;

public class LikeAvatarInfoView extends LinearLayout {
    private int mMaxAvatarCount;
    private int mWidth;
    private int mAvatarWidth;
    private int mLeftMargin = 10;
    /**
     * Width used so far, margins included.
     */
    private int mW;

    private final Context mContext;

    public LikeAvatarInfoView(Context context) {
        this(context, null);
    }

    public LikeAvatarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured width is kept, so later size changes do not change how many
        // avatars fit.
        if(mWidth == 0)
            mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    }

    public void setAvatarWidth(int w, int leftMargin) {
        mLeftMargin = leftMargin;
        mAvatarWidth = w;
    }

    public int getMaxAvatarCount() {
        return mMaxAvatarCount;
    }

    public void setDataSource(List<Uri> urls) {
        mW = 0;
        mMaxAvatarCount = 0;
        removeAllViews();
        if((urls == null) || (urls.size() == 0))
            return;
        for (Uri url : urls)
            if(!addAvatar(url))
                break;
    }

    public void setDataSources(List<String> urls) {
        mW = 0;
        mMaxAvatarCount = 0;
        removeAllViews();
        if((urls == null) || (urls.size() == 0))
            return;
        for (String url : urls)
            if(!addAvatars(url))
                break;
    }

    public boolean addAvatar(Uri url) {
        // Before the first measure mWidth is 0 and every avatar is added; e.g. width 300, avatar
        // 60 and margin 10: four avatars use 280, and a fifth would need 350 and is refused.
        if((mWidth == 0) || (mW + mLeftMargin + mAvatarWidth <= mWidth)) {
            BezelImageView mAvatar = new BezelImageView(mContext);
            mAvatar.setPlaceholderImage(R.mipmap.ic_default_avatar);
            mAvatar.setImageURI(url);
            LayoutParams lp = new LayoutParams(mAvatarWidth, mAvatarWidth);
            lp.leftMargin = mLeftMargin;
            addView(mAvatar, lp);
            mW += lp.leftMargin + lp.width;
            mMaxAvatarCount++;
            return true;
        }
        return false;
    }

    public boolean addAvatars(String url) {
        if((mWidth == 0) || (mW + mLeftMargin + mAvatarWidth <= mWidth)) {
            BezelImageView mAvatar = new BezelImageView(mContext);
            mAvatar.setPlaceholderImage(R.mipmap.ic_default_avatar);
            mAvatar.setLoadUrl(url);
            // The URL is the tag, so removeAvatar finds this view only when given that same
            // string.
            mAvatar.setTag(url);
            LayoutParams lp = new LayoutParams(mAvatarWidth, mAvatarWidth);
            lp.leftMargin = mLeftMargin;
            addView(mAvatar, lp);
            mW += lp.leftMargin + lp.width;
            mMaxAvatarCount++;
            return true;
        }
        return false;
    }

    public void removeAvatar(String userId) {
        if(TextUtils.isEmpty(userId))
            return;
        removeView(findViewWithTag(userId));
    }
}
