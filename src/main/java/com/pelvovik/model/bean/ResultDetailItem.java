/*
 * Stores one timed sentence from the reply: its final text, its start and end as whole
 * milliseconds, and a speech speed value. FindText.getTextNode reads the text and both times,
 * while SpeechSpeed is used only by toString.
 */
package com.pelvovik.model.bean;

public class ResultDetailItem {

    private String FinalSentence;
    private int StartMs;
    private int EndMs;
    private double SpeechSpeed;

    public String getFinalSentence() {
        return FinalSentence;
    }

    public void setFinalSentence(String FinalSentence) {
        this.FinalSentence = FinalSentence;
    }

    public int getStartMs() {
        return StartMs;
    }

    public void setStartMs(int StartMs) {
        this.StartMs = StartMs;
    }

    public int getEndMs() {
        return EndMs;
    }

    public void setEndMs(int EndMs) {
        this.EndMs = EndMs;
    }

    public double getSpeechSpeed() {
        return SpeechSpeed;
    }

    public void setSpeechSpeed(double SpeechSpeed) {
        this.SpeechSpeed = SpeechSpeed;
    }

    @Override
    public String toString() {
        return "ResultDetailItem{" +
                "FinalSentence='" + FinalSentence + '\'' +
                ", StartMs=" + StartMs +
                ", EndMs=" + EndMs +
                ", SpeechSpeed=" + SpeechSpeed +
                '}';
    }
}
