package com.dalrivio.lite.demo;

import com.dalrivio.lite.R;

/**
 * Look of the lite tools that an app may change: the trim bar's handles when selected.
 */
public class CustomizeColor {

    public static int interceptSeekbar_hand_left_selected = R.drawable.veliteuisdk_tool_seekbar_hand_left_selected;
    public static int interceptSeekbar_hand_right_selected = R.drawable.veliteuisdk_too_seekbar_hand_right_selected;
}
