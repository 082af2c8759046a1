/*
 * Text view whose glyphs are painted with a diagonal gradient running between two light tints from
 * the top-left corner to the bottom-right corner.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {


    public GradientTextView(Context context) {
        this(context,null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the gradient spans the current size, and set on the text paint
        // before super.onDraw so the text uses it.
        LinearGradient mLinearGradient = new LinearGradient(0,0,getWidth(),getHeight(),
                Color.parseColor("#dddff8"),Color.parseColor("#fbdcdb"), Shader.TileMode.CLAMP);
        getPaint().setShader(mLinearGradient);
        super.onDraw(canvas);
    }
}
