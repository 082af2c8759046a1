package com.alvaza.tts;

/**
 * One spoken word of a text-to-speech result: its text and where it is in the audio. Times are
 * in 100-nanosecond ticks (10,000,000 a second).
 */
public class TextNode {
    private final String text;
    private final long start;
    private final long duration;

    public TextNode(String text, long start, long duration) {
        this.text = text;
        this.start = start;
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    /** Start in the audio, in 100 ns ticks. */
    public long getStart() {
        return start;
    }

    /** Length in 100 ns ticks. */
    public long getDuration() {
        return duration;
    }

    /** End in the audio, in 100 ns ticks. */
    public long getEnd() {
        return start + duration;
    }

    @Override
    public String toString() {
        return "TextNode{" + text + ", " + start + "+" + duration + "}";
    }
}
