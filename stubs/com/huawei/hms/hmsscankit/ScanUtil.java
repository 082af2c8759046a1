// Stand-in for the Huawei HMS ScanKit library (not served by any registry): only the members this app calls.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Opens the code scanner for a result: the scanner answers with an Intent whose extra RESULT is the
 * HmsScan it read. The scanner screen is the SDK's; here it is reached by the action SCAN_ACTION.
 */
public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final String SCAN_ACTION = "com.huawei.hms.hmsscankit.SCAN";
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_READ_PERMISSION = 1;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(SCAN_ACTION);
        if (options != null) {
            intent.putExtra("ScanFormatValue", options.scanTypes);
            intent.putExtra("ScanViewValue", options.viewType);
            intent.putExtra("PhotoMode", options.photoMode);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            return ERROR_NO_READ_PERMISSION;
        }
        return SUCCESS;
    }
}
