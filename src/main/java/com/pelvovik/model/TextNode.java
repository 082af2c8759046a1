/*
 * Holds a line of text with begin and end in seconds, an id and a colour, plus links to a TTS
 * Music and a WordInfoExt. The Parcel carries id, times, text, colour and the Music. WordInfoExt
 * is not written, so a node restored from a Parcel has it null. copy() keeps both links, sharing
 * the same Music and WordInfoExt instances with the original.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;

/**
 * 一句文字及其时间（秒）：识别结果、字幕行或配音文本。
 * The dubbing Music is parcelled with the line; the caption object built for it is kept only in memory.
 */
public class TextNode implements Parcelable {

    private int mId;
    private float mBegin;
    private float mEnd;
    private String mText;
    /**
     * 文字颜色，例如 "#FFFFFF"，为空用默认
     */
    private String mColor;

    /**
     * transient only affects Java serialisation. writeToParcel still writes this Music.
     */
    private transient Music mTTSMusic;
    /**
     * Not written by writeToParcel. It is restored only by calling setWord again.
     */
    private transient WordInfoExt mWordExt;

    public TextNode() {
    }

    /**
     * @param begin 开始（秒）
     * @param end   结束（秒）
     */
    public TextNode(float begin, float end, String text) {
        // The id stays 0 and the colour stays null until set.
        mBegin = begin;
        mEnd = end;
        mText = text;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public float getBegin() {
        return mBegin;
    }

    public void setBegin(float begin) {
        mBegin = begin;
    }

    public float getEnd() {
        return mEnd;
    }

    public void setEnd(float end) {
        mEnd = end;
    }

    /**
     * 整体平移（秒）
     */
    public void offsetTime(float offset) {
        // Example: 1.5..3.0 shifted by 2 becomes 3.5..5.0. Negative results are not clamped.
        mBegin += offset;
        mEnd += offset;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public Music getTTSMusic() {
        return mTTSMusic;
    }

    public void setTTSMusic(Music music) {
        mTTSMusic = music;
    }

    public WordInfoExt getWordExt() {
        return mWordExt;
    }

    public void setWord(WordInfoExt word) {
        mWordExt = word;
    }

    public TextNode copy() {
        TextNode node = new TextNode(mBegin, mEnd, mText);
        node.mId = mId;
        node.mColor = mColor;
        // The references are shared, so changes through the copy affect the original's Music and
        // word object.
        node.mTTSMusic = mTTSMusic;
        node.mWordExt = mWordExt;
        return node;
    }

    protected TextNode(Parcel in) {
        mId = in.readInt();
        mBegin = in.readFloat();
        mEnd = in.readFloat();
        mText = in.readString();
        mColor = in.readString();
        // Reads in the same order writeToParcel writes. A null Music reads back as null.
        mTTSMusic = in.readParcelable(Music.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeFloat(mBegin);
        dest.writeFloat(mEnd);
        dest.writeString(mText);
        dest.writeString(mColor);
        dest.writeParcelable(mTTSMusic, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextNode> CREATOR = new Creator<TextNode>() {
        @Override
        public TextNode createFromParcel(Parcel in) {
            return new TextNode(in);
        }

        @Override
        public TextNode[] newArray(int size) {
            return new TextNode[size];
        }
    };

    @Override
    public String toString() {
        // Example: "TextNode{1.5-3.0, 'hi'}". The id and colour are left out.
        return "TextNode{" + mBegin + "-" + mEnd + ", '" + mText + "'}";
    }
}
