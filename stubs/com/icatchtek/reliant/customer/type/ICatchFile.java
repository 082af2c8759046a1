// Stand-in for the iCatch camera SDK (vendor, not served by any registry): only the members this app calls.
package com.icatchtek.reliant.customer.type;

/** A file on the camera's card. */
public class ICatchFile {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final int fileHandle;
    private final int fileType;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    /** "yyyyMMdd'T'HHmmss" */
    private final String fileDate;

    public ICatchFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
    }

    public int getFileHandle() { return fileHandle; }

    public int getFileType() { return fileType; }

    public String getFilePath() { return filePath; }

    public String getFileName() { return fileName; }

    public long getFileSize() { return fileSize; }

    public String getFileDate() { return fileDate; }
}
