/*
 * Tests converting a link into picture scenes. Before each test, local servers for models, speech
 * and text-to-video are started and the app is pointed at them, and then the SDK is initialised.
 * After each test, the screen is destroyed, the URL properties are cleared and the servers are
 * stopped. convert opens the screen from a link and confirms its dialog. The tests then call idle
 * in loops until the screen, editor or voice list reaches the state they check. They cover a link
 * whose conversion fails, a full conversion into the editor, and a voice audition stopped before
 * its speech arrives.
 */
package com.pelvovik.demo.textimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualAudio;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.demo.textToSpeech.adapter.AnchorListAdapter;
import com.pelvovik.whisper.ResultText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.prirelio.sjcam.zone.stub.ModelServer;
import org.prirelio.sjcam.zone.stub.SpeechFixture;
import org.prirelio.sjcam.zone.stub.SpeechServer;
import org.prirelio.sjcam.zone.stub.TextVideoServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The article behind a link becomes one scene a sentence: the editor SDK's services (their stand-ins,
 * named through AppInit's settings) give the article, the private key, the keyword dictionary, the image
 * search a picture for each sentence's keywords and the speech each sentence's voice; the scenes, as long
 * as their speech less half a second, go to the editor with their subtitles and sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class TextImageActivityTest {
    /**
     * This is the voice the screen shows before the voice list arrives; the loops wait for it to
     * be replaced.
     */
    private static final String BUILT_IN_VOICE = "zh-CN-shaanxi-XiaoniNeural";

    private final ModelServer models = new ModelServer();
    private final SpeechServer speech = new SpeechServer();
    private final TextVideoServer services = new TextVideoServer();
    /**
     * convert sets this controller so that stopServices can tear the screen down after each test.
     */
    private ActivityController<TextImageActivity> screen;

    @Before
    public void startServices() throws Exception {
        // The editor resources are started before the servers, and stopped after them in
        // stopServices.
        EditorResourceFixture.start();
        // Port 0 lets the system pick a free port. pointAppHere comes after start, when the port
        // is known.
        models.start(0);
        models.pointAppHere();
        speech.start(0);
        speech.pointAppHere();
        services.start(0);
        services.pointAppHere();
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
    }

    @After
    public void stopServices() {
        screen.pause().stop().destroy();   // its window draws no more frames into the next test
        // The URL properties are cleared before the servers stop, so no later test in the same JVM
        // inherits these settings.
        System.clearProperty("zone.tts.url");
        System.clearProperty("zone.model.url");
        System.clearProperty("zone.search.url");
        System.clearProperty("zone.article.url");
        models.stop();
        speech.stop();
        services.stop();
        EditorResourceFixture.stop();
    }

    /** Opens the screen on a link as the app does and converts it. */
    private TextImageActivity convert(String link) {
        // A plain Activity acts as the launcher; the shadow captures the Intent that
        // pictureTextToVideo starts, and the screen is built from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TextImageActivity.pictureTextToVideo(from, link, 9);
        screen = Robolectric.buildActivity(TextImageActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();   // convert the link
        return screen.get();
    }

    @Test
    public void linkWithoutArticleShowsTheFailedTip() throws Exception {
        TextImageActivity screen = convert("https://travel.example/Trip.html");   // a link with no article
        // The link dialog is kept so the loop can tell when a different dialog has replaced it,
        // within at most 200 idle rounds.
        Dialog link = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == link; i++) idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        ArrayList<View> tip = new ArrayList<>();
        // The failure tip is found by searching the dialog's whole decor view for its exact
        // string.
        failed.getWindow().getDecorView().findViewsWithText(tip,
                screen.getString(R.string.vemultitrack_text_image_url_failed_tip), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(tip.isEmpty());
    }

    @Test
    public void textBecomesPictureScenesInTheEditor() throws Exception {
        // For this link, the test expects the title "Trip" and two sentences, with the keyword
        // searches "Bluesea" and "Greenhills".
        TextImageActivity screen = convert("https://travel.example/Trip/Blue-sea/Green-hills.html");
        EditText title = screen.findViewById(R.id.etTitle);
        // the list's first voice replaces the built-in one (Util.defaultVoice) once the service answers
        for (int i = 0; i < 200 && (BUILT_IN_VOICE.equals(screen.getAnchor().getShortName()) || title.length() == 0); i++) idle();
        // After the wait, the first voice in the service's list must be the one selected.
        assertEquals("en-US-AriaNeural", screen.getAnchor().getShortName());
        assertEquals("Trip", title.getText().toString());   // the article's title and text
        // Conversion ends by starting EditActivity; the loop polls for the started Intent for at
        // most 400 idle rounds.
        screen.findViewById(R.id.convert).performClick();
        Intent edit = null;
        for (int i = 0; i < 400 && edit == null; i++) {
            idle();
            edit = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The searches are sorted so the check does not depend on the order in which they reached
        // the server.
        assertEquals(List.of("Bluesea", "Greenhills"), services.searches().stream().sorted().collect(Collectors.toList()));
        assertEquals("Trip", edit.getStringExtra("_textTitle"));
        ArrayList<Scene> scenes = edit.getParcelableArrayListExtra("intent_extra_scene");
        ArrayList<ResultText> words = edit.getParcelableArrayListExtra("_textList");
        assertEquals(2, scenes.size());
        for (int i = 0; i < 2; i++) {   // the photo the search gave for the sentence's words
            String picture = ((MediaObject) scenes.get(i).getAllMedia().get(0)).getMediaPath();
            // Each scene's picture file must match, byte for byte, the photo the server gives for
            // that keyword.
            assertArrayEquals(TextVideoServer.photo(i == 0 ? "Bluesea" : "Greenhills"), Files.readAllBytes(new File(picture).toPath()));
        }
        assertEquals("Blue sea", words.get(0).content);
        float first = ((MediaObject) scenes.get(0).getAllMedia().get(0)).getIntrinsicDuration();
        float second = ((MediaObject) scenes.get(1).getAllMedia().get(0)).getIntrinsicDuration();
        // A scene lasts its speech minus half a second: 1.26 − 0.5 = 0.76 s for "Blue sea".
        assertEquals(1.26f - 0.5f, first, 0.001f);   // "Blue sea": 1.26 s of speech
        // The second sentence therefore begins at 0.76 s, where the first scene ends.
        assertEquals(first, words.get(1).toTextNode().getBegin(), 0.001f);   // each scene follows the one before
        // One sound is passed for each of the two sentences.
        assertEquals(2, edit.getParcelableArrayListExtra("_text_sound").size());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // The editor is ready once it exists and reports a nonzero duration; the loop waits at
        // most 200 idle rounds for that.
        for (int i = 0; i < 200 && (editor.getEditor() == null || editor.getEditor().getDuration() == 0); i++) idle();
        assertEquals(2, editor.getSceneList().size());
        // The editor's length is the sum of both scenes' durations, within 0.01 s.
        assertEquals(first + second, editor.getEditor().getDuration(), 0.01f);
        assertEquals(2, editor.getParamHandler().getWordNewList().size());   // the sentences as subtitles
    }

    /** An audition whose speech comes after the voice list has stopped plays nothing. */
    @Test
    public void auditionStoppedBeforeItsSpeechPlaysNothing() throws Exception {
        TextImageActivity screen = convert("https://travel.example/Trip/Blue-sea/Green-hills.html");
        // Waits for the voice list to replace the built-in voice before the picker is opened.
        for (int i = 0; i < 200 && BUILT_IN_VOICE.equals(screen.getAnchor().getShortName()); i++) idle();
        screen.findViewById(R.id.groupAnchor).performClick();
        RecyclerView voices = null;
        // The picker's list is searched for in the window's view tree until it exists and has
        // rows, for at most 200 rounds.
        for (int i = 0; i < 200 && (voices == null || voices.getChildCount() == 0); i++) {
            idle();
            voices = anchors(screen.getWindow().getDecorView());
        }
        AnchorListAdapter adapter = (AnchorListAdapter) voices.getAdapter();
        voices.getChildAt(0).findViewById(R.id.iv_play).performClick();   // its speech is being made
        // The adapter is stopped right after the play tap, while the speech for it is still being
        // produced.
        adapter.onStop();
        // The adapter's player is private, so it is read by reflection.
        Field player = AnchorListAdapter.class.getDeclaredField("mVirtualAudio");
        player.setAccessible(true);
        VirtualAudio audio = (VirtualAudio) player.get(adapter);
        // Idles up to 80 rounds and leaves as soon as music shows up; the assertion then fails if
        // any speech arrived late.
        for (int i = 0; i < 80 && audio.getMusicList().isEmpty(); i++) idle();
        assertTrue(audio.getMusicList().isEmpty());
    }

    /**
     * Searches depth-first and returns the first RecyclerView whose adapter is an
     * AnchorListAdapter, or null if the tree has none.
     */
    private static RecyclerView anchors(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AnchorListAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = anchors(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each round gives background threads 25 ms of real time, then calls SpeechFixture.idleFor
     * with 100 ms.
     */
    private static void idle() throws Exception {
        Thread.sleep(25);
        SpeechFixture.idleFor(Duration.ofMillis(100));
    }
}
