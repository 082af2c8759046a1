/*
 * An immutable music selection: the file, its name, and the trimmed range and full length, all in
 * milliseconds.
 */
package com.pelvovik.model;

/**
 * 选中的一段音乐：文件、名称与裁剪（毫秒）
 */
public class AudioMusicInfo {

    private final String mPath;
    private final String mName;
    private final int mStart;
    private final int mEnd;
    private final int mDuration;

    /**
     * @param start    裁剪开始（毫秒）
     * @param end      裁剪结束（毫秒）
     * @param duration 文件时长（毫秒）
     */
    public AudioMusicInfo(String path, String name, int start, int end, int duration) {
        // Values are stored as given; nothing checks that start comes before end or that end is
        // within duration.
        mPath = path;
        mName = name;
        mStart = start;
        mEnd = end;
        mDuration = duration;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getDuration() {
        return mDuration;
    }
}
