package com.pelvovik.demo.draft;

import com.pelvovik.model.ShortVideoInfoImp;

/**
 * Host of the backup queue (UploadFragment): does each backup and reports back to the fragment
 */
public interface UploadListener {

    /**
     * Back up one draft
     */
    void backupDraft(ShortVideoInfoImp info);

    /**
     * Leave the backup queue
     */
    void onBack();
}
