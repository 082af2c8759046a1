/*
 * Measures an ImageView using the height spec for both dimensions, so the width follows the
 * height. For example, an exact 120px height gives a 120x120 view.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	};
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//根据高度计算宽度
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}
}
