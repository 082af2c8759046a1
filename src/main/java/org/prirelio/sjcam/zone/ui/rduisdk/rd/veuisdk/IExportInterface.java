package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

/**
 * Host of an export of the older editor (ExportHandler): told when the export ends, and given the
 * exported file when it succeeded.
 */
public interface IExportInterface {

    /**
     * The export ended: isComplete is true when the file was written.
     */
    void onExprotState(boolean isComplete);

    void onExportSuccess(String videoPath);
}
