/*
 * Pluggable writer that takes the target log file, the text and a LogFileParam.
 */
package org.prirelio.sjcam.zone.utils.log;

import java.io.File;

/**
 * 自定义文件保存引擎实现文件的创建和写入
 */
public interface LogFileEngine {
    void writeToFile(File logFile, String content, LogFileParam param);//自定义提供写入文件
}
