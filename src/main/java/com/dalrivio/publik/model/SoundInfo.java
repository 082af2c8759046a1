/*
 * Holds a sound placed on the timeline: its file path, its name, its duration in seconds and its
 * start and end in milliseconds. getDuration reads the length from the file with
 * MediaMetadataRetriever the first time it is asked, then keeps that value.
 */
package com.dalrivio.publik.model;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * A sound put on the timeline: its file, its duration (seconds) and its place on the timeline
 * (milliseconds).
 */
public class SoundInfo {

    private String mPath;
    private String mName;
    private float mDuration;
    private int mStart;
    private int mEnd;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Duration in seconds; read from the file when it was not set.
     */
    public float getDuration() {
        // Reads the file only while no positive duration is set and a path exists. A failed read
        // leaves the value unchanged, so the next call tries again.
        if (mDuration <= 0 && mPath != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mPath);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (ms != null) {
                    // The metadata gives milliseconds as text, so "2500" becomes 2.5 seconds.
                    mDuration = Long.parseLong(ms) / 1000f;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs in finally so the retriever is released even when setDataSource throws.
                    retriever.release();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setTimeLine(int start, int end) {
        mStart = start;
        mEnd = end;
    }
}
