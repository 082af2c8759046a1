package com.pelvovik.demo.text.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * One entry of the subtitle (inscription) library: a title, its number and its lines.
 */
public class Inscription {

    private String mTitle;
    private String mNum;
    private ArrayList<String> mContent = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getNum() {
        return mNum;
    }

    public void setNum(String num) {
        mNum = num;
    }

    public ArrayList<String> getContent() {
        return mContent;
    }

    public void setContent(ArrayList<String> content) {
        mContent = content == null ? new ArrayList<>() : content;
    }

    /**
     * The lines joined with "\n"
     */
    public String toMsg() {
        return TextUtils.join("\n", mContent);
    }
}
