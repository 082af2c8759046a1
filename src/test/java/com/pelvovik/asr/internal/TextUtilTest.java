package com.pelvovik.asr.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recognised or typed text is cut into subtitle lines that fit the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextUtilTest {

    /** Sentences break at full stops and question marks; short comma pieces share a line. */
    @Test
    public void sentencesAndCommaPieces() {
        assertEquals(List.of("Hello world", "How are you"),
                TextUtil.breakSentenceText("Hello world。How are you？", TextUtil.MAX_TEXT_LENGTH));
        assertEquals(List.of("ab cd", "efghij"), TextUtil.breakSentenceText("ab,cd,efghij", 10));
    }

    /** A sentence too long for one line is cut evenly, two lines a screen. */
    @Test
    public void longSentenceCutEvenly() {
        String s = "a".repeat(50);
        assertEquals(List.of("a".repeat(17) + "\n" + "a".repeat(17), "a".repeat(16)),
                TextUtil.breakSentenceText(s, 21));
    }
}
