/*
 * Declares the logging calls: for each level a format-string form and an object form, plus json
 * and xml for raw text. Logger implements it, and its setTag returns it for chaining.
 */
package org.prirelio.sjcam.zone.utils.log;

/**
 * What a log printer offers, one method pair per level.
 */
public interface Printer {

    void d(String message, Object... args);

    void d(Object object);

    void e(String message, Object... args);

    void e(Object object);

    void w(String message, Object... args);

    void w(Object object);

    void i(String message, Object... args);

    void i(Object object);

    void v(String message, Object... args);

    void v(Object object);

    void wtf(String message, Object... args);

    void wtf(Object object);

    void json(String json);

    void xml(String xml);
}
