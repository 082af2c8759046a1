/*
 * Holds the time, level, thread name and tag that go with one line written to a file. Set once in
 * the constructor; getters expose time, level and tag.
 */
package org.prirelio.sjcam.zone.utils.log;

/**
 * What a log line written to a file carries besides its text.
 */
public class LogFileParam {
    private final long time;
    private final int logLevel;
    private final String threadName;
    private final String tagName;

    public LogFileParam(long time, int logLevel, String threadName, String tagName) {
        this.time = time;
        this.logLevel = logLevel;
        this.threadName = threadName;
        this.tagName = tagName;
    }

    public long getTime() {
        return time;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getTagName() {
        return tagName;
    }
}
