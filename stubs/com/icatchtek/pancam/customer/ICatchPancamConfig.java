// Stand-in for the iCatch camera SDK (vendor, not served by any registry): only the members this app calls.
package com.icatchtek.pancam.customer;

/** Process-wide preview settings of the SDK. */
public class ICatchPancamConfig {
    private static final ICatchPancamConfig INSTANCE = new ICatchPancamConfig();
    private int previewCacheTime = 200;
    private int previewCacheCount = 400;
    private boolean dumpTransportStream;

    public static ICatchPancamConfig getInstance() {
        return INSTANCE;
    }

    public void setPreviewCacheParam(int cacheCount, int cacheTime) {
        previewCacheCount = cacheCount;
        previewCacheTime = cacheTime;
    }

    public void disableDumpTransportStream(boolean disable) {
        dumpTransportStream = !disable;
    }
}
