package org.prirelio.sjcam.zone.icatch.data.entity;

import com.icatchtek.reliant.customer.type.ICatchFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** A file of the camera's media list, with its checked flag in the list. */
public class MultiPbItemInfo {
    public ICatchFile iCatchFile;
    public boolean isItemChecked;
    /** Whether the file is already in the phone's album. */
    public boolean isDownloaded;
    /** The file's day as yyyyMMdd, so items of one day share it (list header id). */
    public long fileDateLong;

    public MultiPbItemInfo(ICatchFile iCatchFile) {
        this.iCatchFile = iCatchFile;
        String raw = iCatchFile.getFileDate();
        if (raw != null && raw.length() >= 8) {
            try {
                fileDateLong = Long.parseLong(raw.substring(0, 8));
            } catch (NumberFormatException ignored) {
                fileDateLong = 0;
            }
        }
    }

    /** The size as text, e.g. "4.0MB". */
    public String getFileSize() {
        long size = iCatchFile.getFileSize();
        if (size >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        } else if (size >= 1024L) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return size + "B";
    }

    /** The day the file was made, "yyyy-MM-dd" (the list groups by it). */
    public String getFileDate() {
        String raw = iCatchFile.getFileDate();
        if (raw == null) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(raw));
        } catch (ParseException e) {
            return raw.length() >= 8 ? raw.substring(0, 4) + "-" + raw.substring(4, 6) + "-" + raw.substring(6, 8) : raw;
        }
    }

    public String getFileName() {
        return iCatchFile.getFileName();
    }
}
