package com.pelvovik.demo.draft;

import com.pelvovik.api.IShortVideoInfo;

import java.util.ArrayList;

/**
 * Results of BackupDraftHandler (on the main thread)
 */
public interface OnUploadListener {

    /**
     * The drafts backed up on the server
     */
    void onUploadList(ArrayList<IShortVideoInfo> list);

    /**
     * @param type which step failed
     */
    void onUploadFail(int type, int code, String msg);

    /**
     * @param ubid the backup id of the draft
     */
    void onUploadSuccess(int type, String ubid);

    /**
     * @param progress 0~1
     */
    void onProgress(float progress);
}
