/*
 * Walks the editor's Text menu to its subtitle file button and checks that an open-document
 * request is started. It then answers with a small SRT file written to the cache. The file is read
 * off the main thread, so the test polls the edit's text list while idling the main looper until
 * the entries appear or about 2.5 s pass.
 */
package com.pelvovik.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.WordInfoExt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Text › subtitle file: the picked SRT file's entries become texts at their times; a block without text is skipped. */
@RunWith(RobolectricTestRunner.class)
public class EditMenuHandlerSrtTest {

    @Test
    public void pickedSrtBecomesTexts() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_subtitle_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());

        File srt = new File(activity.getCacheDir(), "subs.srt");
        // The file starts with a byte-order mark and mixes CRLF and LF line ends. Its second block
        // has a time but no text, and its last block writes the milliseconds as ",5".
        Files.write(srt.toPath(), ("\uFEFF1\r\n00:00:01,500 --> 00:00:03,250\r\nHello\r\nworld\r\n\r\n"
                + "2\n00:00:04,000 --> 00:00:04,500\n\n3\n00:00:04,000 --> 00:00:05,5\nLast\n").getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));
        List<WordInfoExt> words = activity.getParamHandler().getWordNewList();
        // Up to 100 rounds of 25 ms. Each idle lets the results posted from the reader thread
        // reach the list.
        for (int i = 0; i < 100 && words.isEmpty(); i++) {   // read off the main thread
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only two texts remain because the empty second block is skipped. The two-line first
        // entry is joined with "\n", and ",5" is read as 500 ms, giving the 5500 ms end.
        assertEquals(2, words.size());
        assertEquals("Hello\nworld", words.get(0).getText());
        assertEquals(1500, words.get(0).getStart());
        assertEquals(3250, words.get(0).getEnd());
        assertEquals("Last", words.get(1).getText());
        assertEquals(4000, words.get(1).getStart());
        assertEquals(5500, words.get(1).getEnd());
    }
}
