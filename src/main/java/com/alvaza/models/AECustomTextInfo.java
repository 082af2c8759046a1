package com.alvaza.models;

/**
 * A custom text put into an AE fragment's replaceable text layer, with the time (seconds) its
 * focus should end at.
 */
public class AECustomTextInfo {
    private String text;
    private float endTime;

    public AECustomTextInfo(String text, float endTime) {
        this.text = text;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getEndTime() {
        return endTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }
}
