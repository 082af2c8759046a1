/*
 * Builds a FrameLayout in code that stacks a spinner and an error column (message, reload,
 * cancel), both centred, and shows one at a time: loading() shows the spinner and loadError shows
 * the column. A reload click asks the listener and returns to the spinner only if it answers true;
 * a cancel click is just forwarded. The cancel setting is stored, so every error display applies
 * it again.
 */
package com.pelvovik.ui.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;

/**
 * 资源列表的加载视图：加载中显示转圈；失败时显示原因与“重新加载”，
 * 以及可隐藏的“取消”。
 */
public class CustomLoadingView extends FrameLayout {

    /**
     * 重新加载与取消
     */
    public interface OnCustomLoadingListener {
        /**
         * 点击重新加载
         *
         * @return true 开始重新加载（回到加载中），false 保持失败状态
         */
        boolean reloadLoading();

        /**
         * 点击取消
         */
        void onCancel();
    }

    private ProgressBar mProgressBar;
    private LinearLayout mErrorLayout;
    private TextView mTvError;
    private TextView mTvReload;
    private TextView mTvCancel;
    private OnCustomLoadingListener mListener;
    /**
     * Kept because loadError resets the cancel visibility every time the error is shown.
     */
    private boolean mHideCancel = false;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置背景色
     *
     * @param color 颜色值（不是资源id）
     */
    public void setBackground(int color) {
        // Takes a colour int as an overload beside View.setBackground(Drawable), so passing a
        // resource id would paint that number as a colour.
        setBackgroundColor(color);
    }

    private void init(Context context) {
        // 12 dp of padding around reload and cancel enlarges their tap areas.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mErrorLayout = new LinearLayout(context);
        mErrorLayout.setOrientation(LinearLayout.VERTICAL);
        mErrorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTvError = new TextView(context);
        mTvError.setGravity(Gravity.CENTER);
        mErrorLayout.addView(mTvError);
        mTvReload = new TextView(context);
        mTvReload.setText(R.string.vemultitrack_reload);
        mTvReload.setPadding(pad, pad, pad, pad);
        mTvReload.setOnClickListener(v -> {
            // Without a listener the click does nothing and the error stays shown.
            if (mListener != null && mListener.reloadLoading()) {
                loading();
            }
        });
        mErrorLayout.addView(mTvReload);
        mTvCancel = new TextView(context);
        mTvCancel.setText(R.string.vemultitrack_cancel);
        mTvCancel.setPadding(pad, pad, pad, pad);
        mTvCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        mErrorLayout.addView(mTvCancel);
        addView(mErrorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The view starts in the loading state with the error column hidden.
        loading();
    }

    public void setListener(OnCustomLoadingListener listener) {
        mListener = listener;
    }

    /**
     * 隐藏“取消”
     */
    public void setHideCancel(boolean hideCancel) {
        mHideCancel = hideCancel;
        mTvCancel.setVisibility(hideCancel ? GONE : VISIBLE);
    }

    /**
     * 回到加载中
     */
    public void loading() {
        // Unlike loadError, this leaves the view's own visibility alone, so a hidden view stays
        // hidden.
        mProgressBar.setVisibility(VISIBLE);
        mErrorLayout.setVisibility(GONE);
    }

    /**
     * 加载失败，显示默认原因
     */
    public void loadError() {
        loadError(null);
    }

    /**
     * 加载失败
     *
     * @param msg 失败原因，为空时用默认文字
     */
    public void loadError(String msg) {
        loadError(msg, true);
    }

    /**
     * @param reload 是否显示“重新加载”
     */
    public void loadError(String msg, boolean reload) {
        mProgressBar.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
        // A null or empty message falls back to the default failure text.
        mTvError.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.vemultitrack_load_failed) : msg);
        mTvReload.setVisibility(reload ? VISIBLE : GONE);
        mTvCancel.setVisibility(mHideCancel ? GONE : VISIBLE);
        // Forces the whole view visible, even if the owner had hidden it.
        setVisibility(View.VISIBLE);
    }
}
