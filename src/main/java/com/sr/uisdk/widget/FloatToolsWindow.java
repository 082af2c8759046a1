/*
 * The tool bar is an overlay window centred on screen, and it gets fresh parameters each time show
 * adds it. The shot and paint buttons hide the bar first, then tell the listener with true; the
 * close button only hides. Every hide that removes the window calls listener.close(), so after a
 * shot or paint click the listener gets close() before onShot or onPaint. The showing flag keeps
 * the view from being added twice or removed while unattached.
 */
package com.sr.uisdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sr.uisdk.R;
import com.sr.uisdk.utils.Global;

/**
 * Small floating tool bar of the recorder: screenshot, paint layer and close.
 */
public class FloatToolsWindow extends LinearLayout implements IFloatWindow {
    private final WindowManager windowManager;
    private final FloatWindowListener listener;
    private boolean showing = false;

    public FloatToolsWindow(Context context, FloatWindowListener listener) {
        super(context);
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflateLayout();
    }

    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_tools_layout, null);
        // The bar goes away before the shot, so it is not in the picture.
        view.findViewById(R.id.swShot).setOnClickListener(v -> {
            hide();
            if (listener != null) {
                // checked is always true from this button.
                listener.onShot(true);
            }
        });
        view.findViewById(R.id.swPaint).setOnClickListener(v -> {
            // As with the shot button, the bar is removed and close() is called before onPaint.
            hide();
            if (listener != null) {
                listener.onPaint(true);
            }
        });
        // Closing gives only close(), without onShot or onPaint.
        view.findViewById(R.id.ivClose).setOnClickListener(v -> hide());
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        if (showing) {
            return;
        }
        // New parameters on each show, so no position is kept between showings. Centre gravity
        // replaces the top-left default.
        WindowManager.LayoutParams layoutParams = Global.createWindowParams();
        layoutParams.gravity = android.view.Gravity.CENTER;
        windowManager.addView(this, layoutParams);
        showing = true;
    }

    @Override
    public void hide() {
        if (!showing) {
            return;
        }
        // Cleared before removal and the close callback, so a second hide from inside close() does
        // nothing.
        showing = false;
        windowManager.removeView(this);
        if (listener != null) {
            listener.close();
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public interface FloatWindowListener {
        void onShot(boolean checked);

        void onPaint(boolean checked);

        void close();
    }
}
