package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.WordInfoExt;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On the tablet editor: Text › New text opens the tablet text panel and adds the words confirmed at the playhead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")   // a tablet: the app tells the editor so, and its panels take their tablet layouts
public class PadEditTextTest {
    @After
    public void tearDown() throws InterruptedException {
        SdkEntry.getSdkService().getUIConfig().setPad(false);
        EditActivityTest.closeDraft();
    }

    @Test
    public void newTextIsAddedAtThePlayhead() throws Exception {
        PadEditActivity activity = EditActivityTest.open(PadEditActivity.class, 2);
        activity.onSeekTo(2000, false);
        activity.findViewById(R.id.rb_text).performClick();
        activity.findViewById(R.id.btn_new_text).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.subtitle_et)).setText("Hello");
        activity.findViewById(R.id.subtitle_save).performClick();   // closes the keyboard
        activity.findViewById(R.id.subtitle_save).performClick();   // confirms the text
        List<WordInfoExt> words = activity.getParamHandler().getWordNewList();
        assertEquals(1, words.size());
        assertEquals("Hello", words.get(0).getText());
        assertEquals(2000 - 50, words.get(0).getStart());
    }

    @Test
    public void newTextLeftEmptyIsDropped() throws Exception {
        PadEditActivity activity = EditActivityTest.open(PadEditActivity.class, 2);
        activity.findViewById(R.id.rb_text).performClick();
        activity.findViewById(R.id.btn_new_text).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.subtitle_save).performClick();   // closes the keyboard
        activity.findViewById(R.id.subtitle_save).performClick();   // leaves the text with its hint
        assertEquals(0, activity.getParamHandler().getWordNewList().size());
    }
}
