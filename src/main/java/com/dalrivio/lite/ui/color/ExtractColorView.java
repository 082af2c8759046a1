/*
 * A saturation/value panel for one hue, with a crosshair and a colour bubble above it. The panel
 * is a rounded rectangle: white to the pure hue from left to right, multiplied by white to black
 * from top to bottom. The gradient is rendered into a cached bitmap that is rebuilt only when the
 * hue changes. setHue or setColor supply the hue. A touch that starts inside the panel sets
 * saturation from x and value from y, then reports the ARGB colour to the listener. getColor
 * rebuilds the colour from the stored alpha, hue, saturation and value.
 */
package com.dalrivio.lite.ui.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

/**
 * 自定义颜色调取界面
 *
 */
public class ExtractColorView extends View {

  /**
   * These paddings are converted from dp to pixels. radius is in raw pixels and rounds both the
   * cached background and the border.
   */
  private final float paddingTop = CoreUtils.dpToPixel(32);
  private final float paddingLR = CoreUtils.dpToPixel(32);
  private final float radius =20;

  private final Paint mSatValPaint = new Paint();
  /**
   * This paint draws the white crosshair arms.
   */
  private final Paint mSVPaint = new Paint();
  private final Paint mBorderPaint = new Paint();
  private final RectF mSatValRectF = new RectF();
  private final RectF mRectF = new RectF();
  /**
   * The touch-down position decides whether a gesture belongs to the panel.
   */
  private final PointF mDownPoint = new PointF();
  /**
   * This paint fills the bubble with the current colour and also draws both bubble images.
   */
  private final Paint mBitmapPaint=new Paint();

  /**
   * @param listener 接口回调
   */
  public void setOnColorChangedListener(OnColorChangedListener listener) {
    // The listener may be null; touches still update and redraw the panel.
    this.listener = listener;
  }

  /**
   * 缓存集合
   */
  private ExtractColorView.BitmapCache mSatValBackgroundCache = null;
  /**
   * Shade值
   */
  private Shader mValShader = null;
  /**
   * A new shader is built each time the background is rebuilt for a new hue.
   */
  private Shader mSatShader = null;

  private int mAlpha = 255;
  private float mHue = 180f;
  /**
   * Saturation 0 and value 1 give white, with the crosshair at the panel's top-left corner.
   */
  private float mSat = 0f;
  private float mVal = 1f;
  private OnColorChangedListener listener = null;

  public ExtractColorView(Context paramContext) {
    this(paramContext, null, 0);
  }

  public ExtractColorView(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }

  public ExtractColorView(Context paramContext, AttributeSet paramAttributeSet,
                          int defStyleAttr) {
    super(paramContext, paramAttributeSet, defStyleAttr);
    init(paramContext);
  }

  /**
   * 色相赋值
   *
   * @param hue 色相
   */
  public void setHue(float hue) {
    // The hue is clamped to the range 0 to 360, so −5 becomes 0 and 400 becomes 360. The next draw
    // rebuilds the background if the hue differs from the cached one.
    this.mHue = Math.min(360, Math.max(0, hue));
    this.invalidate();
  }


  /**
   * @return 返回颜色
   */
  public int getColor() {
    // The colour is built from the same four values that are sent to the listener.
    return Color.HSVToColor(this.mAlpha, new float[]{this.mHue, this.mSat, this.mVal});
  }

  /**
   * 设置HSV颜色
   *
   * @param color 颜色
   */
  public void setColor(int color) {
    // The hue is replaced as well, so the next draw rebuilds the background if the hue moved.
    int R = Color.red(color);
    int B = Color.blue(color);
    int G = Color.green(color);
    int alpha=Color.alpha(color);
    float[] hsv = new float[3];
    Color.RGBToHSV(R, G, B, hsv);
    mAlpha=alpha;
    mHue = hsv[0];
    mSat = hsv[1];
    mVal = hsv[2];
    invalidate();
  }

