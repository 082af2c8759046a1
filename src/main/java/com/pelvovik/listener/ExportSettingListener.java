/*
 * Export setting callbacks: two getters, onChange delivering an ExportInfo, and onHide.
 */
package com.pelvovik.listener;

import com.pelvovik.model.ExportInfo;

/**
 * 更换导出参数
 */
public interface ExportSettingListener {
    float getMinBit();
    int getDuration();
    void onChange(ExportInfo exportInfo);
    void onHide();
}
