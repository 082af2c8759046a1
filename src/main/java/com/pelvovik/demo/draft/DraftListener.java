package com.pelvovik.demo.draft;

import com.pelvovik.api.IShortVideoInfo;

import java.util.ArrayList;

/**
 * Host of the draft box (DraftFragment)
 */
public interface DraftListener {

    /**
     * Multi-select was turned on or off (or the selection became empty / not empty)
     */
    void onMultiple(boolean isMultiple);

    /**
     * The chosen drafts are to be backed up
     */
    void onBackupList(ArrayList<IShortVideoInfo> list);

    /**
     * The draft list changed
     */
    void onRefresh();

    /**
     * A draft was exported to path
     */
    void onExport(String path);
}
