/*
 * An image view that flips its own selected state on each tap and reports the new state to an
 * optional listener.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 这里定义一个开关类型的ImageView
 * 有选择和非选择两种状态 @Selected 的状态影响 ，开关的随意切换
 */
public class SwitchImageView extends ImageView  implements View.OnClickListener{



    private onSwitchImageViewSelectListener mListener;


    public SwitchImageView(Context context) {
        super(context);
        init();
    }
    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * 初始化点击监听
     */
    private void init(){
        // The view registers itself as its own click listener, so a later setOnClickListener call
        // would replace the toggle.
        setClickable(true);
        setOnClickListener(this);
    }
    public  void  setSwitchListener(onSwitchImageViewSelectListener listener){
        this.mListener =listener;
    }

    /**
     * 点击事件 使得 开关取反
     * @param v
     */
    @Override
    public void onClick(View v) {
        setSelected(!isSelected()); // 这个函数的变换 会使得选择子的状态发生变换

        if(mListener!=null){
            // v is this view, so the reported value is the state set just above.
            mListener.onSwitch(v,v.isSelected());  // 这边调用一个接口来反馈所有的状态
        }
    }


    public interface onSwitchImageViewSelectListener{
         void onSwitch(View v,boolean selected);
    }
}
