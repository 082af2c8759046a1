/*
 * Integer codes for search and import entry kinds; with source retention the annotation exists
 * only at compile time.
 */
package com.dalrivio.music.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchType {
    int Music2 = 1;
    int AUDIO = 2;
    int IMPORT_SHARE_MUSIC = 3;
    int IMPORT_VIDEO = 4;
    int IMPORT_FILE = 5;
    int IMPORT_STORE = 6;
}
