/*
 * Runs runImp and then blocks the running thread until notifyObj is called or 15000 ms pass.
 * mNotified lets a notify that arrives before the wait skip it, and is cleared afterwards for the
 * next run.
 */
package com.pelvovik.demo.textToSpeech.vm;

public abstract class ExtRunnable implements Runnable {
    private final Object mObject = new Object();
    private boolean mNotified;

    public void notifyObj() {
        synchronized (mObject) {
            mNotified = true;
            mObject.notify();
        }
    }

    private void waitObj() {
        synchronized (mObject) {
            try {
                if (!mNotified) {
                    mObject.wait(15000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            mNotified = false;
        }
    }

    abstract void runImp();

    @Override
    public void run() {
        runImp();
        waitObj();
    }


}
