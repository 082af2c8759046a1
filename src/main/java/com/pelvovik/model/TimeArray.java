/*
 * Holds one immutable begin and end pair, in milliseconds, fixed at construction.
 */
package com.pelvovik.model;

/**
 * 贴纸或气泡循环播放的一段（毫秒）
 */
public class TimeArray {

    private final int mBegin;
    private final int mEnd;

    public TimeArray(int begin, int end) {
        mBegin = begin;
        mEnd = end;
    }

    public int getBegin() {
        return mBegin;
    }

    public int getEnd() {
        return mEnd;
    }
}
