/*
 * Draws a white rounded card with a blurred shadow behind the frame's children. The constructor
 * reads the three optional attributes, widens the padding by the shadow radius so children stay on
 * the card, and sets up the paint. onDraw paints the card inside that margin on every frame, and
 * the children are drawn on top of it afterwards.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.prirelio.sjcam.zone.R;

/**
 * A frame whose content sits on a rounded card with a soft shadow around it
 * (attrs my_shadowColor, my_shadowRadius, my_shadowRoundRadius).
 */
public class MyShadowLayout extends FrameLayout {

    /**
     * White fill whose shadow layer makes the blur; rect is reused by each onDraw so drawing
     * allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor = Color.parseColor("#33000000");
    private float shadowRadius;
    private float roundRadius;

    public MyShadowLayout(Context context) {
        this(context, null);
    }

    public MyShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Defaults in pixels, e.g. density 2 gives a 12 px shadow and 16 px corners; the
        // attributes below replace them when present.
        shadowRadius = 6 * density;
        roundRadius = 8 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyShadowLayout);
            shadowColor = a.getColor(R.styleable.MyShadowLayout_my_shadowColor, shadowColor);
            shadowRadius = a.getDimension(R.styleable.MyShadowLayout_my_shadowRadius, shadowRadius);
            roundRadius = a.getDimension(R.styleable.MyShadowLayout_my_shadowRoundRadius, roundRadius);
            a.recycle();
        }
        // FrameLayout skips onDraw unless this is cleared, so without it no card would appear.
        setWillNotDraw(false);
        // Hardware acceleration does not draw shadow layers on shapes on many Android versions, so
        // this view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Padding grows by the radius, cut to whole pixels, on top of any XML padding.
        int pad = (int) shadowRadius;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The card is inset by the shadow radius on every side so the blur fits inside the view's
        // bounds.
        rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        super.onDraw(canvas);
    }
}
