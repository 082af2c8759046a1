/*
 * Image view locked to CENTER_CROP that overlays a check bitmap in its bottom-right corner when
 * checked and a small theme-coloured dot near its top-right corner when marked as OSD. Both flags
 * are plain fields read in onDraw, so callers must invalidate after changing them.
 */
package com.dalrivio.lite.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dalrivio.publik.R;

public class OSDCheckSimpleView extends AppCompatImageView {
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private final Paint pDotsPaint = new Paint();
    private final Paint paint = new Paint();
    private boolean mSetupPending;
    private boolean isChecked;
    private boolean isOsd;
    private boolean isLoading = false;
    private int dp7;
    private int dp3;
    private Bitmap mBitmap;

    public OSDCheckSimpleView(Context context) {
      // This constructor skips the setup in the three-argument one, so no check bitmap is loaded,
      // the dot sizes stay zero and the paints keep their defaults.
      super(context);
   }

   public OSDCheckSimpleView(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
   }

    public OSDCheckSimpleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super.setScaleType because the override below accepts CENTER_CROP but does not
        // pass it on to ImageView.
        super.setScaleType(SCALE_TYPE);
        pDotsPaint.setAntiAlias(true);
        pDotsPaint.setStrokeWidth(6);
        pDotsPaint.setColor(ContextCompat.getColor(getContext(), R.color.theme_color));
        pDotsPaint.setStyle(Paint.Style.STROKE);
        if (mSetupPending) {
            mSetupPending = false;
        }
        dp7 = getResources().getDimensionPixelSize(com.dalrivio.common.R.dimen.dp_7);
        dp3 = getResources().getDimensionPixelSize(com.dalrivio.common.R.dimen.dp_3);
        mBitmap = BitmapFactory.decodeResource(getResources(), com.dalrivio.lite.R.drawable.veliteuisdk_icon_32_selected_dark);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.theme_color));
    }



  @Override public ScaleType getScaleType() {
    return SCALE_TYPE;
  }

  @Override public void setScaleType(ScaleType scaleType) {
    // Any other scale type throws IllegalArgumentException; CENTER_CROP is accepted and ignored,
    // since the constructor already set it.
    if (scaleType != SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }
    public void cancelLoading(){
        isLoading = false;
        invalidate();
    }

    public boolean isLoading() {
        return isLoading;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            if (mBitmap != null) {
                // Places the bitmap's bottom-right corner on the view's bottom-right corner.
                canvas.drawBitmap(mBitmap, getWidth() - mBitmap.getWidth(), getHeight() - mBitmap.getHeight(), pDotsPaint);
            }
        }
        if (isOsd()) {
            // The dot's centre is dp7 in from the right and top edges, and its radius is dp3.
            canvas.drawCircle(getWidth() - dp7, dp7, dp3, paint);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // Does not redraw, so the check appears on the next invalidate.
        isChecked = checked;
    }

    public boolean isOsd() {
        return isOsd;
    }

    public void setOsd(boolean osd) {
        isOsd = osd;
    }
}
