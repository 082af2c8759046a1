/*
 * Int codes for MusicLikeData's _type column, kept only in source for compile-time checks.
 */
package com.dalrivio.music.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Type {
    int Music2 = 1;
    int AUDIO = 2;
}
