package com.meltelin.un.tool.download;

/**
 * One file to fetch from the camera: its name (the queue's key), where it comes from, where it
 * goes, and how far it has got.
 */
public class UNDLFile {
    private final String name;
    private final String url;
    private final String savePath;
    private volatile int progress;

    /**
     * @param name     file name; a second request with the same name is not queued
     * @param url      address on the camera
     * @param savePath local file the data is written to
     */
    public UNDLFile(String name, String url, String savePath) {
        this.name = name;
        this.url = url;
        this.savePath = savePath;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Percent done, 0..100.
     */
    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

}
