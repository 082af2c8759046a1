package com.pelvovik.demo.textToSpeech.listener;

/**
 * Gives the anchor list the text to preview a voice with
 */
public interface Callback {

    String getText();
}
