package com.dalrivio.publik.ui.edit.thumb;

/**
 * Thumbnail job of the timeline: the one whose time is nearest the player's position runs first.
 * startTime: the thumbnail's time in the media, count: its index, timelineFrom: its time on the
 * timeline (milliseconds).
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {

    private static volatile int sPlayerProgress = 0;

    private final int mStartTime;
    private final int mCount;
    private final Runnable mRun;
    private final int mTimelineFrom;

    public RunnablePriority(int startTime, int count, Runnable run, int timelineFrom) {
        mStartTime = startTime;
        mCount = count;
        mRun = run;
        mTimelineFrom = timelineFrom;
    }

    /**
     * The player's position (milliseconds), which orders the pending jobs.
     */
    public static void setPlayerProgress(int progress) {
        sPlayerProgress = progress;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public void run() {
        mRun.run();
    }

    @Override
    public int compareTo(RunnablePriority o) {
        int progress = sPlayerProgress;
        return Integer.compare(Math.abs(mTimelineFrom - progress), Math.abs(o.mTimelineFrom - progress));
    }
}
