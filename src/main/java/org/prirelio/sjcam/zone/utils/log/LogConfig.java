package org.prirelio.sjcam.zone.utils.log;

/**
 * 日志功能的接口
 */
public interface LogConfig {
    LogConfig configAllowLog(boolean allowLog);//是否开启日志输出

    LogConfig configShowBorders(boolean isShow);//是否加框

    LogConfig configTagPrefix(String tagPrefix);//设置 Tag 的前标签,例如整个模块统一的程序或者自己的项目包名

    LogConfig configFormatTag(String formatTag);//设置 Tag 的格式,例如%.15s

    LogConfig configLevel(int level);//设置日志级别,用来区分错误日志和显示普通的日志

    LogConfig configMethodOffset(int methodOffset);//设置打印日志的历史记录数

    LogConfig addParserClass(Class<? extends Parser>... parserClass);//用户自定义的参数类型，用于解析key(键值)
}
