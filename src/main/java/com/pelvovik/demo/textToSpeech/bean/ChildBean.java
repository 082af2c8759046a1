/*
 * Holds one segment of text for speech: its text and length, the delay before the next segment, an
 * optional audio path, a TextNode list, and its start and end on the timeline.
 */
package com.pelvovik.demo.textToSpeech.bean;

import com.alvaza.tts.TextNode;

import java.util.List;

public class ChildBean {
    private float nNextDelay;

    public List<TextNode> getList() {
        return list;
    }

    public void setList(List<TextNode> list) {
        this.list = list;
    }

    /**
     * Null until setList is called.
     */
    private List<TextNode> list;
    /**@{
     * <p>Description</p>
     * <p>时间轴</p>
     */
    private float nLineStart;
    private float nLineEnd;
    /**@}*/

    private int nItemTextLength;

    private String text;
    private String audioPath;

    /**
     * The timeline is not set here; start and end stay 0 until setTimeLine is called.
     */
    public ChildBean(String text, int nItemTextLength, float nDelay) {
        this.text = text;
        this.nItemTextLength = nItemTextLength;
        this.nNextDelay = nDelay;
    }

    public int getItemTextLength() {
        return nItemTextLength;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getText() {
        return text;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public float getLineEnd() {
        return nLineEnd;
    }

    public float getLineStart() {
        return nLineStart;
    }

    /**
     * Start and end are always written together, so they come from the same call.
     */
    public void setTimeLine(float nLineStart, float nLineEnd) {
        this.nLineStart = nLineStart;
        this.nLineEnd = nLineEnd;
    }

    public float getNextDelay() {
        return nNextDelay;
    }

    @Override
    public String toString() {
        // The text length and the TextNode list are left out of this string.
        return "ChildBean{" +
                ", nNextDelay=" + nNextDelay +
                ", nLineStart=" + nLineStart +
                ", nLineEnd=" + nLineEnd +
                ", text='" + text + '\'' +
                ", audioPath='" + audioPath + '\'' +
                '}';
    }
}
