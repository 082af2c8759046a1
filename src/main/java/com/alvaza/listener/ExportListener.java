package com.alvaza.listener;

/**
 * Progress of an export.
 */
public interface ExportListener {
    void onExportStart();

    /**
     * @return false to cancel the export
     */
    boolean onExporting(int progress, int max);

    /**
     * @param result >= 0 on success, a negative code on failure (-401: the licence check refused)
     */
    void onExportEnd(int result, int extra, String info);
}
