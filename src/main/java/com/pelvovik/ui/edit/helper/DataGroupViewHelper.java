package com.pelvovik.ui.edit.helper;

import android.content.Context;
import android.graphics.Color;

import com.pelvovik.model.timedata.TimeDataInfo;

/**
 * Drawing helpers of DataGroupView.
 */
public class DataGroupViewHelper {

    private DataGroupViewHelper() {
    }

    /**
     * Colour of the frame around the selected block: the block's own colour, opaque; white when
     * the block has none.
     */
    public static int getColor(Context context, TimeDataInfo dataInfo) {
        int color = dataInfo == null ? 0 : dataInfo.getColor();
        if (color == 0) {
            return Color.WHITE;
        }
        return color | 0xFF000000;
    }
}
