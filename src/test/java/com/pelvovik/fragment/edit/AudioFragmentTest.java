/*
 * Tests three editor features. The first test holds the record button on the audio tab with a
 * simulated microphone that paces its reads at 44100 samples a second, and expects one take longer
 * than half a second. The second test picks the "Girl" voice in the voice changer, checks the
 * filter on the clip's media and on the video object bound to it, and taps OK until the menu panel
 * hides. The third test writes a curved, mixed sound to a Parcel and reads it back. After each
 * test, the editor's draft is closed.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;

import com.alvaza.VirtualVideo;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.SoundInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * In the editor, audio > record, holding the record button records a voice-over take that goes on the edit;
 * edit > voice changer puts the first voice picked on the clip and its OK closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {

    /**
     * Closing the draft after each test keeps one test's edit from carrying over into the next.
     */
    @After
    public void tearDown() throws InterruptedException {
        EditActivityTest.closeDraft();
    }

    @Test
    public void heldRecordButtonAddsATake() throws Exception {
        EditActivity editor = EditActivityTest.open(EditActivity.class, 2);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The shadow's source stands in for the microphone. Each read sleeps for the time its
        // samples would take and reports all of them read; for example, 4410 samples sleep 100 ms.
        // An interrupt returns 0 samples.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {   // a microphone: a read waits for its samples (44100 a second)
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // The audio tab has to be selected before the record entry can be opened.
        editor.findViewById(R.id.rb_audio).performClick();
        editor.findViewById(R.id.btn_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View record = null;
        // The record button has the same id as the editor's tab button, so it is looked up inside
        // the AudioFragment's own view.
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioFragment) {
                record = f.getView().findViewById(R.id.btn_audio);
            }
        }
        long down = SystemClock.uptimeMillis();
        // The press starts at (1, 1) with the same time for down and event.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The looper is moved past the long-press timeout plus 50 ms, so the hold counts as a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // 600 ms of real time lets the recording thread take samples while the button is held.
        Thread.sleep(600);
        // The release keeps the press's down time, so it ends the same gesture.
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        List<SoundInfo> takes = editor.getParamHandler().getAudios();
        assertEquals(1, takes.size());
        // With about 600 ms held, the take's length read back must be above 0.5.
        assertTrue(VirtualVideo.getMediaInfo(takes.get(0).getPath(), null) > 0.5f);
    }

    @Test
    public void firstVoicePickedIsHeardOnTheClipAndOkCloses() throws Exception {
        EditActivity editor = EditActivityTest.openVideo();
        editor.findViewById(R.id.rb_edit).performClick();
        editor.findViewById(R.id.btn_voice_change).performClick();
        ((View) FilterFragmentTest.await(editor, "Girl").getParent()).findViewById(R.id.item_border).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked voice is stored as the filter on the first scene's first media.
        assertEquals(MusicFilterType.MUSIC_FILTER_GIRL, editor.getSceneList().get(0).getAllMedia().get(0).getMusicFilterType());
        VideoObject shown = (VideoObject) editor.getSceneList().get(0).getAllMedia().get(0).getBindedImageObject();
        // The video object bound to that media carries the same filter, as its ordinal, in its
        // effect value.
        assertEquals(MusicFilterType.MUSIC_FILTER_GIRL.ordinal(), shown.getEffectValue());
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            // OK is pressed in the voice changer's own view, not in the editor's.
            if (f instanceof VoiceChangerFragment) {
                f.getView().findViewById(R.id.btnSure).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the panel slides out
        // isShown is false once the panel, or any parent of it, is hidden.
        assertFalse(editor.findViewById(R.id.ll_menu_fragment).isShown());
    }

    /** A sound with a speed curve and a mix level, parcelled and read back, keeps its curved length and its level. */
    @Test
    public void curvedSoundIsParcelledAndReadBack() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        // The SDK has to be initialised before AudioObject is used.
        AudioObject sound = new AudioObject("voice.m4a", 6000);
        // The speed curve rises from 1 to 3, so the sound's duration depends on the curve, not
        // only on the 6000 it was given.
        sound.setSpeedCurve(Arrays.asList(new SpeedCurvePoint(0f, 1f), new SpeedCurvePoint(1f, 3f)));
        sound.setMixLevel(30);
        Parcel parcel = Parcel.obtain();
        sound.writeToParcel(parcel, 0);
        // The read position is rewound before reading back; otherwise CREATOR would start at the
        // end of the data.
        parcel.setDataPosition(0);
        AudioObject back = AudioObject.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The read-back duration has to equal the curved duration of the original.
        assertEquals(sound.getDuration(), back.getDuration());
        assertEquals(30, back.getMixLevel());
    }
}
