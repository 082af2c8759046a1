/*
 * Draws a horizontal progress bar with a rounded box that slides along it and shows the percentage
 * as text centred on the box. XML attributes supply the colours, sizes and starting values. Sizes
 * left unset are worked out from the view height in onSizeChanged. Each progress or max change
 * rebuilds the text and asks for a redraw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pelvovik.R;

import java.text.DecimalFormat;

/**
 * 直线进度条
 */
public class LineProView extends View {

    private float radius;
    private int width, height;
    private double progress, maxProgress;
    private String text;
    private final Context context;

    //进度背景颜色
    private int progressColorBackground;
    //进度条颜色
    private int progressColor;
    //进度宽度
    private int progressSize;
    //文本大小
    private int textSize;
    //文本颜色
    private int textColor;
    //文本保留小数位数
    private int textDecimalNum;

    private final RectF progressBgRectF = new RectF();
    private final RectF progressRectF = new RectF();
    private final RectF boxRectF = new RectF();

    private final Paint progressBgPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint boxPaint = new Paint();

    //滑块属性
    private int boxWidth, boxHeight, boxRadius;

    public LineProView(Context context) {
        this(context, null);
    }

    public LineProView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        text = "";
        initBaseAttrs(attrs);
        initBaseView();
    }

    /**
     * 初始化默认
     */
    private void initBaseAttrs(AttributeSet attrs) {
        // Missing attributes fall back to the defaults given here; -1 for the box sizes means they
        // are derived from the view height later in init().
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineProView);
        //获取xml中的值
        maxProgress = ta.getInteger(R.styleable.LineProView_progress_max, 100);
        progress = ta.getInteger(R.styleable.LineProView_progress_value, 0);
        progressSize = ta.getDimensionPixelOffset(R.styleable.LineProView_progress_size, 0);
        progressColorBackground = ta.getColor(R.styleable.LineProView_progress_color_background, Color.GRAY);
        progressColor = ta.getColor(R.styleable.LineProView_progress_color, Color.YELLOW);
        //设置文本默认值
        textSize = ta.getDimensionPixelSize(R.styleable.LineProView_text_size, sp2px(10));
        textColor = ta.getColor(R.styleable.LineProView_text_color, Color.WHITE);
        //默认值
        textDecimalNum = ta.getInt(R.styleable.LineProView_text_decimal_num, 0);
        radius = ta.getDimension(R.styleable.LineProView_radius, 0);
        boxWidth = ta.getDimensionPixelOffset(R.styleable.LineProView_box_width, -1);
        boxHeight = ta.getDimensionPixelOffset(R.styleable.LineProView_box_height, -1);
        boxRadius = ta.getDimensionPixelOffset(R.styleable.LineProView_box_radius, -1);
        ta.recycle();
        // The text is built here so it already holds the XML progress before the first draw.
        refreshText();
    }

    /**
     * 初始化基础View
     */
    private void initBaseView() {
        progressBgPaint.setAntiAlias(true);
        progressBgPaint.setColor(progressColorBackground);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);

        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * 当尺寸大小发生变化时
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // A progress size of 0 means the bar fills the whole view height.
        if (progressSize == 0) {
            progressSize = h;
        }
        // init() runs only after width and height are known, because the box defaults depend on
        // height.
        init();
    }

    public void init() {
        boxPaint.setAntiAlias(true);
        boxPaint.setColor(progressPaint.getColor());
        // For example, a height of 20 gives a 30 x 30 box with a corner radius of 10; explicitly
        // set sizes are kept.
        if (boxWidth == -1) boxWidth = height * 3 / 2;
        if (boxHeight == -1) boxHeight = height * 3 / 2;
        if (boxRadius == -1) boxRadius = height / 2;
    }

    public void setOutGradient(boolean isLandScape, int... colors) {
        // Posting to the view queue delays the shader until the view has a size, since the
        // gradient bounds use width, height and progressSize.
        post(() -> {
            int[] endColors = new int[colors.length];
            System.arraycopy(colors, 0, endColors, 0, colors.length);
            LinearGradient lg;
            //isLandScape为false时使用
            int paddingV = (height - progressSize) / 2;
            if (isLandScape)
                lg = new LinearGradient(0, 0, width, 0, endColors, null, Shader.TileMode.CLAMP);
            else
                lg = new LinearGradient(0, paddingV, 0, paddingV + progressSize, endColors, null, Shader.TileMode.CLAMP);

            progressPaint.setShader(lg);
            invalidate();
        });
    }

    public void setOutGradient(int... colors) {
        setOutGradient(true, colors);
    }

    public void setProgress(double progress) {
        this.progress = progress;
        refreshText();
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        refreshText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, progress 50 of max 100 on a 400 px width puts the box at x 200. The clamp
        // below stops the box at width minus boxWidth, so with a 30 px box progress 100 gives 370.
        int currentX = (int) ((progress / maxProgress) * width);
        if (currentX >= width - boxWidth) {
            currentX = width - boxWidth;
        }

        int paddingV = (height - progressSize) / 2;
        // 绘制进度条背景
        progressBgRectF.set(0, paddingV, width, paddingV + progressSize);
        // The fill ends at the box centre. With currentX 370 and a 30 px box, the fill reaches
        // 385.
        progressRectF.set(0, paddingV, currentX + boxWidth / 2f, paddingV + progressSize);

        canvas.drawRoundRect(progressBgRectF, radius, radius, progressBgPaint);
        canvas.drawRoundRect(progressRectF, radius, radius, progressPaint);

        drawBox(canvas, currentX);
        drawText(canvas, currentX);
    }

    public void drawBox(Canvas canvas, int left) {
        // The box is centred vertically and can be taller than the view, in which case paddingV is
        // negative.
        int paddingV = (height - boxHeight) / 2;
        boxRectF.set(left, paddingV, left + boxWidth, height - paddingV);
        canvas.drawRoundRect(boxRectF, boxRadius, boxRadius, boxPaint);
    }

    public void drawText(Canvas canvas, int left) {
        // Centres the text on the box horizontally using its measured bounds.
        float x = left + boxWidth / 2f - getTextRect(text).width() / 2f;
        int y = getBaseline(textPaint);
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * 获取文本的宽度高度
     */
    protected Rect getTextRect(String content) {
        Rect stepRect = new Rect();
        textPaint.getTextBounds(content, 0, content.length(), stepRect);
        return stepRect;
    }

    /**
     * 文字基准线
     */
    protected int getBaseline(Paint mPaint) {
        // Uses the measured height, so the baseline is only meaningful after measure.
        return getBaseline(mPaint, getMeasuredHeight());
    }

    /**
     * 文字基准线
     */
    protected int getBaseline(Paint mPaint, int height) {
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        int fontHeight = fontMetrics.bottom - fontMetrics.top;
        int textBaseY = (fontHeight / 2 - fontMetrics.bottom);
        // This works out to about half the height plus the font bottom. For example, a height of
        // 40 with top -30 and bottom 8 gives 39 - 11 = 28.
        return ((height + fontHeight) / 2) - textBaseY;
    }

    /**
     * 每次设置进度都重新刷新文本
     */
    private void refreshText() {
        // For example, progress 1 of max 3 with two decimals gives "33.33%".
        text = keepDecimals(progress / maxProgress * 100) + "%";
        // postInvalidate lets the setters be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 文本保留位数
     */
    private String keepDecimals(double progress) {
        StringBuilder style = new StringBuilder();
        // With zero decimals the value is truncated, not rounded, so 99.9 shows as "99".
        if (textDecimalNum == 0) return "" + (int) progress;
        for (int i = 0; i < textDecimalNum; i++) {
            // The pattern grows to "0.0", "0.00" and so on, one digit for each requested decimal
            // place.
            if (i == 0) style = new StringBuilder("0.0");
            else style.append("0");
        }
        return new DecimalFormat(style.toString()).format(progress);
    }


    /**
     * sp转px
     */
    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public double getMaxProgress() {
        return maxProgress;
    }
}
