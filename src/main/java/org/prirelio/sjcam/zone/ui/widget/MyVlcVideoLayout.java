/*
 * A VLC video layout that on each attach to a window paints a black background and sets its own
 * size to full parent width with height wrapped to content. Any size given in XML is replaced. The
 * constructors only pass their arguments to VLCVideoLayout.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.prirelio.sjcam.zone.R;
import org.videolan.libvlc.util.VLCVideoLayout;

public class MyVlcVideoLayout extends VLCVideoLayout {

    public MyVlcVideoLayout(Context context) {
        super(context);
    }

    public MyVlcVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVlcVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVlcVideoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        // The parent has already assigned layout params by this point, so getLayoutParams below is
        // not null.
        super.onAttachedToWindow();
        //设置背景
        setBackgroundResource(R.color.black);
        //设置视频尺寸
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }
}
