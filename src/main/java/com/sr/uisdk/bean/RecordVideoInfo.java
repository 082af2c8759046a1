/*
 * Mutable list-row model for a recorded video. Every field starts at its Java default (null, 0 or
 * false) and is filled only through setters, so a reader must cope with any field that was never
 * set.
 */
package com.sr.uisdk.bean;

/**
 * One recorded video in the library list.
 */
public class RecordVideoInfo {
    private String name;
    private String path;
    private long createTime;
    /**
     * Milliseconds.
     */
    private int duration;
    /**
     * Already formatted, e.g. "1.4MB".
     */
    private String size;
    /**
     * Marks a row that stands for a folder rather than a video file; it stays false unless
     * setDirectory is called.
     */
    private boolean directory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }
}
