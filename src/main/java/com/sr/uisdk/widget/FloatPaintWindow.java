/*
 * A full-screen overlay for drawing on top of the screen with a PaintView, with a tool menu and a
 * colour panel that replace each other. The layout is built once in the constructor with red ink,
 * half the maximum stroke width and 10% transparency. show and hide only add and remove this same
 * view from the WindowManager, so drawings and settings persist between showings. Two seek bars,
 * whose progress is divided by 100, drive stroke width and ink transparency. hide tells the
 * listener that the overlay closed.
 */
package com.sr.uisdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sr.core.RecSdkManager;
import com.sr.uisdk.R;
import com.sr.uisdk.ui.ColorDragScrollView;
import com.sr.uisdk.ui.PaintView;
import com.sr.uisdk.utils.Global;
import com.sr.uisdk.utils.PathUtils;

/**
 * 画笔悬浮窗.
 */
public class FloatPaintWindow extends LinearLayout implements IFloatWindow {
    /**
     * Stroke width in pixels at full progress on the width seek bar; progress p maps to (int) (26
     * * p / 100).
     */
    public static final float MAX_STROKE_WIDTH = 26f;
    private WindowManager windowManager;
    private View view;
    private boolean isShowing = false;
    /**
     * Initial transparency percent: 10 gives a "10%" label and a PaintView alpha of 0.9.
     */
    private final int ALPHA = 10;
    // 1.画笔
    private PaintView mPaintView;
    private ColorDragScrollView mColorDragScrollView;

    private View mColorView;
    private View mMenuView;
    private TextView mTvColorAlphaPercent;
    private FloatWindowListener mFloatWindowListener;

    public FloatPaintWindow(Context context, FloatWindowListener floatWindowListener) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mFloatWindowListener = floatWindowListener;
        inflactLayout();
    }

    @Override
    public void show() {
        WindowManager.LayoutParams layoutParams = Global.createWindowParams();
        layoutParams.width = LayoutParams.FILL_PARENT;
        layoutParams.height = LayoutParams.FILL_PARENT;

        layoutParams.x = 0;
        layoutParams.y = 0;

        windowManager.addView(this, layoutParams);
        isShowing = true;
    }

    @Override
    public void hide() {
        isShowing = false;
        windowManager.removeView(this);
        if (mFloatWindowListener != null) {
            // The listener is told only after the view has been removed.
            mFloatWindowListener.close();
        }
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    private void inflactLayout() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.float_paint_layout, null);
        mPaintView = view.findViewById(R.id.vPaintView);
        mColorView = view.findViewById(R.id.sr_paint_color_layout);
        mMenuView = view.findViewById(R.id.sr_paint_menu_layout);
        view.findViewById(R.id.sr_paint_close).setOnClickListener(view -> {
            hide();
        });
        view.findViewById(R.id.sr_paint_shot).setOnClickListener(view -> {
            //绘画截屏
            RecSdkManager.onShotPaint(getContext(), PathUtils.getShotPath());
        });

        view.findViewById(R.id.sr_paint_color).setOnClickListener(view -> {
            onColor();
        });
        view.findViewById(R.id.sr_paint_back).setOnClickListener(view -> {
            mPaintView.revoke();
        });
        view.findViewById(R.id.sr_paint_delete).setOnClickListener(view -> {
            clear();
        });
        view.findViewById(R.id.ivColorSure).setOnClickListener(view -> {
            onColorSure();
        });
        mColorDragScrollView = view.findViewById(R.id.scrollColorPicker);
        // Only the colour is used; the texture argument is ignored.
        mColorDragScrollView.setColorChangedListener((color, texture) -> mPaintView.setPaintColor(color));
        SeekBar seekBar = view.findViewById(R.id.sbSubtitleColorAlpha);
        seekBar.setOnSeekBarChangeListener(mOnColorAlphaChangeListener);
        SeekBar sbStrokeWdith = view.findViewById(R.id.sbStrokeWdith);
        // The position comes from the PaintView's stroke width at this moment, e.g. 13 px gives 13
        // * 100 / 26 = 50; the width listener ignores non-user changes, so this does not feed back
        // into the width.
        sbStrokeWdith.setProgress((int) (mPaintView.getStrokeWidth() * 100 / MAX_STROKE_WIDTH));
        sbStrokeWdith.setOnSeekBarChangeListener(mOnStrokeWidthChangeListener);
        mTvColorAlphaPercent = view.findViewById(R.id.tvColorAlphaPercent);

        // The alpha listener is already attached and also reacts to programmatic changes, so it
        // may call setAlpha here, which needs mTvColorAlphaPercent found above. The explicit
        // setAlpha call covers the case where the progress was already 10 and no callback fires.
        seekBar.setProgress(ALPHA);
        setAlpha(ALPHA);
        // (int) (26 / 2) = 13 px.
        mPaintView.setStrokeWidth((int) (MAX_STROKE_WIDTH / 2));

        mColorDragScrollView.setChecked(Color.RED);
        mPaintView.clear();
        mPaintView.setVisibility(View.VISIBLE);
        mPaintView.setCanDraw(true);
        mPaintView.setPaintColor(Color.RED);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(view, layoutParams);
    }

    /**
     * Takes an int, so it overloads rather than overrides View.setAlpha(float) and changes only
     * the PaintView's opacity. Progress is transparency: 25 gives "25%" and alpha 0.75, 0 is fully
     * opaque and 100 is invisible.
     */
    private void setAlpha(int progress) {
        mTvColorAlphaPercent.setText(String.valueOf(progress) + "%");
        mPaintView.setAlpha(1f - progress / 100f);
    }

    /**
     * Closes the colour panel and returns to the tool menu; onColor does the reverse.
     */
    private void onColorSure() {
        mMenuView.setVisibility(View.VISIBLE);
        mColorView.setVisibility(View.GONE);
    }

    private void clear() {
        mPaintView.clear();
    }

    private void onColor() {
        mMenuView.setVisibility(View.GONE);
        mColorView.setVisibility(View.VISIBLE);
    }

    private SeekBar.OnSeekBarChangeListener mOnStrokeWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the width; e.g. progress 75 gives (int) (26 * 75 / 100) =
            // (int) 19.5 = 19 px.
            if (mPaintView != null && fromUser) {
                mPaintView.setStrokeWidth((int) (MAX_STROKE_WIDTH * progress / 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener mOnColorAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Unlike the stroke listener, this reacts to every change, including programmatic
            // ones.
            setAlpha(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    public interface FloatWindowListener {

        void close();
    }


}
