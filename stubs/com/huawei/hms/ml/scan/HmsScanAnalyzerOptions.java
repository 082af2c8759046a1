// Stand-in for the Huawei HMS ScanKit library (not served by any registry): only the members this app calls.
package com.huawei.hms.ml.scan;

/** What a scan looks for (code types), the scanner's view type and whether it reads a photo. */
public class HmsScanAnalyzerOptions {
    public final int scanTypes;
    public final int viewType;
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int scanTypes, int viewType, boolean photoMode) {
        this.scanTypes = scanTypes;
        this.viewType = viewType;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int scanTypes;
        private int viewType;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... more) {
            scanTypes = type;
            for (int t : more) scanTypes |= t;
            return this;
        }

        public Creator setViewType(int type) {
            viewType = type;
            return this;
        }

        public Creator setPhotoMode(boolean photo) {
            photoMode = photo;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes, viewType, photoMode);
        }
    }
}
