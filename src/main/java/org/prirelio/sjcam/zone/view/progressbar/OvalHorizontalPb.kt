/*
 * Draws a horizontal progress bar as two rounded rectangles: a background over the whole view, and
 * a progress fill from the left whose width is currentProgress divided by maxProgress, times the
 * view width. Each constructor sets colors and sizes, from XML attributes when present, then
 * builds the paints and requests a draw. setProgress and setMaxProgress only store a value and
 * invalidate. Color changes need initParam, because the paints take their colors only when
 * initPaint runs.
 */
package org.prirelio.sjcam.zone.view.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.prirelio.sjcam.zone.R

class OvalHorizontalPb : View {

    /**
     * Divisor in onDraw: current 30 with max 120 on a 400px view gives a 100px fill.
     */
    private var maxProgress = 100f
    private var currentProgress = 0f
    /**
     * Corner radius of the background. It is 5dp when built from code, but initAttr's fallback is
     * 15dp.
     */
    private var progressRadius = dp2px(5)

    /**
     * Property initializers run after the super constructor, so context is already available here.
     */
    private var progressBarBgColor = getColor(R.color.color_pb_default_color)
    private var progressPbColor = getColor(R.color.color_loading)


    private lateinit var backgroundPaint: Paint
    private lateinit var progressPaint: Paint


    private lateinit var backgroundRect: RectF
    private var progressRect: RectF? = null

    /**
     * The code-only path keeps the field defaults and reads no attributes.
     */
    constructor(context: Context) : super(context) {
        initPaint()
        setProgress(currentProgress)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        attrs?.let { initAttr(it) }
        initPaint()
        setProgress(currentProgress)
    }

    /**
     * 初始化自定义属性
     */
    private fun initAttr(attrs: AttributeSet) {
        // The array is recycled at the end, so every read must happen before that.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OvalPb)
        progressRadius = typedArray.getDimensionPixelSize(R.styleable.OvalPb_PBdiusr, dp2px(15))
        maxProgress = typedArray.getFloat(R.styleable.OvalPb_PBmax, 100F)
        currentProgress = typedArray.getFloat(R.styleable.OvalPb_PBcurrent, 0F)
        progressBarBgColor =
            typedArray.getColor(R.styleable.OvalPb_PBbgColor, progressBarBgColor)
        progressPbColor = typedArray.getColor(R.styleable.OvalPb_PBprogColor, progressPbColor)
        typedArray.recycle()
    }

    private fun initPaint() {
        backgroundPaint = Paint().apply {
            style = Paint.Style.FILL
            color = progressBarBgColor
        }
        progressPaint = Paint().apply {
            color = progressPbColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        // Both rects are rebuilt from the current size on each draw, so resizes need no extra
        // handling.
        backgroundRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        val progressWidth = (currentProgress / maxProgress) * w
        progressRect = RectF(0f, 0f, progressWidth, h.toFloat())

        // The background is drawn first so the progress fill paints over it.
        canvas.drawRoundRect(
            backgroundRect,
            progressRadius.toFloat(),
            progressRadius.toFloat(),
            backgroundPaint
        )
        // 绘制进度部分
        progressRect?.let {
            canvas.drawRoundRect(it, (w / 2).toFloat(), (w / 2).toFloat(), progressPaint)
        }
    }

    fun setProgress(progress: Float) {
        currentProgress = progress
        invalidate()
    }

    /**
     * The default arguments take the current colors, so omitted colors stay as they are, and
     * initPaint rebuilds both paints with the new values.
     */
    fun initParam(
        progress: Float,
        bgColor: Int = progressBarBgColor,
        pbColor: Int = progressPbColor
    ) {
        currentProgress = progress
        progressBarBgColor = bgColor
        progressPbColor = pbColor
        initPaint()
        setProgress(currentProgress)
    }

    fun setMaxProgress(maxProgress: Float) {
        this.maxProgress = maxProgress
        invalidate()
    }

    fun getMaxProgress(): Float {
        return maxProgress
    }

    private fun dp2px(dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 5dp at density 2.75 gives 13.75 + 0.5 =
        // 14.25, so 14px.
        return (dp * scale + 0.5f).toInt()
    }

    private fun getColor(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }
}
