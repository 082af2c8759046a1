/*
 * Shows a dropdown popup for picking recording quality. Values 2, 1 and 0 belong to the three
 * fixed rows, and 3 to a custom row shown only when the saved quality is already 3. Each pick is
 * written through SRConfig.setQuality, then the popup closes and the PopListener is told. Opening
 * dims the activity window toward 0.8 alpha via toggleBright, and dismissing calls it again to
 * restore. The bright field records which way the next fade goes.
 */
package com.sr.uisdk.utils.pop;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sr.uisdk.R;
import com.sr.uisdk.utils.AnimUtil;
import com.sr.uisdk.utils.SRConfig;
import com.alvaza.base.lib.utils.CoreUtils;

public class PopQualityHandler {

    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.8f;
    private static final float END_ALPHA = 1f;
    /**
     * Alpha most recently applied to the activity window, from 0.8 to 1.
     */
    private float bgAlpha = 1f;
    /**
     * Direction of the next fade: false dims, true restores. It is toggled when an animation ends.
     */
    private boolean bright = false;//增加亮度
    private AnimUtil animUtil;
    private Activity mActivity;
    private PopListener mCallback;

    public PopQualityHandler(Activity mContext, PopListener callback) {
        this.mActivity = mContext;
        this.mCallback = callback;
    }

    public void showPopupWindow(View anchorView) {
        animUtil = new AnimUtil();
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sr_pop_size_layout, null);
        // 设置按钮的点击事件
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View fhdLayout = contentView.findViewById(R.id.fhdLayout);
        View hdLayout = contentView.findViewById(R.id.hdLayout);
        View sdLayout = contentView.findViewById(R.id.sdLayout);
        View sdCustom = contentView.findViewById(R.id.sdCustom);
        TextView customTV = contentView.findViewById(R.id.tv_custom);
        // The custom row is hidden otherwise, so quality 3 can only be re-picked here, never first
        // chosen. Example text: getMinWH 720, getBit 4 and getFrame 30 give "720P  4Mbps   30fps".
        if (SRConfig.getQuality() == 3) {
            sdCustom.setVisibility(View.VISIBLE);
            customTV.setText(SRConfig.getMinWH() + "P  " + SRConfig.getBit() + "Mbps   "
                    + SRConfig.getFrame() + "fps");
        } else {
            sdCustom.setVisibility(View.GONE);
        }
        fhdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SRConfig.setQuality(2);
                // dismiss triggers the dismiss listener, which also calls onChanged, so the
                // listener is told twice per pick.
                popupWindow.dismiss();
                mCallback.onChanged();
            }
        });
        hdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SRConfig.setQuality(1);
                popupWindow.dismiss();
                mCallback.onChanged();
            }
        });
        sdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SRConfig.setQuality(0);
                popupWindow.dismiss();
                mCallback.onChanged();
            }
        });
        sdCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SRConfig.setQuality(3);
                popupWindow.dismiss();
                mCallback.onChanged();
            }
        });
        // 设置外部可点击，注意在设置这个属性之前需要设置setBackgroundDrawable
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Offsets are 25 dp to the left, converted to pixels, and 60 px down from the anchor.
        popupWindow.showAsDropDown(anchorView, -CoreUtils.dpToPixel(25), 60);
        // Started after showing, so the fade runs while the popup is on screen.
        toggleBright();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // toggleBright runs on show and again here, on every dismiss.
                toggleBright();
                mCallback.onChanged();
            }
        });
    }

    public void toggleBright() {
        // 三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.8f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // 此处调用关闭方法后，因为窗口已经隐藏，所以会导致再背景变白（恢复效果）
                bgAlpha = bright ? progress : 1.8f - progress;
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // bright also persists across shows, since showPopupWindow recreates only
                // animUtil.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha) {
        // 0.0-1.0
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Window-level alpha fades the entire activity behind the popup; the dim flag is re-added
        // on each frame.
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
