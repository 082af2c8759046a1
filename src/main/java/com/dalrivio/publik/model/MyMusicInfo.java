package com.dalrivio.publik.model;

/**
 * A song of the "my music" lists (local or downloaded): the song and whether it is the one in use.
 */
public class MyMusicInfo {

    private final WebMusicInfo mMusicInfo;
    private boolean mChecked = false;

    public MyMusicInfo(WebMusicInfo info) {
        mMusicInfo = info;
    }

    public WebMusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
