/*
 * Fluent settings for writing logs to files: each configure method returns a Log2FileConfig so
 * calls can be chained, and getLogFile reports the file in use.
 */
package org.prirelio.sjcam.zone.utils.log;

import java.io.File;

public interface Log2FileConfig {
    Log2FileConfig configLog2FileEnable(boolean enable);

    Log2FileConfig configLog2FileLevel(int level);//设置写入日志文件的日志级别

    Log2FileConfig configLog2FilePath(String pathName);//设置日志保存的路径

    Log2FileConfig configLog2FileNameFormat(String formatName);//设置日志文件的命名规则

    Log2FileConfig configLogFileEngine(LogFileEngine fileEngine);//通过自定义文件保存引擎实现文件的创建和写入

    Log2FileConfig configLogFileFilter(LogFileFilter fileFilter);//设置日志文件的过滤器

    File getLogFile();//获取当前的日志文件
}
