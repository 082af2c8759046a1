package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel that picks one of a list of texts; the listener hears the item change while scrolling
 * and the item it settled on.
 */
public class EasyPickerView extends NumberPicker {

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }

    private OnScrollChangedListener mListener;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mListener != null) {
                mListener.onScrollChanged(newVal);
            }
        });
        setOnScrollListener((view, scrollState) -> {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mListener != null) {
                mListener.onScrollFinished(getValue());
            }
        });
    }

    /** The texts to pick from; the wheel goes back to the first one if the old pick is gone. */
    public void setDataList(List<String> data) {
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        int max = data == null || data.isEmpty() ? 0 : data.size() - 1;
        setMaxValue(max);
        if (data != null && !data.isEmpty()) {
            setDisplayedValues(data.toArray(new String[0]));
        }
        setValue(current <= max ? current : 0);
    }

    /** Turns the wheel to the item. */
    public void moveTo(int index) {
        if (index >= getMinValue() && index <= getMaxValue()) {
            setValue(index);
            if (mListener != null) {
                mListener.onScrollFinished(index);
            }
        }
    }

    public int getCurIndex() {
        return getValue();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }
}
