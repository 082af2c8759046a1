/*
 * Holds the log settings in one lazily created, lock-guarded instance whose setters return it for
 * chaining. It keeps an ordered list of parsers that starts with the collection parser, then the
 * map parser.
 */
package org.prirelio.sjcam.zone.utils.log;

import java.util.ArrayList;
import java.util.List;

/**
 * The one log configuration of the app.
 */
public class LogConfigImpl implements LogConfig {

    private static LogConfigImpl singleton;

    private boolean enable = true;
    private boolean showBorder = false;
    private String tagPrefix;
    private String formatTag;
    private int logLevel = android.util.Log.VERBOSE;
    private int methodOffset = 0;
    private final List<Parser> parseList = new ArrayList<>();

    private LogConfigImpl() {
        parseList.add(new CollectionParse());
        parseList.add(new MapParse());
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized LogConfigImpl getInstance() {
        if (singleton == null) {
            singleton = new LogConfigImpl();
        }
        return singleton;
    }

    @Override
    public LogConfig configAllowLog(boolean allowLog) {
        this.enable = allowLog;
        return this;
    }

    @Override
    public LogConfig configShowBorders(boolean isShow) {
        this.showBorder = isShow;
        return this;
    }

    @Override
    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    @Override
    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    @Override
    public LogConfig configLevel(int level) {
        this.logLevel = level;
        return this;
    }

    @Override
    public LogConfig configMethodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    @Override
    @SafeVarargs
    public final LogConfig addParserClass(Class<? extends Parser>... classes) {
        for (Class<? extends Parser> cla : classes) {
            try {
                parseList.add(0, cla.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getTagPrefix() {
        // Falls back to "LogUtils" when no prefix, or an empty one, was set.
        return tagPrefix == null || tagPrefix.isEmpty() ? "LogUtils" : tagPrefix;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
