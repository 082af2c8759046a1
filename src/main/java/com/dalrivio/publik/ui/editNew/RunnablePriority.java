package com.dalrivio.publik.ui.editNew;

/**
 * Thumbnail job of the new timeline for a time (milliseconds): higher priority runs first,
 * then the earlier time. The job is given its time when it runs.
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {

    private final int mPriority;
    private final int mTime;
    private final OnPriorityTimeRun mRun;

    public RunnablePriority(int priority, int time, OnPriorityTimeRun run) {
        mPriority = priority;
        mTime = time;
        mRun = run;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getTime() {
        return mTime;
    }

    @Override
    public void run() {
        mRun.run(mTime);
    }

    @Override
    public int compareTo(RunnablePriority o) {
        if (mPriority != o.mPriority) {
            return Integer.compare(o.mPriority, mPriority);
        }
        return Integer.compare(mTime, o.mTime);
    }
}
