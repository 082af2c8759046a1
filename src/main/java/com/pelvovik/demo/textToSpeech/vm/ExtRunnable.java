package com.pelvovik.demo.textToSpeech.vm;

public abstract class ExtRunnable implements Runnable {
    private final Object mObject = new Object();

    public void notifyObj() {
        synchronized (mObject) {
            mObject.notify();
        }
    }

    private void waitObj() {
        synchronized (mObject) {
            try {
                mObject.wait(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Work to run before the thread blocks.
     */
    abstract void runImp();

    @Override
    public void run() {
        runImp();
        // Blocks the running thread until notifyObj is called or 15 s pass.
        waitObj();
    }


}
