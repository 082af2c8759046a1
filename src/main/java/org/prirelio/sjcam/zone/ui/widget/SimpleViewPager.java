/*
 * A ViewPager whose swiping can be switched off with setScrollble.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SimpleViewPager extends  ViewPager{

    private boolean scrollble= true;
    public SimpleViewPager(Context context) {
        super(context);
    }

    public SimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scrollble){
            // Not consuming the touch means swipes never change pages while disabled.
            return false;
        }


        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scrollble){
            // Not intercepting lets child views keep receiving their touches while paging is off.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * @param scrollble 滑动事件是否开启
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
