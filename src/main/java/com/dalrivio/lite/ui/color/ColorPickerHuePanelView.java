/*
 * A horizontal hue strip with a round marker at the current hue. On first draw it fixes the strip
 * bounds and builds two bitmaps: a rainbow running from hue 360 at the left edge down towards 0 at
 * the right, and a rounded-rectangle mask. From then on it draws the rainbow through the mask with
 * DST_IN and puts the marker over it. A touch that starts inside the strip maps its x position
 * back to a hue, reports it to the listener and redraws. setColor takes only the hue and alpha it
 * needs for drawing from an ARGB int.
 */
package com.dalrivio.lite.ui.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;

/**
 * 色相
 *
 */
public class ColorPickerHuePanelView extends View {

  /**
   * The listener is called only for touches that begin inside the strip, and only then is the view
   * redrawn and the event consumed.
   */
  public void setOnHueChangedListener(OnHueChangedListener listener) {
    this.listener = listener;
  }

  /**
   * These sizes are raw pixels, unlike paddingTB, which init converts from dp.
   */
  private final float paddingLR=10;
  /**
   * This is half the marker box's width on each side of the hue position; only the box's centre is
   * used for drawing.
   */
  private final float hueWidth=10;
  private final float radius=10;
  private final Paint mHuePaint = new Paint();
  private final Paint mXfermodePaint = new Paint();
  /**
   * DST_IN keeps the destination where the source is opaque and scales it by the source alpha,
   * which clips the rainbow to the mask's shape.
   */
  private final PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  /**
   * The strip bounds in view coordinates; they are set once on the first draw and reused
   * afterwards.
   */
  private final RectF mHueRectF = new RectF();
  private final RectF mRectF = new RectF();
  private final RectF mHuePositionRectF = new RectF();
  /**
   * The touch-down position decides whether a whole gesture belongs to the strip.
   */
  private final PointF mDownPoint = new PointF();
  private float paddingTB = 0;
  private BitmapCache mHueBackgroundCache = null;

  /**
   * The mask is drawn once with mHuePaint and reused on every frame.
   */
  private BitmapCache mRoundCache = null;


  /**
   * Its alpha is applied to the marker colour.
   */
  private int mAlpha = 255;
  private float mHue = 180f;
  private float mSat = .5f;
  private float mVal = .5f;
  private OnHueChangedListener listener = null;

  public ColorPickerHuePanelView(Context paramContext) {
    this(paramContext, null);
  }

  public ColorPickerHuePanelView(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }

  public ColorPickerHuePanelView(Context paramContext, AttributeSet paramAttributeSet,
      int defStyleAttr) {
    super(paramContext, paramAttributeSet, defStyleAttr);
    init(paramContext);
  }


  /**
   * For example, opaque red 0xFFFF0000 gives hsv {0, 1, 1}, so the marker moves to the right edge
   * of the strip.
   */
  public void setColor(int color) {
    int R = Color.red(color);
    int B = Color.blue(color);
    int G = Color.green(color);
    float[] hsv = new float[3];
    Color.RGBToHSV(R, G, B, hsv);
    mAlpha=Color.alpha(color);
    mHue = hsv[0];
    mSat = hsv[1];
    mVal = hsv[2];
    invalidate();
  }

  private void init(Context paramContext) {
    this.paddingTB = CoreUtils.dip2px(paramContext, 6);
    this.mHuePaint.setAntiAlias(true);
    this.mHuePaint.setStyle(Paint.Style.FILL);
    this.mHuePaint.setStrokeWidth(4.0F);
    // The mask is drawn while mHuePaint still has this colour, so under DST_IN this colour's alpha
    // becomes the strip's opacity. Later draws reset the paint to the marker colour.
    mHuePaint.setColor(getResources().getColor(R.color.transparent_black20));
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawHuePanel(canvas);
  }

