/*
 * Builds an animated spectrum display by adding, in order, a top AudioIndicator, a thin middle
 * line view and a bottom AudioIndicator to this LinearLayout. At construction, init turns a dp_100
 * dimension into a ladder of bar heights. generateAnim then builds, for every bar, one endlessly
 * repeating ValueAnimator for each indicator, each playing the heights in its own shuffled order.
 * The animator lists are passed into the indicators' constructors, so they must be filled first.
 * startAudioIndicator and stopAudioIndicator start or stop both indicators together and show or
 * hide them.
 */
package org.prirelio.sjcam.zone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.prirelio.sjcam.zone.R;

public class AudioIndicatorLayout extends LinearLayout {

    private final Context mContext;

    private AudioIndicator indicatorTop;
    private AudioIndicator indicatorBottom;
    private View middleView;
    private int childViewhight;
    private List<ValueAnimator> animListTop;
    private List<ValueAnimator> animListBottom;

    //频谱编号
    private final int stepNum = 25;
    //频谱条数
    private final int barNum = 50;
    //频谱动画时长
    private final int duration = 5000;

    public AudioIndicatorLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AudioIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AudioIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Pixel height shared by both indicators and by the height ladder, so bar peaks never
        // exceed the indicator height.
        childViewhight = (int) mContext.getResources().getDimension(R.dimen.dp_100);
        List<Float> volumeList = getGraduateFloatList(stepNum, childViewhight);
        // Must run before the indicators are built below, because it creates animListTop and
        // animListBottom; called later, the indicators would receive null lists.
        generateAnim(volumeList, barNum);

        indicatorTop = new AudioIndicator(mContext, animListTop);
        indicatorTop.setBarNum(barNum);
        indicatorTop.setStepNum(stepNum);
        indicatorTop.setDuration(duration);
        indicatorTop.setBarColor(mContext.getResources().getColor(R.color.audio_hertz));
        indicatorTop.setTop(true);
        addView(indicatorTop, ViewGroup.LayoutParams.MATCH_PARENT, childViewhight);

        middleView = new View(mContext);
        middleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.dp_8)));
        middleView.setBackgroundColor(mContext.getResources().getColor(R.color.audio_mid_line));
        addView(middleView);


        indicatorBottom = new AudioIndicator(mContext, animListBottom);
        indicatorBottom.setBarNum(barNum);
        indicatorBottom.setStepNum(stepNum);
        indicatorBottom.setDuration(duration);
        indicatorBottom.setBarColor(mContext.getResources().getColor(R.color.audio_hertz));
        indicatorBottom.setTop(false);
        addView(indicatorBottom, ViewGroup.LayoutParams.MATCH_PARENT, childViewhight);
    }


    private List<Float> getGraduateFloatList(int stepNum, int childViewhight) {
        List<Float> volumeValueList = new ArrayList<>();
        // The division is integer division, done before widening to double, so any remainder is
        // lost: 310 / 25 gives 12, not 12.4.
        double eachHight = childViewhight / stepNum;
        // Builds an ascending ladder i * step for i from 1 to stepNum; with a height of 300, that
        // is 12, 24, ..., 300.
        for (int i = 1; i <= stepNum; i++) {
            volumeValueList.add((float) (i * eachHight));
        }
        // Overwrites the last step with the first, so the 300 example ends 12, 24, ..., 288, 12
        // and the top value 300 is no longer in the list.
        volumeValueList.set(volumeValueList.size() - 1, volumeValueList.get(0));

        return volumeValueList;
    }


    private void generateAnim(List<Float> volumeValueList, int num) {
        animListTop = new ArrayList<>();
        animListBottom = new ArrayList<>();

        // One pass per bar, and each pass yields one animator for the top list and one for the
        // bottom list at the same index.
        for (int i = 0; i < num; i++) {
            // Shuffles a fresh copy of the shared list, so each bar gets a new order and the
            // shared list keeps all its values for the next pass.
            List<Float> barValueList = new ArrayList<>(volumeValueList);
            Collections.shuffle(barValueList);
            //尾首一致，动画才能无缝连接。
            barValueList.set(barValueList.size() - 1, barValueList.get(0));

            float volumeValueArray[] = new float[barValueList.size()];
            int i2 = 0;
            for (Float f : barValueList) {
                // A null entry would become NaN, but the list is built only from non-null floats,
                // so this branch is not taken here.
                volumeValueArray[i2++] = (f != null ? f : Float.NaN);
            }

            ValueAnimator valueAnimatorTop = new ValueAnimator();
            valueAnimatorTop = ValueAnimator.ofFloat(volumeValueArray);
            valueAnimatorTop.setDuration(duration);
            // -1 is ValueAnimator.INFINITE, so each bar keeps cycling through its heights until
            // its indicator stops it.
            valueAnimatorTop.setRepeatCount(-1);
            animListTop.add(valueAnimatorTop);

            ValueAnimator valueAnimatorBottom = new ValueAnimator();
            // Reuses the same value array, so bottom bar i plays the same height sequence as top
            // bar i through its own separate animator.
            valueAnimatorBottom = ValueAnimator.ofFloat(volumeValueArray);
            valueAnimatorBottom.setDuration(duration);
            valueAnimatorBottom.setRepeatCount(-1);
            animListBottom.add(valueAnimatorBottom);
        }

    }

    /**
     * Starts both indicators and only then makes them visible; stopAudioIndicator does the reverse
     * order and hides them without removing them from layout.
     */
    public void startAudioIndicator() {
        indicatorTop.start();
        indicatorBottom.start();
        indicatorTop.setVisibility(View.VISIBLE);
        indicatorBottom.setVisibility(View.VISIBLE);
    }

    public void stopAudioIndicator() {
        indicatorTop.stop();
        indicatorBottom.stop();
        indicatorTop.setVisibility(View.INVISIBLE);
        indicatorBottom.setVisibility(View.INVISIBLE);
    }


}
