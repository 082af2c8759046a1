/*
 * Holds the SDK's two settings objects, interface and export, each starting as a new default at
 * construction. initConfiguration can swap either one, and the getters return whichever object is
 * current.
 */
package com.pelvovik.api;

import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;

/**
 * 编辑 SDK 的配置：界面配置与导出配置
 */
public final class SdkService {

    private UIConfiguration mUIConfig;
    private ExportConfiguration mExportConfig;

    /**
     * Package-private, so only code in com.pelvovik.api can create the service.
     */
    SdkService() {
        mUIConfig = new UIConfiguration();
        mExportConfig = new ExportConfiguration();
    }

    /**
     * A null configuration keeps the current one.
     */
    public void initConfiguration(ExportConfiguration exportConfig, UIConfiguration uiConfig) {
        if (exportConfig != null) {
            mExportConfig = exportConfig;
        }
        if (uiConfig != null) {
            mUIConfig = uiConfig;
        }
    }

    public UIConfiguration getUIConfig() {
        return mUIConfig;
    }

    public ExportConfiguration getExportConfig() {
        return mExportConfig;
    }
}