  private void drawHuePanel(Canvas paramCanvas) {
    int h;

    // The view must be laid out wider than 20 px and taller than 2 × paddingTB before its first
    // draw, because Bitmap.createBitmap rejects a zero width or height.
    if (this.mHueRectF.isEmpty()) {
      this.mHueRectF.set(this.paddingLR, this.paddingTB, getWidth() - this.paddingLR,
          getHeight()
              - this.paddingTB);
    }
    if (this.mHueBackgroundCache == null) {
      this.mHueBackgroundCache = new BitmapCache();
      Bitmap localBitmap = Bitmap.createBitmap((int) this.mHueRectF.width(),
          (int) this.mHueRectF.height(), Bitmap.Config.ARGB_8888);
      Canvas localCanvas = new Canvas(localBitmap);
      this.mHueBackgroundCache.setBitmap(localBitmap);
      this.mHueBackgroundCache.setCanvas(localCanvas);
      // There is one colour per pixel column. For a 360 px strip, column 0 is hue 360, column 1 is
      // 359, and so on down to 1 in the last column.
      int[] huePanelColors = new int[h = (int) (0.5F + this.mHueRectF.width())];
      float hue = 360.0F;
      for (int i = 0; i < h; ++i) {
        huePanelColors[i] = Color.HSVToColor(new float[]{hue, 1.0F, 1.0F});
        hue -= 360.0F / h;
      }
      Paint localPaint = new Paint();
      // A stroke width of 0 draws hairlines, so each line fills exactly one pixel column.
      localPaint.setStrokeWidth(0.0F);
      for (int j = 0; j < h; ++j) {
        localPaint.setColor(huePanelColors[j]);
        localCanvas.drawLine(j, 0.0F, j, localBitmap.getHeight(), localPaint);
      }
    }
    if (this.mRoundCache == null) {
      mRoundCache = new BitmapCache();
      mRoundCache.setBitmap(Bitmap.createBitmap((int) mHueRectF.width(),
          (int) mHueRectF.height(), Bitmap.Config.ARGB_8888));
      if (this.mRoundCache.getBitmap() != null) {
        mRoundCache.setCanvas(new Canvas(this.mRoundCache.getBitmap()));
        mRectF.set(0, 0, this.mRoundCache.getBitmap().getWidth(),
            this.mRoundCache.getBitmap().getHeight());
        //TODO 是否圆角可设置
        mRoundCache.getCanvas().drawRoundRect(mRectF, radius, radius, mHuePaint);
      }
    }
    if (this.mHueBackgroundCache.getBitmap() != null) {
      // The offscreen layer confines DST_IN to the rainbow drawn just before it, so whatever lies
      // behind the view is not clipped.
      int save = paramCanvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), mXfermodePaint);
      paramCanvas.drawBitmap(this.mHueBackgroundCache.getBitmap(), null, mHueRectF, mXfermodePaint);
      // The order matters: the rainbow is drawn normally, the mask is then applied, and the
      // xfermode is cleared so the next frame's rainbow draw is not masked against an empty layer.
      mXfermodePaint.setXfermode(mXfermode);
      paramCanvas.drawBitmap(mRoundCache.getBitmap(), null, mHueRectF, mXfermodePaint);
      mXfermodePaint.setXfermode(null);
      paramCanvas.restoreToCount(save);
    }
    PointF localPointF = hueToPoint(this.mHue);
    // The marker shows the pure hue at full saturation and value, with the stored alpha.
    this.mHuePaint.setColor(Color.HSVToColor(this.mAlpha, new float[]{this.mHue, 1.0F, 1.0F}));

    this.mHuePositionRectF.set(localPointF.x - hueWidth, this.paddingTB / 2.0F,
        localPointF.x + hueWidth, getHeight() - this.paddingTB / 2.0F);
    // The marker radius is 24 raw pixels, centred vertically on the view, so it can extend past
    // the strip's edges.
    paramCanvas.drawCircle(mHuePositionRectF.centerX(), mHuePositionRectF.centerY(), 24, mHuePaint);
  }

  /**
   * For example, with width 200, left 10 and hue 90, x = 200 − 90·200/360 + 10 = 160.
   */
  private PointF hueToPoint(float hue) {
    float width = mHueRectF.width();
    PointF localPointF = new PointF();
    localPointF.x = (width - hue * width / 360.0F + mHueRectF.left);
    localPointF.y = mHueRectF.centerY();
    return localPointF;
  }

  /**
   * This is the inverse of hueToPoint, with x clamped to the strip. For example, x = 160 with left
   * 10 and width 200 gives offset 150 and hue 360 − 270 = 90. A point left of the strip gives 360
   * and one right of it gives 0.
   */
  private float pointToHue(float x) {
    float width = mHueRectF.width();
    float offset;
    if (x < mHueRectF.left) {
      offset = 0.0F;
    } else if (x > mHueRectF.right) {
      offset = width;
    } else {
      offset = x - mHueRectF.left;
    }
    return 360f - offset * 360.0F / width;
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent) {
    int action = paramMotionEvent.getAction();
    boolean isTouch = false;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // The down point is stored only here, so a drag that leaves the strip keeps updating the
        // hue, clamped at its ends.
        mDownPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
        moveTrackers(paramMotionEvent);
        moveTrackers(paramMotionEvent);
        moveTrackers(paramMotionEvent);
        isTouch = moveTrackers(paramMotionEvent);
        break;
      case MotionEvent.ACTION_MOVE:
        moveTrackers(paramMotionEvent);
        moveTrackers(paramMotionEvent);
        isTouch = moveTrackers(paramMotionEvent);
        break;
      case MotionEvent.ACTION_UP:
        moveTrackers(paramMotionEvent);
        isTouch = moveTrackers(paramMotionEvent);
        break;

      case MotionEvent.ACTION_CANCEL:
        isTouch = moveTrackers(paramMotionEvent);
        break;
    }
    if (isTouch && listener != null) {
      listener.onHueChange(mHue);
      invalidate();
      return true;
    }
    return super.onTouchEvent(paramMotionEvent);
  }

  /**
   * 按下点在色相区域内时，根据当前触摸位置更新色相
   */
  private boolean moveTrackers(MotionEvent paramMotionEvent) {
    boolean isTouch = false;
    // The test uses the down point, not the current position, so every event of a gesture is
    // accepted or rejected alike.
    float x = this.mDownPoint.x;
    float y = this.mDownPoint.y;
    if (!(x < mHueRectF.left || x > mHueRectF.right || y < mHueRectF.top
        || y > mHueRectF.bottom)) {
      mHue = pointToHue(paramMotionEvent.getX());
      isTouch = true;
    }
    return isTouch;
  }

  /**
   * 接口回调
   */
  public interface OnHueChangedListener {
    void onHueChange(float hue);
  }

  /**
   * The class pairs a cache bitmap with a Canvas that draws into it.
   */
  private class BitmapCache {
    Canvas cacheCanvas = null;
    Bitmap cacheBitmap = null;
    float value = 0;

    Canvas getCanvas() {
      return cacheCanvas;
    }

    void setCanvas(Canvas paramCanvas) {
      this.cacheCanvas = paramCanvas;
    }

    Bitmap getBitmap() {
      return this.cacheBitmap;
    }

    void setBitmap(Bitmap paramBitmap) {
      this.cacheBitmap = paramBitmap;
    }
  }

}
