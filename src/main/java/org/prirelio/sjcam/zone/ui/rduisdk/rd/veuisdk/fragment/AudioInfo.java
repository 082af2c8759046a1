package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;

/**
 * A dubbing take of the older editor: its file and where it plays on the video's timeline
 * (milliseconds), as a track to mix in.
 */
public class AudioInfo {

    private final String mPath;
    private final int mStart;
    private final int mEnd;

    public AudioInfo(String path, int start, int end) {
        mPath = path;
        mStart = start;
        mEnd = end;
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    /**
     * The take as a track placed on the timeline.
     */
    public Music getAudio() {
        Music music = VirtualVideo.createMusic(mPath);
        music.setTimelineRange(mStart / 1000f, mEnd / 1000f);
        return music;
    }
}
