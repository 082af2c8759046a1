package com.dalrivio.publik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import com.dalrivio.api.manager.ExportConfiguration;

import java.io.File;

/**
 * Base of the screens that export: shows the export watermark over the preview where it will be
 * in the file, lets a member remove it, and starts the export (onExportVideo) once the screen
 * asks for it.
 */
public abstract class BaseExportActivity extends BaseActivity {

    /**
     * Export types of prepareExport.
     */
    public static final int EXPORT_VIDEO = 1;
    public static final int EXPORT_AUDIO = 3;

    /**
     * Whether the export carries the watermark (true while it is shown on the preview).
     */
    protected boolean withWatermark = false;
    protected WatermarkHandler mWatermarkHandler = new WatermarkHandler();
    /**
     * Membership purchase screen, when the host app gives one; paymentMode tells what to do
     * after it (77: export, 76: remove the watermark).
     */
    protected ActivityResultLauncher mPaymentContracts;
    protected int paymentMode = 0;

    /**
     * Export settings of this screen.
     */
    public abstract ExportConfiguration getExportConfig();

    /**
     * Runs the export.
     */
    public abstract void onExportVideo();

    /**
     * Puts the watermark of the export settings over the preview container; nothing when the
     * settings have none.
     */
    protected void showWatermark(ViewGroup container) {
        mWatermarkHandler.show(container);
    }

    protected void fixWatermarkRect() {
        fixWatermarkRect(0);
    }

    /**
     * Places the watermark again once the preview has its size (after delayMs).
     */
    protected void fixWatermarkRect(int delayMs) {
        mWatermarkHandler.fix(delayMs);
    }

    protected void prepareExport() {
        prepareExport(EXPORT_VIDEO);
    }

    /**
     * Starts the export of the given type; an audio export never carries the watermark.
     */
    protected void prepareExport(int type) {
        if (type == EXPORT_AUDIO) {
            withWatermark = false;
        }
        onExportVideo();
    }

    /**
     * Stops a pending or running show / hide animation of a player control bar and leaves it
     * shown (the user is working with it).
     */
    protected void clearAnimDelayControl(View control) {
        if (control == null) {
            return;
        }
        control.animate().cancel();
        control.clearAnimation();
        control.setAlpha(1f);
        control.setVisibility(View.VISIBLE);
    }

    /**
     * The watermark view over the preview: its picture, its place (top right, a fifth of the
     * preview's width) and its removal.
     */
    public class WatermarkHandler {

        private ImageView mView;
        private ViewGroup mContainer;

        void show(ViewGroup container) {
            ExportConfiguration config = getExportConfig();
            String path = config == null ? null : config.getWatermarkPath();
            if (container == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
                withWatermark = false;
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                withWatermark = false;
                return;
            }
            if (mView != null && mContainer != null) {
                mContainer.removeView(mView);
            }
            mContainer = container;
            mView = new ImageView(container.getContext());
            mView.setImageBitmap(bitmap);
            mView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            withWatermark = true;
            fix(0);
        }

        void fix(int delayMs) {
            if (mView == null || mContainer == null) {
                return;
            }
            mContainer.postDelayed(this::layout, Math.max(0, delayMs));
        }

        private void layout() {
            if (mView == null || mContainer == null || mView.getDrawable() == null) {
                return;
            }
            int parentWidth = mContainer.getWidth();
            if (parentWidth <= 0) {
                return;
            }
            int w = parentWidth / 5;
            int dw = mView.getDrawable().getIntrinsicWidth();
            int dh = mView.getDrawable().getIntrinsicHeight();
            int h = dw > 0 ? w * dh / dw : w;
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            mView.setLayoutParams(lp);
            int margin = parentWidth / 40;
            mView.setX(parentWidth - w - margin);
            mView.setY(margin);
            mView.setVisibility(View.VISIBLE);
        }

        /**
         * Removes the watermark from the preview and from the export.
         */
        public void onDeleteWatermark() {
            if (mView != null && mContainer != null) {
                mContainer.removeView(mView);
            }
            mView = null;
            mContainer = null;
            withWatermark = false;
        }
    }
}
