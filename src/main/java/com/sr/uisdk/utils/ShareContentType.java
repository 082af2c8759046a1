/*
 * Groups MIME type strings for shared content as annotation constants; SOURCE retention keeps the
 * annotation out of compiled classes.
 */
package com.sr.uisdk.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    String TEXT = "text/plain";
    String IMAGE = "image/*";
    String VIDEO = "video/*";
    String AUDIO = "audio/*";
    String FILE = "*/*";
}
