/*
 * Tests the animated-text screen with two spoken lines. Each line gets the same silent MP3 as its
 * speech, timed to the line's own range. In the first test, the Intent is sent through a Parcel
 * before the screen is built; export is tapped, the toasts are polled until the engine's refusal
 * text shows, and the preview must then hold one audio object per line. The second test deletes
 * the first line through the screen and checks that the word list shrinks. Both tests wait for the
 * loading mask to hide before acting.
 */
package com.pelvovik.demo.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.modal.AudioObject;
import com.pelvovik.demo.text.vm.TextAnimActivityViewModel;
import com.pelvovik.fragment.edit.MusicFragmentTest;
import com.pelvovik.model.TextNode;
import com.pelvovik.R;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.LongSupplier;

/**
 * The animated-text video built from the TTS studio's lines and their speech, its Intent parcelled as a phone
 * parcels it: every line is measured, the speech is heard, and the export ends at the engine's licence refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class TextAnimActivityTest {

    /**
     * Gathers the text of a view tree depth-first, adding a space after each TextView. For
     * example, a group holding TextViews "A" and "B" gives "A B ". Views that are neither TextView
     * nor ViewGroup add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void animatedTextExportIsRefused() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity studio = Robolectric.buildActivity(Activity.class).setup().get();
        File speech = new File(studio.getFilesDir(), "speech.mp3");
        // The speech file is the silent MP3 that BeatsActivityTest writes.
        com.pelvovik.demo.beats.BeatsActivityTest.writeSilentMp3(speech);
        ArrayList<TextNode> lines = new ArrayList<>();              // each line with its speech, as the studio hands them on
        for (String word : new String[]{"Hello", "world"}) {
            // lines.size() is read before the add, so line i spans 1.5·i to 1.5·i+1.5 seconds:
            // "Hello" covers 0–1.5 and "world" covers 1.5–3.0.
            TextNode line = new TextNode(lines.size() * 1.5f, lines.size() * 1.5f + 1.5f, word);
            line.setTTSMusic(VirtualVideo.createMusic(speech.getPath()));
            // The speech's timeline range is set to the line's own begin and end, so each line's
            // speech plays only over its line.
            line.getTTSMusic().setTimelineRange(line.getBegin(), line.getEnd());
            lines.add(line);
        }
        Parcel parcel = Parcel.obtain();                            // the Intent crosses to the screen as a phone parcels it
        TextAnimActivity.createIntent(studio, 0, null, null, lines, null, null).writeToParcel(parcel, 0);
        // The read position must be rewound to 0 after writing; otherwise createFromParcel would
        // start reading at the end of the data.
        parcel.setDataPosition(0);
        TextAnimActivity anim = Robolectric.buildActivity(TextAnimActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().visible().get();
        parcel.recycle();
        // The mask hides when the screen's first load ends, so no click is made before that.
        MusicFragmentTest.await(() -> anim.findViewById(R.id.mask).getVisibility() == View.GONE);   // its first load ends
        assertFalse(anim.isFinishing());
        anim.findViewById(R.id.btnExport).performClick();
        // The refusal text is matched as a substring of everything the toast shows.
        String failed = "AlvaZa auth failed", shown = "";         // the engine's refusal, as the export handler shows it
        // Polls at most 300 rounds of 50 ms, about 15 s, and stops once the refusal text has been
        // seen.
        for (int i = 0; i < 300 && !shown.contains(failed); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            // Collects both the toast's plain text and the texts inside its custom view, since the
            // message may sit in either one.
            if (toast != null) shown = ShadowToast.getTextOfLatestToast() + " " + (toast.getView() == null ? "" : texts(toast.getView()));
        }
        // The collected text is passed as the failure message, so a failed check shows what was
        // displayed.
        assertTrue(shown, shown.contains(failed));
        assertFalse(anim.isFinishing());
        VirtualVideoView preview = anim.findViewById(R.id.epvPreview);   // both lines' speech is heard (once rebuilt after the refusal)
        // Counts the preview's audio objects whose path is the speech file; one per line gives 2.
        LongSupplier heard = () -> preview.getExtVirtualView().getModals().stream()
                .filter(m -> m instanceof AudioObject && speech.getPath().equals(((AudioObject) m).getPath())).count();
        MusicFragmentTest.await(() -> heard.getAsLong() == 2);
    }

    @Test
    public void deletedLineLeavesTheWordList() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity studio = Robolectric.buildActivity(Activity.class).setup().get();
        File speech = new File(studio.getFilesDir(), "speech.mp3");
        com.pelvovik.demo.beats.BeatsActivityTest.writeSilentMp3(speech);
        ArrayList<TextNode> lines = new ArrayList<>();
        for (String word : new String[]{"Hello", "world"}) {
            TextNode line = new TextNode(lines.size() * 1.5f, lines.size() * 1.5f + 1.5f, word);
            line.setTTSMusic(VirtualVideo.createMusic(speech.getPath()));
            line.getTTSMusic().setTimelineRange(line.getBegin(), line.getEnd());
            lines.add(line);
        }
        TextAnimActivity anim = Robolectric.buildActivity(TextAnimActivity.class,
                TextAnimActivity.createIntent(studio, 0, null, null, lines, null, null)).setup().visible().get();
        MusicFragmentTest.await(() -> anim.findViewById(R.id.mask).getVisibility() == View.GONE);
        // The provider is scoped to the activity, so it returns the model the screen already uses,
        // not a new one.
        TextAnimActivityViewModel model = new ViewModelProvider(anim).get(TextAnimActivityViewModel.class);
        assertEquals(2, anim.getWordList().size());
        // Deleting the first node, "Hello", must drop the word list from 2 entries to 1.
        anim.onDeleteWord(model.mTextNodes.get(0));                 // the line list's delete of "Hello"
        assertEquals(1, anim.getWordList().size());
    }
}
