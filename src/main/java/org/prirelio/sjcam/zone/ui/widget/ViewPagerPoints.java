/*
 * Draws a page indicator: a row of plain oval dots in a LinearLayout, with one coloured dot laid
 * over it in this FrameLayout. setUpViewPager hooks a ViewPager so that scrolling slides the
 * coloured dot by whole dot steps plus the scroll fraction, while every page callback is still
 * passed on to an optional caller listener. When the pager already has an adapter, one dot is
 * built per page. All plain dots share one drawable, so a colour change reaches every dot at once.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerPoints extends FrameLayout{

    /**
     * Base left margin of the moving dot, recorded on its first move; zero means not yet recorded.
     */
    private int mLeft ;
    /**
     * Dot diameter in pixels, also used as the gap before each dot.
     */
    private int mSize ;
    private int mLeftW ;
    //各个点
    private LinearLayout mLin ;
    private Context mContext;
    private GradientDrawable mNormalDrawable ;
    private GradientDrawable mIndexDrawable ;

    //跟随ViewPager移动的点
    private View mIndexPoint ;

    public ViewPagerPoints(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context ;
        mLin = new LinearLayout(context);

        //View的宽度
        mSize = dip2Px(7);
        //左边点已经偏移的距离，包括自身的宽度和一个点间距
        mLeftW = mSize*2 ;
        // The row is added before the moving dot, so the moving dot is drawn on top of it.
        addView(mLin);

        mNormalDrawable = new GradientDrawable();
        mNormalDrawable.setShape(GradientDrawable.OVAL);
        mNormalDrawable.setColor(Color.WHITE);

        mIndexDrawable = new GradientDrawable();
        mIndexDrawable.setShape(GradientDrawable.OVAL);
        mIndexDrawable.setColor(Color.parseColor("#0963cc"));

        mIndexPoint = new View(mContext);
        //设置背景
        mIndexPoint.setBackground(mIndexDrawable);

        //布局参数，代表宽高
        LayoutParams params = new LayoutParams(mSize,mSize);
        //设置左偏移
        params.leftMargin = mSize ;
        addView(mIndexPoint,params);
    }

    /**
     * 设置ViewPager，设置监听器
     * @param vp
     * @param listener
     */
    public void setUpViewPager(ViewPager vp, final ViewPager.OnPageChangeListener listener){
        if (vp == null)return;
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveIndexPoint(position,positionOffset);
                if (listener != null)listener.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null)listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null)listener.onPageScrollStateChanged(state);
            }
        });
        // With no adapter yet, no dots are built here, and setPointCount must be called later.
        if (vp.getAdapter() != null){
            setPointCount(vp.getAdapter().getCount());
        }

    }

    /**
     * 未选中的点颜色
     * @param color
     */
    public void setNormalPointColor(int color){
        mNormalDrawable.setColor(color);
    }

    /**
     * 选中点颜色
     * @param color
     */
    public void setIndexPointColor(int color){
        mIndexDrawable.setColor(color);
    }

    /**
     *设置点的数量
     * @param count
     */
    public void setPointCount(int count){
        // Clearing first makes repeated calls replace the dots rather than append; a count of zero
        // or less leaves the row empty.
        mLin.removeAllViews();
        for (int i = 0;i < count;i++){
            View view = new View(mContext);
            view.setBackground(mNormalDrawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSize,mSize);
            // Dot i thus starts at mSize + i*2*mSize, which matches the mLeftW step used when
            // moving.
            params.leftMargin = mSize ;
            mLin.addView(view,params);
        }
    }

    /**
     * 根据滚动移动当前点
     * @param position
     * @param positionOffset
     */
    public void moveIndexPoint(int position,float positionOffset){

        // Example: with mSize 14 and mLeftW 28, position 1 and offset 0.5 give round(28 + 14) =
        // 42.
        int move = Math.round(position*mLeftW+positionOffset*mLeftW);
        movePoint(move);
    }

    public int dip2Px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 7dp at density 1.5 gives
        // 10.5 + 0.5, so 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 移动点
     *
     * @param move 相对左边的偏移量
     */
    private void movePoint(int move) {
        //父View如果是FrameLayout，子View的布局参数就应该是FrameLayout.LayoutParams
        LayoutParams old = (LayoutParams) mIndexPoint.getLayoutParams();
        //记录初始的左边距
        if (mLeft == 0 && old.leftMargin != 0) {
            // Read only once, because afterwards leftMargin already includes a move and rereading
            // it would add moves on top of each other.
            mLeft = old.leftMargin;
        }
        // The offset is applied to the base margin rather than the current one, so each move is
        // absolute.
        old.leftMargin = mLeft + move;
        mIndexPoint.setLayoutParams(old);
    }
}
