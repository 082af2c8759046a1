/*
 * Groups a whole text with a path, an optional Music and the ordered ChildBean segments made from
 * it. Segments are appended one at a time with addChildBean, and getChildBeanList returns the live
 * list, so a caller's changes to it change this object too.
 */
package com.pelvovik.demo.textToSpeech.bean;

import com.alvaza.Music;

import java.util.ArrayList;
import java.util.List;

public class TextMusic {
    private static final String TAG = "TextMusic";
    private String path;
    private String Text;
    private Music mMusic;
    /**
     * Starts empty and is never reassigned, so getChildBeanList never returns null.
     */
    private List<ChildBean> mChildBeanList = new ArrayList<>();

    public String getText() {
        return Text;
    }

    public Music getMusic() {
        return mMusic;
    }

    public TextMusic(String text) {
        this.Text = text;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

    @Override
    public String toString() {
        return "TextMusic{" +
                "path='" + path + '\'' +
                ", Text='" + Text + '\'' +
                ", mMusic=" + mMusic +
                ", mChildBeanList=" + mChildBeanList +
                '}';
    }

    public List<ChildBean> getChildBeanList() {
        return mChildBeanList;
    }

    public void addChildBean(ChildBean childBean) {
        mChildBeanList.add(childBean);
    }
}
