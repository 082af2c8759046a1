/*
 * Decides from an entry's level, tag and content whether it is filtered.
 */
package org.prirelio.sjcam.zone.utils.log;

/**
 * 文件过滤器
 */
public interface LogFileFilter {
    boolean accept(int level, String tag, String content);//true 过滤改日志
}
