package com.sr.uisdk.bean;

/**
 * One noise-suppression choice: its label and the level passed to the recorder (0 off, 1..3, -1
 * highest).
 */
public class NsInfo {
    private final String text;
    private final int levelValue;

    public NsInfo(String text, int levelValue) {
        this.text = text;
        this.levelValue = levelValue;
    }

    public String getText() {
        return text;
    }

    public int getLevelValue() {
        return levelValue;
    }
}
