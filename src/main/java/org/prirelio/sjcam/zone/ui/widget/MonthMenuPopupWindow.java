/*
 * A small popup menu with four radio options: the constructor inflates the layout, labels options
 * 1 to 3 with month names and sets the popup size. Picking an option closes the popup and passes
 * that option's label and index (0 to 3) to the optional OnChangeListener. The listener can be set
 * or replaced at any time before a pick and is read only when a pick happens.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.DUtils;

public class MonthMenuPopupWindow extends PopupWindow {

    private final RadioButton mButton0;
    private final RadioButton mButton1;
    private final RadioButton mButton2;
    private final RadioButton mButton3;

    private OnChangeListener mOnChangeListener;

    /**
     * charsArray needs at least three entries, each a valid index into R.array.months, or the
     * lookups below throw.
     */
    public MonthMenuPopupWindow(Context context, int[] charsArray) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_month_change, null);

        mButton0 = (RadioButton) view.findViewById(R.id.radio_0);
        mButton1 = (RadioButton) view.findViewById(R.id.radio_1);
        mButton2 = (RadioButton) view.findViewById(R.id.radio_2);
        mButton3 = (RadioButton) view.findViewById(R.id.radio_3);

        // Option 0 gets no month here, so it keeps whatever text the layout gives it.
        String[] months = context.getResources().getStringArray(R.array.months);

        // For example, charsArray {11, 0, 1} labels options 1, 2 and 3 with months[11], months[0]
        // and months[1].
        mButton1.setText(months[charsArray[0]]);
        mButton2.setText(months[charsArray[1]]);
        mButton3.setText(months[charsArray[2]]);

        setContentView(view);
        setWidth(DUtils.dip2Px(130));
        setHeight(DUtils.dip2Px(160));
        setOutsideTouchable(true);

        RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The popup closes before the listener runs, so closing happens even when no
                // listener is set.
                dismiss();
                // Tapping the option that is already checked does not fire this callback, so
                // picking the same option again reports nothing.
                switch (checkedId) {
                    case R.id.radio_0:
                        if (mOnChangeListener != null) {
                            mOnChangeListener.onChange(mButton0.getText().toString(), 0);
                        }
                        break;
                    case R.id.radio_1:
                        if (mOnChangeListener != null) {
                            mOnChangeListener.onChange(mButton1.getText().toString(), 1);
                        }
                        break;
                    case R.id.radio_2:
                        if (mOnChangeListener != null) {
                            mOnChangeListener.onChange(mButton2.getText().toString(), 2);
                        }
                        break;
                    case R.id.radio_3:
                        if (mOnChangeListener != null) {
                            mOnChangeListener.onChange(mButton3.getText().toString(), 3);
                        }
                        break;
                }
            }
        });
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    /**
     * str is the chosen option's displayed text and position is its index, 0 to 3.
     */
    public interface OnChangeListener {
        void onChange(String str, int position);
    }
}
