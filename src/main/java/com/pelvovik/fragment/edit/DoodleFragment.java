/*
 * Lets the user paint freehand strokes over the paused video preview and turns them into a timed
 * picture overlay. Touches arrive through the DoodleView listener set in startDraw. Each press
 * starts a Stroke whose Paint is built from the current size, colour, alpha, hardness and eraser
 * settings, and each move extends that stroke's path and calls redraw, which replays the stroke
 * list into one bitmap shown in the host's graffiti ImageView. Confirming runs save, which writes
 * that bitmap to a PNG and registers it from the playhead for up to three seconds, and then
 * stopDraw hides both layers.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditDoodleBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;

/**
 * 涂鸦（画笔）：在预览上画，保存为一张图片叠在播放位置起的 3 秒内
 */
public class DoodleFragment extends BaseFragment {
    /**
     * Overlay length in ms; save cuts it short when the video ends sooner.
     */
    private static final int DURATION = 3000;
    private VideoHandlerListener mListener;
    private FragmentEditDoodleBinding mBinding;
    private DoodleView mDoodleView;
    private final ArrayList<Stroke> mStrokes = new ArrayList<>();
    /**
     * Stroke being drawn between a press and its release, null otherwise; moves are ignored while
     * it is null.
     */
    private Stroke mCurrent;
    /**
     * Reused between redraws and only reallocated when the doodle view's size changes; save writes
     * exactly this bitmap.
     */
    private Bitmap mBitmap;
    private int mColor = Color.RED;
    private int mSize = 10;
    private int mAlpha = 100;
    private int mHardness = 100;
    private boolean mEraser = false;

