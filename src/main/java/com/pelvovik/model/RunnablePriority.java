/*
 * A Runnable that a priority queue can order. compareTo puts the higher priority first and, at
 * equal priority, the task created earlier, using a sequence number taken from a shared counter at
 * construction. run calls whichever callback the constructor was given, and passes the stored time
 * to the timed one.
 */
package com.pelvovik.model;

import com.pelvovik.listener.OnPriorityRun;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 带优先级的任务，放进 PriorityBlockingQueue 的线程池：priority 大的先执行，相同时先来先执行。
 * The timed form hands its time (for example a thumbnail position in ms) to the task.
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {

    /**
     * 带时间参数的任务
     */
    public interface OnTimeRun {
        void run(int time);
    }

    /**
     * Shared by all instances; AtomicLong keeps the sequence numbers distinct when tasks are
     * created on several threads.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final int mPriority;
    private final int mTime;
    private final long mSequence = SEQUENCE.getAndIncrement();
    private final OnPriorityRun mRun;
    private final OnTimeRun mTimeRun;

    public RunnablePriority(int priority, OnPriorityRun run) {
        mPriority = priority;
        mTime = 0;
        mRun = run;
        mTimeRun = null;
    }

    public RunnablePriority(int priority, int time, OnTimeRun run) {
        mPriority = priority;
        mTime = time;
        mRun = null;
        mTimeRun = run;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getTime() {
        return mTime;
    }

    @Override
    public void run() {
        if (mRun != null) {
            mRun.run();
        } else if (mTimeRun != null) {
            mTimeRun.run(mTime);
        }
    }

    @Override
    public int compareTo(RunnablePriority other) {
        if (mPriority != other.mPriority) {
            // The arguments are swapped so that priority 5 sorts before priority 1.
            return Integer.compare(other.mPriority, mPriority);
        }
        return Long.compare(mSequence, other.mSequence);
    }
}
