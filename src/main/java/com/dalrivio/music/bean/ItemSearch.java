/*
 * Holds a search kind code, a menu label and one MusicData, all fixed at construction and read
 * back through getters.
 */
package com.dalrivio.music.bean;

import com.dalrivio.bean.MusicData;

public class ItemSearch {
    private final int search;
    private final String menu;
    private final MusicData mMusicData;


    public ItemSearch(int search, String menu, MusicData musicData) {
        this.search = search;
        this.menu = menu;
        this.mMusicData = musicData;
    }

    public int getSearch() {
        return search;
    }

    public String getMenu() {
        return menu;
    }

    public MusicData getMusicData() {
        return mMusicData;
    }
}
