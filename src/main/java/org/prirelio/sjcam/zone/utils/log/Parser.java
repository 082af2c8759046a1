/*
 * Contract for type-specific log formatters, which share LINE_SEPARATOR for multi-line output.
 */
package org.prirelio.sjcam.zone.utils.log;

/**
 * 解析接口, 执行解析功能
 */

public interface Parser<T> {
    String LINE_SEPARATOR = Constant.BR;

    Class<T> parseClassType();//解析之前检测传递进来的Key是否是当前解析类型

    String parseString(T object);
}