    public static DoodleFragment newInstance() {
        return new DoodleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    /**
     * The transparent layer over the preview that takes the strokes.
     */
    public void setDoodleView(DoodleView doodleView) {
        mDoodleView = doodleView;
        // When the fragment is not yet visible, drawing starts later from onCreateView or
        // onHiddenChanged instead.
        if (isVisible()) {
            startDraw();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditDoodleBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.rgPen.setOnCheckedChangeListener((group, checkedId) -> mEraser = checkedId == mBinding.btnPenEraser.getId());
        mBinding.rgMenu.setOnCheckedChangeListener((group, checkedId) -> showMenu());
        mBinding.barValue.setMax(100);
        mBinding.barValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips changes made by showMenu's setProgress, so loading a value into the bar
                // never writes it back into another setting.
                if (!fromUser) {
                    return;
                }
                if (mBinding.btnAlpha.isChecked()) {
                    mAlpha = progress;
                } else if (mBinding.btnHardness.isChecked()) {
                    mHardness = progress;
                } else {
                    // The bar can reach 0, but a stroke needs a width, so 0 becomes 1.
                    mSize = Math.max(1, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mBinding.color.setColorChangedListener((color, index) -> mColor = color);
        // Undo drops only the most recent stroke and repaints the rest.
        mBinding.btnRevoke.setOnClickListener(v -> {
            if (!mStrokes.isEmpty()) {
                mStrokes.remove(mStrokes.size() - 1);
                redraw();
            }
        });
        mBinding.btnReduction.setOnClickListener(v -> {
            mStrokes.clear();
            redraw();
        });
        mBinding.btnSure.setOnClickListener(v -> onBackPressed());
        // Shapes and stickers of the doodle belong to the newer doodle panel.
        mBinding.btnShape.setVisibility(View.GONE);
        mBinding.rvShape.setVisibility(View.GONE);
        mBinding.rvSort.setVisibility(View.GONE);
        mBinding.viewpager.setVisibility(View.GONE);
        mBinding.colorStraw.setVisibility(View.GONE);
        mBinding.colorSwatches.setVisibility(View.GONE);
        // Starts on the size tab so the bar is visible and holds mSize on first show.
        mBinding.btnSize.setChecked(true);
        showMenu();
        startDraw();
        return mRoot;
    }

    private void showMenu() {
        boolean color = mBinding.btnColor.isChecked();
        // The colour tab swaps the bar for the colour picker; each other tab edits its own value
        // with the same bar.
        mBinding.llColorSelect.setVisibility(color ? View.VISIBLE : View.GONE);
        mBinding.barValue.setVisibility(color ? View.GONE : View.VISIBLE);
        if (mBinding.btnAlpha.isChecked()) {
            mBinding.barValue.setProgress(mAlpha);
        } else if (mBinding.btnHardness.isChecked()) {
            mBinding.barValue.setProgress(mHardness);
        } else {
            mBinding.barValue.setProgress(mSize);
        }
    }

    private void startDraw() {
        if (mDoodleView == null) {
            return;
        }
        // Strokes are laid over a still frame, so playback is paused and any strokes left from an
        // earlier showing are dropped.
        mListener.onVideoPause();
        mStrokes.clear();
        mDoodleView.setVisibility(View.VISIBLE);
        mDoodleView.setListener(new com.pelvovik.ui.edit.DoodleView.OnDoodleListener() {
            @Override
            public void onDown(float x, float y, float pressure) {
                mCurrent = new Stroke(newPaint());
                // The listener's x and y are treated as fractions of the view, so they are scaled
                // to pixels here; a press at 0.5, 0.5 on a 1080×1920 view lands at 540, 960.
                mCurrent.path.moveTo(x * mDoodleView.getWidth(), y * mDoodleView.getHeight());
                // The stroke joins the list on press, so even a tap without moves is drawn and
                // counts for save.
                mStrokes.add(mCurrent);
                redraw();
            }

            @Override
            public void onMove(float x, float y, float pressure) {
                if (mCurrent != null) {
                    mCurrent.path.lineTo(x * mDoodleView.getWidth(), y * mDoodleView.getHeight());
                    redraw();
                }
            }

            @Override
            public void onUp() {
                mCurrent = null;
            }
        });
        redraw();
    }

    /**
     * Reads the settings at press time, so changing them later leaves earlier strokes as they
     * were.
     */
    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(mSize);
        if (mEraser) {
            // The eraser has no colour: CLEAR wipes pixels already drawn by earlier strokes, since
            // redraw paints strokes in list order.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(mColor);
            // Maps the 0–100 bar to 0–255 paint alpha, e.g. 50 × 2.55 = 127.5, rounded to 128.
            paint.setAlpha(Math.round(mAlpha * 2.55f));
            if (mHardness < 100) {
                // Softer strokes get a wider blur, e.g. size 10 at hardness 60 gives radius 10 ×
                // 40 / 100 = 4; hardness 100 adds no blur at all.
                paint.setMaskFilter(new android.graphics.BlurMaskFilter(Math.max(1, mSize * (100 - mHardness) / 100f),
                        android.graphics.BlurMaskFilter.Blur.NORMAL));
            }
        }
        return paint;
    }

    /**
     * Draws every stroke into the picture shown over the preview.
     */
    private void redraw() {
        // Nothing can be drawn before the view has been laid out with a real size.
        if (mDoodleView == null || mDoodleView.getWidth() <= 0 || mDoodleView.getHeight() <= 0) {
            return;
        }
        if (mBitmap == null || mBitmap.getWidth() != mDoodleView.getWidth() || mBitmap.getHeight() != mDoodleView.getHeight()) {
            mBitmap = Bitmap.createBitmap(mDoodleView.getWidth(), mDoodleView.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The bitmap is cleared and every stroke repainted on each call, so undo and the eraser
        // behave the same as live drawing.
        mBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(mBitmap);
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        ImageView view = mListener.getGraffitiView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setImageBitmap(mBitmap);
        }
    }

    private void stopDraw() {
        if (mDoodleView != null) {
            // Removing the listener stops touches from adding strokes while the panel is hidden.
            mDoodleView.setListener(null);
            mDoodleView.setVisibility(View.GONE);
        }
        ImageView view = mListener.getGraffitiView();
        if (view != null) {
            view.setImageDrawable(null);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The drawing becomes a picture over the video from the playhead on.
     */
    private void save() {
        // With no strokes, or before any redraw has made a bitmap, nothing is saved.
        if (mStrokes.isEmpty() || mBitmap == null) {
            return;
        }
        String path = PathUtils.getTempFileNameForSdcard("graffiti", "png");
        if (!BitmapUtils.saveBitmapToFile(mBitmap, path, true)) {
            // When the PNG cannot be written, no overlay is added and the strokes are kept.
            return;
        }
        int start = mListener.getCurrentPosition();
        int end = Math.min(start + DURATION, mListener.getDuration());
        // Keeps the item at least 1 ms long: at start 10000 in a 10000 ms video, end is 10000 and
        // becomes 10001.
        GraffitiInfo info = new GraffitiInfo(start, Math.max(start + 1, end));
        info.setPath(path);
        mListener.getParamHandler().addGraffiti(info, true);
        mListener.getEditorVideo().addSubtitle(info.getLiteObject());
        mListener.getEditor().refresh();
        mListener.freshDataGroup();
        mListener.onSelectData(info.getId());
        mStrokes.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopDraw();
        } else {
            startDraw();
        }
    }

    @Override
    public int onBackPressed() {
        // Saves first, then hides the layers, then tells the host to close the panel.
        save();
        stopDraw();
        mListener.onSure(true);
        return -1;
    }

    private static class Stroke {
        /**
         * Path coordinates are in pixels of the doodle view at the time of drawing.
         */
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }
}
