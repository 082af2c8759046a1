/*
 * Prints log messages to logcat. Each level method hands its level to logString, which drops the
 * call when logging is off or the level is below the configured one, formats the message, builds
 * the tag and splits long text into pieces. A tag set with setTag is kept per thread and used only
 * by the next log call on that thread.
 */
package org.prirelio.sjcam.zone.utils.log;

import android.util.Log;

/**
 * Prints to logcat under the configured tag prefix, when the configuration allows it and the
 * level is not below the configured one.
 */
public class Logger implements Printer {

    private final LogConfigImpl mLogConfig = LogConfigImpl.getInstance();
    /**
     * Holds the tag from setTag per thread, so concurrent callers do not take each other's tag.
     * Every log call clears it, whether or not anything prints.
     */
    private final ThreadLocal<String> localTags = new ThreadLocal<>();

    public Printer setTag(String tag) {
        if (tag != null && !tag.isEmpty()) {
            localTags.set(tag);
        }
        return this;
    }

    private String takeTag() {
        String tag = localTags.get();
        localTags.remove();
        String prefix = mLogConfig.getTagPrefix();
        // With prefix "app" and tag "net" this gives "app-net"; with no tag it gives just "app".
        return tag == null ? prefix : prefix + "-" + tag;
    }

    private void logString(int type, String msg, Object... args) {
        if (!mLogConfig.isEnable() || type < mLogConfig.getLogLevel()) {
            // Clears the pending tag even when nothing prints, so it cannot carry over into a
            // later call.
            localTags.remove();
            return;
        }
        String text = msg;
        if (args != null && args.length > 0 && msg != null) {
            try {
                text = String.format(msg, args);
            } catch (Exception e) {
                // If the format string does not match its arguments, the raw message is printed
                // instead of an exception being thrown.
                text = msg;
            }
        }
        String tag = takeTag();
        if (text == null) {
            text = "null";
        }
        // Text goes out in pieces of at most Constant.LINE_MAX characters, each its own entry
        // under the same tag. Empty text prints nothing.
        for (int i = 0; i < text.length(); i += Constant.LINE_MAX) {
            Log.println(type, tag, text.substring(i, Math.min(text.length(), i + Constant.LINE_MAX)));
        }
    }

    private void logObject(int type, Object object) {
        logString(type, ObjectUtil.objectToString(object));
    }

    @Override
    public void d(String message, Object... args) {
        logString(Log.DEBUG, message, args);
    }

    @Override
    public void d(Object object) {
        logObject(Log.DEBUG, object);
    }

    @Override
    public void e(String message, Object... args) {
        logString(Log.ERROR, message, args);
    }

    @Override
    public void e(Object object) {
        logObject(Log.ERROR, object);
    }

    @Override
    public void w(String message, Object... args) {
        logString(Log.WARN, message, args);
    }

    @Override
    public void w(Object object) {
        logObject(Log.WARN, object);
    }

    @Override
    public void i(String message, Object... args) {
        logString(Log.INFO, message, args);
    }

    @Override
    public void i(Object object) {
        logObject(Log.INFO, object);
    }

    @Override
    public void v(String message, Object... args) {
        logString(Log.VERBOSE, message, args);
    }

    @Override
    public void v(Object object) {
        logObject(Log.VERBOSE, object);
    }

    @Override
    public void wtf(String message, Object... args) {
        logString(Log.ASSERT, message, args);
    }

    @Override
    public void wtf(Object object) {
        logObject(Log.ASSERT, object);
    }

    @Override
    public void json(String json) {
        logString(Log.DEBUG, json);
    }

    @Override
    public void xml(String xml) {
        logString(Log.DEBUG, xml);
    }
}