  /**
   * 初始化画笔和气泡图片
   *
   * @param paramContext 上下文
   */
  private void init(Context paramContext) {
    mSVPaint.setAntiAlias(true);
    mSVPaint.setStyle(Paint.Style.FILL);
    mSVPaint.setStrokeWidth(4f);
    mSVPaint.setColor(Color.WHITE);

    mBorderPaint.setAntiAlias(true);
    this.mBorderPaint.setStyle(Paint.Style.STROKE);
    this.mBorderPaint.setStrokeWidth(4.0F);
    mBorderPaint.setColor(getResources().getColor(R.color.velite_rb_intercept_bg_n));

    mBitmapPaint.setAntiAlias(true);
    mBitmapPaint.setStrokeWidth(1f);
    mBitmapPaint.setStyle(Paint.Style.FILL);

    // mBitmapu serves as the bubble's shape mask, and mBitmap is drawn over the masked fill.
    mXfermode=new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    mBitmapu=BitmapFactory.decodeResource(getResources(),R.drawable.velite_ic_selectle_coloe_bubble);
    mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.velite_ic_selectle_coloe_bubble_p);
  }

  private Xfermode mXfermode;
  private Bitmap mBitmap;
  private Bitmap mBitmapu;

  /**
   * 绘制界面
   *
   * @param paramCanvas Canvas
   */
  @Override
  protected void onDraw(Canvas paramCanvas) {
    super.onDraw(paramCanvas);
    drawSatValPanel(paramCanvas);
  }

  /**
   * 绘制颜色面板
   *
   * @param paramCanvas Canvas
   */
  private void drawSatValPanel(Canvas paramCanvas) {
    // The bounds are set only once, so the view must have its final size at its first draw. A
    // zero-sized panel makes Bitmap.createBitmap throw.
    if (this.mSatValRectF.isEmpty()) {
      this.mSatValRectF.set(paddingLR,
          CoreUtils.dpToPixel(32),
          getWidth()
              - paddingLR,
          getHeight()
              - paddingTop);
    }

    // The vertical gradient runs white at the top to black at the bottom over the panel's height.
    // It does not depend on the hue, so it is built once.
    if (this.mValShader == null) {
      int[] shaderColor = new int[]{0xFFFFFFFF, 0XFF000000};
      this.mValShader = new LinearGradient(0, 0,
              0, this.mSatValRectF.height(), shaderColor[0], shaderColor[1],
              Shader.TileMode.CLAMP);
    }

    if (this.mSatValBackgroundCache == null) {
      this.mSatValBackgroundCache = new ExtractColorView.BitmapCache();

    }
    // The background is rendered once at first, then re-rendered only when the hue differs from
    // the hue it was last rendered with. Saturation and value changes only move the marker over
    // the same bitmap.
    if (this.mSatValBackgroundCache != null && (this.mSatValBackgroundCache.getBitmap() == null
            || this.mSatValBackgroundCache.getValue() != this.mHue)) {

      if (this.mSatValBackgroundCache.getBitmap() == null) {
        this.mSatValBackgroundCache.setBitmap(Bitmap.createBitmap((int) this.mSatValRectF.width(),
                (int) this.mSatValRectF.height(), Bitmap.Config.ARGB_8888));
      }

      if (this.mSatValBackgroundCache.getCanvas() == null) {
        mSatValBackgroundCache.setCanvas(new Canvas(mSatValBackgroundCache.getBitmap()));
      }
      int rgb = Color.HSVToColor(new float[]{this.mHue, 1.0F, 1.0F});

      // −0x1 is opaque white. MULTIPLY with the vertical gradient turns the top row into
      // white-to-hue and the bottom row into black. For example, at the centre for hue 0,
      // (255,128,128) × grey 128 gives about (128,64,64).
      this.mSatShader = new LinearGradient(0, 0,
              this.mSatValRectF.width(), 0, -0x1, rgb, Shader.TileMode.CLAMP);
      if (this.mValShader != null) {
        ComposeShader localComposeShader = new ComposeShader(this.mValShader, this.mSatShader,
                PorterDuff.Mode.MULTIPLY);
        this.mSatValPaint.setShader(localComposeShader);
      }
      // The cache has its own origin, so the rectangle starts at 0,0. Both shaders are opaque, so
      // redrawing the same shape fully covers the previous hue's pixels, and the corners stay
      // transparent.
      this.mRectF.set(0, 0, this.mSatValBackgroundCache.getBitmap().getWidth(),
              this.mSatValBackgroundCache.getBitmap().getHeight());
      this.mSatValBackgroundCache.getCanvas().drawRoundRect(mRectF, this.radius, this.radius, this.mSatValPaint);
      // The cache records which hue it now shows, which drives the rebuild test above.
      this.mSatValBackgroundCache.setValue(this.mHue);
    }
    if (this.mSatValBackgroundCache != null && this.mSatValBackgroundCache.getBitmap() != null) {
      paramCanvas.drawBitmap(this.mSatValBackgroundCache.getBitmap(), null, this.mSatValRectF,
              null);
      // The border is stroked over the panel's edge in view coordinates.
      paramCanvas.drawRoundRect(this.mSatValRectF, this.radius, this.radius,this.mBorderPaint);

    }

    // The crosshair has four 10 px arms that leave a 12 px gap around the selected point.
    PointF localPointF = satValToPoint(this.mSat, this.mVal);
    paramCanvas.drawLine(localPointF.x - 16, localPointF.y, localPointF.x - 6,
            localPointF.y, this.mSVPaint);
    paramCanvas.drawLine(localPointF.x + 6, localPointF.y, localPointF.x + 16,
            localPointF.y, this.mSVPaint);
    paramCanvas.drawLine(localPointF.x, localPointF.y - 16, localPointF.x, localPointF.y - 6,
            this.mSVPaint);
    paramCanvas.drawLine(localPointF.x, localPointF.y + 6, localPointF.x, localPointF.y + 16,
            this.mSVPaint);


    // The bubble is the size of mBitmap, centred on the crosshair, with its bottom 26 px above the
    // crosshair.
    RectF rectF=new RectF(localPointF.x-mBitmap.getWidth()/2f,localPointF.y-mBitmap.getHeight()-26,localPointF.x+mBitmap.getWidth()/2f,localPointF.y-26);

    // The layer extends 100 px past each edge of the view. The colour fill, inset 2 px, is then
    // cut to mBitmapu's shape with DST_IN, so the colour takes the bubble's outline.
    int saveLayer=paramCanvas.saveLayer(-100,-100,getWidth()+100 ,getHeight()+100,mBitmapPaint);
    mBitmapPaint.setColor(getColor());
    paramCanvas.drawRect(new RectF(rectF.left+2,rectF.top+2,rectF.right-2,rectF.bottom-2),mBitmapPaint);

    mBitmapPaint.setXfermode(mXfermode);
    paramCanvas.drawBitmap(mBitmapu,null,rectF,mBitmapPaint);
    mBitmapPaint.setXfermode(null);
    paramCanvas.restoreToCount(saveLayer);

    // This is drawn outside the layer with the paint still holding getColor, so its opacity
    // follows mAlpha.
    paramCanvas.drawBitmap(mBitmap,null,rectF,mBitmapPaint);
  }




  /**
   * 饱和度转点的坐标位置
   *
   * @param sat 饱和度
   * @param val 亮度
   * @return PointF 点的坐标位置
   */
  private PointF satValToPoint(float sat, float val) {
    // For example, with left 32, top 32, width 200 and height 100, sat 0.5 and val 0.25 give x =
    // 132 and y = 0.75·100 + 32 = 107.
    float height = this.mSatValRectF.height();
    float width = this.mSatValRectF.width();
    PointF localPointF = new PointF();
    localPointF.x = (sat * width + this.mSatValRectF.left);
    localPointF.y = ((1.0F - val) * height + this.mSatValRectF.top);
    return localPointF;
  }

  /**
   * 点的坐标位置转饱和度
   *
   * @param pointX 点的坐标位置
   * @param pointY 点的坐标位置
   * @return 返回饱和度
   */
  private float[] pointToSatVal(float pointX, float pointY) {
    // This is the inverse of satValToPoint, with the point clamped to the panel. For example,
    // (132, 107) gives x = 100 and y = 75, so sat = 0.5 and val = 1 − 0.75 = 0.25. Points above
    // the panel give val 1, and points below it give val 0.
    float[] satVal = new float[2];
    float width = this.mSatValRectF.width();
    float height = this.mSatValRectF.height();
    float x = 0f;
    float y = 0f;
    if (pointX < this.mSatValRectF.left) {
      x = 0.0F;
    } else if (pointX > this.mSatValRectF.right) {
      x = width;
    } else {
      x = pointX - this.mSatValRectF.left;
    }
    if (pointY < this.mSatValRectF.top) {
      y = 0.0F;
    } else if (pointY > this.mSatValRectF.bottom) {
      y = height;
    } else {
      y = pointY - this.mSatValRectF.top;
    }
    satVal[0] = (1.0F / width * x);
    satVal[1] = (1.0F - 1.0F / height * y);
    return satVal;
  }

  /**
   * 触摸回调函数
   *
   * @param paramMotionEvent 触摸事件
   * @return boolean
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent) {
    // Repeated moveTrackers calls on the same event give the same result. An accepted event is
    // consumed whether or not a listener is set. getAction is compared without masking, so pointer
    // up and down events for extra fingers fall through to super.
    int action = paramMotionEvent.getAction();
    boolean isTouch = false;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // The down point is stored only here, so drags that leave the panel keep updating, clamped
        // to its edges.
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
      case MotionEvent.ACTION_CANCEL:
        isTouch = moveTrackers(paramMotionEvent);
        break;

      case MotionEvent.ACTION_UP:
        moveTrackers(paramMotionEvent);
        isTouch = moveTrackers(paramMotionEvent);
        break;
    }
    if (isTouch) {


      // fromUser is true only for the final up or cancel event of an accepted gesture.
      boolean fromUser = paramMotionEvent.getAction() == MotionEvent.ACTION_UP ||
          paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL;

      if (this.listener != null) {
        this.listener.onColorChange(Color.HSVToColor(this.mAlpha, new float[]{this.mHue, this.mSat, this.mVal}), fromUser);
      }

      invalidate();
      return true;
    }
    return super.onTouchEvent(paramMotionEvent);
  }

  /**
   * 滑动按钮位置
   *
   * @param paramMotionEvent 触摸事件
   */
  private boolean moveTrackers(MotionEvent paramMotionEvent) {
    boolean isTouch = false;
    float x = this.mDownPoint.x;
    float y = this.mDownPoint.y;
    // RectF.contains counts the left and top edges but not the right and bottom edges.
    if (this.mSatValRectF.contains(x, y)) {
      // This flag stays true after any accepted touch; only setMove clears it.
      isMove=true;
      float[] satVal = this.pointToSatVal(paramMotionEvent.getX(), paramMotionEvent.getY());
      this.mSat = satVal[0];
      this.mVal = satVal[1];

      isTouch = true;
    }
    return isTouch;
  }
  private boolean isMove=false;
  public boolean isMove() {
    return isMove;
  }

  public void setMove(boolean move) {
    isMove = move;
  }

  /**
   * 接口回调
   */
  public interface OnColorChangedListener {
    /**
     * 颜色变化接口
     *
     * @param color 颜色值
     * @param fromUser 触摸是否已抬起或取消
     */
    void onColorChange(int color, boolean fromUser);
  }

  /**
   * value holds the hue the bitmap was last rendered with. Its initial 0 does not matter, because
   * a null bitmap forces the first render.
   */
  private class BitmapCache {
    Canvas cacheCanvas = null;
    Bitmap cacheBitmap = null;
    float value = 0;

    public Canvas getCanvas() {
      return cacheCanvas;
    }

    public void setCanvas(Canvas paramCanvas) {
      this.cacheCanvas = paramCanvas;
    }

    public Bitmap getBitmap() {
      return this.cacheBitmap;
    }

    public void setBitmap(Bitmap paramBitmap) {
      this.cacheBitmap = paramBitmap;
    }

    public float getValue() {
      return this.value;
    }

    public void setValue(float value) {
      this.value = value;
    }
  }
}
