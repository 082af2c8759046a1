package com.pelvovik.ui;

/**
 * Callbacks of the colour pickers (e.g. ColorDragView).
 */
public class ColorPicker {

    private ColorPicker() {
    }

    public interface IColorListener {
        /**
         * @param color the picked colour
         * @param index its position in the picker's colours
         */
        void getColor(int color, int index);
    }
}
