/*
 * Int codes written to ImportData's _type column to tell import sources apart, kept only in source
 * for compile-time checks.
 */
package com.dalrivio.music.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Import {
    int IMPORT_SHARE_MUSIC = 1;
    int IMPORT_VIDEO = 2;
    int IMPORT_FILE = 3;
    int IMPORT_STORE = 4;
}
