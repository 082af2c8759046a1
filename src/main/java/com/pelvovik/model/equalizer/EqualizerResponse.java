package com.pelvovik.model.equalizer;

/**
 * One equalizer preset of the list: its zip (an asset:// or network address), its name, its
 * resource id and, once unpacked, the local folder that holds its config.json.
 */
public class EqualizerResponse {

    private final String mFile;
    private final String mName;
    private final String mResourceId;
    private String mLocalPath;

    public EqualizerResponse(String file, String name, String resourceId) {
        mFile = file;
        mName = name;
        mResourceId = resourceId;
    }

    public String getFile() {
        return mFile;
    }

    public String getName() {
        return mName;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * Unpacked and ready to parse
     */
    public boolean isDownloaded() {
        return mLocalPath != null && new java.io.File(mLocalPath).exists();
    }
}
