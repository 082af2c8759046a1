/*
 * Keeps the given MusicData list by reference, without copying it.
 */
package com.dalrivio.music.bean;

import com.dalrivio.bean.MusicData;

import java.util.List;

public class SearchGroup {
    List<MusicData> mList;

    public SearchGroup(List<MusicData> list) {
        this.mList = list;
    }
}
