package com.dalrivio.publik;

import com.dalrivio.publik.model.WordInfoExt;

import java.util.ArrayList;

/**
 * What the editing screen holds for the video being edited: its duration (milliseconds) and the
 * captions put on it.
 */
public class TempVideoParams {

    private static TempVideoParams sInstance;

    private int mEditingVideoDuration;
    private final ArrayList<WordInfoExt> mWordInfos = new ArrayList<>();

    public static synchronized TempVideoParams getInstance() {
        if (sInstance == null) {
            sInstance = new TempVideoParams();
        }
        return sInstance;
    }

    public int getEditingVideoDuration() {
        return mEditingVideoDuration;
    }

    public void setEditingVideoDuration(int duration) {
        mEditingVideoDuration = duration;
    }

    /**
     * Keeps only the captions that still start within a video of the given duration, and ends
     * the others at it.
     */
    public void checkParams(int duration) {
        for (int i = mWordInfos.size() - 1; i >= 0; i--) {
            WordInfoExt info = mWordInfos.get(i);
            if (info.getStart() >= duration) {
                mWordInfos.remove(i);
            } else if (info.getEnd() > duration) {
                info.setTimeline(info.getStart(), duration);
            }
        }
    }

    public ArrayList<WordInfoExt> getWordInfos() {
        return mWordInfos;
    }

    public void setWordInfos(ArrayList<WordInfoExt> list) {
        mWordInfos.clear();
        if (list != null) {
            mWordInfos.addAll(list);
        }
    }

    /**
     * Forgets the video (the editing screen is closing).
     */
    public void recycle() {
        mEditingVideoDuration = 0;
        mWordInfos.clear();
    }
}
