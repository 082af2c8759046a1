/*
 * Static logging facade whose output methods, v through wtf plus json, xml and log, all have empty
 * bodies, so they print nothing, although callers still evaluate any arguments they pass.
 */
package org.prirelio.sjcam.zone.utils.log;

/**
 * 日志输出已关闭，各输出方法均为空实现
 */
public final class LogUtils {
    private static final boolean isPrintLog = false;

    private static final Logger printer = new Logger();
    /**
     * getLogConfig returns this one static object, so settings changed through it apply to every
     * caller of this class.
     */
    private static final LogConfigImpl logConfig = LogConfigImpl.getInstance();

    public static LogConfig getLogConfig() {
        return logConfig;
    }

    /**
     * Delegates to the single static Logger, so every caller of tag goes through the same printer
     * instance.
     */
    public static Printer tag(String tag) {
        return printer.setTag(tag);
    }

    public static void v(final String msg, final Object... args) {
    }

    public static void v(final Object object) {
    }

    public static void d(final String msg, final Object... args) {
    }

    public static void d(final Object object) {
    }

    public static void i(final String msg, final Object... args) {
    }

    public static void i(final Object object) {
    }

    public static void w(final String msg, final Object... args) {
    }

    public static void w(final Object object) {
    }

    public static void e(final String msg, final Object... args) {
    }

    public static void e(final Object object) {
    }

    public static void wtf(final String msg, final Object... args) {
    }

    public static void wtf(final Object object) {
    }


    public static void json(final String json) {
    }

    public static void xml(final String xml) {
    }

    public static void log(final String msg) {
    }


}
