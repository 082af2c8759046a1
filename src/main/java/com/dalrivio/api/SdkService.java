package com.dalrivio.api;

import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;

/**
 * Settings of the SDK's editing screens: catalog addresses and options (UI), export and
 * compression. Each starts with its defaults until the host sets it.
 */
public final class SdkService {

    private UIConfiguration mUIConfig = new UIConfiguration();
    private ExportConfiguration mExportConfig = new ExportConfiguration();
    private CompressConfiguration mCompressConfig = new CompressConfiguration.Builder().get();

    SdkService() {
    }

    /**
     * Null arguments keep the current settings.
     */
    public void initConfiguration(ExportConfiguration exportConfig, UIConfiguration uiConfig) {
        if (exportConfig != null) {
            mExportConfig = exportConfig;
        }
        if (uiConfig != null) {
            mUIConfig = uiConfig;
        }
    }

    public void initCompressConfiguration(CompressConfiguration compressConfig) {
        if (compressConfig != null) {
            mCompressConfig = compressConfig;
        }
    }

    public UIConfiguration getUIConfig() {
        return mUIConfig;
    }

    public ExportConfiguration getExportConfig() {
        return mExportConfig;
    }

    public CompressConfiguration getCompressConfig() {
        return mCompressConfig;
    }
}
