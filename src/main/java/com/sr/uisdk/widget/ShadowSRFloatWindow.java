/*
 * Fills itself with a single translucent black view whose clicks are forwarded to the ICallBack
 * given at construction; clicks are ignored when that callback is null.
 */
package com.sr.uisdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sr.uisdk.R;

public class ShadowSRFloatWindow extends LinearLayout {

    private View view;
    private ICallBack mCallBack;

    public ShadowSRFloatWindow(Context context, ICallBack callBack) {
        super(context);
        this.mCallBack = callBack;
        inflactLayout();

    }

    private void inflactLayout() {
        view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.transparent_black));
        view.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClick();
            }
        });
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Receives one call per tap on the overlay; no position or view is passed.
     */
    public interface ICallBack {
        void onClick();
    }
}
