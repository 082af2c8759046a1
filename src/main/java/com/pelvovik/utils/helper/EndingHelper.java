/*
 * Copies the bundled asset ending.mp4 to a file path once, skipping the copy when the file already
 * exists, and exposes that path. Failures are only printed, so the path may be null or point to a
 * missing file.
 */
package com.pelvovik.utils.helper;

import android.content.Context;

import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.CoreUtils;

public class EndingHelper {
    private String mEndingPath;

    public EndingHelper(Context context) {
        try {
            mEndingPath= PathUtils.getAssetFileNameForSdcard("ending", ".mp4");
            if(!FileUtils.isExist(mEndingPath))
                CoreUtils.assetRes2File(context.getAssets(),"ending.mp4",mEndingPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEndingPath(){
        return mEndingPath;
    }
}
