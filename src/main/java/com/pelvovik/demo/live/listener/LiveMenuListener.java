/*
 * Callbacks for live-menu actions such as switching the camera, beauty, filter and export, plus a
 * getter for a ColorpickerView.
 */
package com.pelvovik.demo.live.listener;

import com.pelvovik.ui.ColorpickerView;

public interface LiveMenuListener {

    void onCancel();

    void onRecorder();

    void onSwitchCamera();

    void onBeauty();

    void onProp();

    void onSegment();

    void onBackground();

    void onFilter();

    void onMusic();

    void onSubtitle();

    void onExport();

    void onHideMenu();

    ColorpickerView getColorPickerView();
}
