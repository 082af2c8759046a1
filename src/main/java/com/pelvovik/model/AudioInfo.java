package com.pelvovik.model;

import com.alvaza.models.MusicFilterType;

/**
 * A voice-over take while it is recorded: its file, the timeline position (ms) where recording
 * started and stopped, and the voice effect chosen for it. EditDataHandler.addAudio turns it into
 * a SoundInfo.
 */
public class AudioInfo {

    /**
     * The sound settings of the take
     */
    public static class Audio {
        private MusicFilterType mMusicFilter = MusicFilterType.MUSIC_FILTER_NORMAL;

        public MusicFilterType getMusicFilter() {
            return mMusicFilter;
        }

        public void setMusicFilter(MusicFilterType type) {
            mMusicFilter = type == null ? MusicFilterType.MUSIC_FILTER_NORMAL : type;
        }
    }

    private final int mId;
    private final String mPath;
    private final Audio mAudio = new Audio();
    private int mStartRecordTime;
    private int mEndRecordTime;

    public AudioInfo(int id, String path) {
        mId = id;
        mPath = path;
    }

    public int getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public Audio getAudio() {
        return mAudio;
    }

    /**
     * Where the take starts on the timeline (ms)
     */
    public int getStart() {
        return mStartRecordTime;
    }

    public int getStartRecordTime() {
        return mStartRecordTime;
    }

    public void setStartRecordTime(int startRecordTime) {
        mStartRecordTime = startRecordTime;
    }

    public int getEndRecordTime() {
        return mEndRecordTime;
    }

    public void setEndRecordTime(int endRecordTime) {
        mEndRecordTime = endRecordTime;
    }
}
