/*
 * Covers the music-beat flow from a SoundInfo, through BeatsActivity or MusicActivity, into the
 * album and on to the editor. The trim range and beat times decide the segments. The album's
 * select_media_max must equal the segment count, and each picked photo becomes one scene lasting
 * its segment. pickPhotos drives the album with generated PNGs served through
 * SelectMediaActivityTest.Media, and writeSilentMp3 gives MusicActivity a real MP3 whose length is
 * read from the file. Other tests cover a trim reload, a beat at 0 s, beats placed on a trimmed
 * song's ruler, and the ruler's spacing at 440 dpi.
 */
package com.pelvovik.demo.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualAudio;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.activity.SelectMediaActivityTest;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.EditValueUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** A music-beat video cuts the trimmed music at its beats and gives each picked photo one segment in the editor. */
@RunWith(RobolectricTestRunner.class)
public class BeatsActivityTest {

    @Test
    public void photosFollowTheBeatsIntoTheEditor() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity music = Robolectric.buildActivity(Activity.class).setup().get();
        SoundInfo sound = new SoundInfo();
        // Trim bounds are in milliseconds, while the beat list below is in seconds.
        sound.setTrimTime(2000, 8000);                              // music 2 s to 8 s
        // The list is unsorted and 1 and 9 lie outside the 2–8 s trim. Only 3 and 5 cut inside it,
        // so with the bounds the cuts are 2, 3, 5 and 8. Their differences are the 1, 2 and 3 s
        // scene durations checked below.
        sound.setAutoTimeList(new ArrayList<>(Arrays.asList(5f, 1f, 3f, 9f)));
        BeatsActivity.newInstance(music, sound, 9);
        Intent started = shadowOf(music).getNextStartedActivityForResult().intent;
        // BeatsActivity is built from the intent newInstance started, and on setup it starts the
        // album straight away.
        BeatsActivity beats = Robolectric.buildActivity(BeatsActivity.class, started).setup().get();

        ShadowActivity.IntentForResult album = shadowOf(beats).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(3, album.intent.getIntExtra("select_media_max", 0));   // segments 2-3, 3-5, 5-8 s

        // One photo per segment; pickPhotos returns the editor start that BeatsActivity records
        // once the album's result reaches it.
        ShadowActivity.IntentForResult editor = pickPhotos(beats, album, 3);
        ArrayList<Scene> scenes = editor.intent.getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(3, scenes.size());
        assertEquals(1f, scenes.get(0).getDuration(), 0.01f);
        assertEquals(2f, scenes.get(1).getDuration(), 0.01f);
        assertEquals(3f, scenes.get(2).getDuration(), 0.01f);

        // The editor's OK result is relayed, and BeatsActivity must finish with the same
        // edit_result extra.
        shadowOf(beats).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("edit_result", "/out/beats.mp4"));
        assertTrue(beats.isFinishing());
        assertEquals("/out/beats.mp4", shadowOf(beats).getResultIntent().getStringExtra("edit_result"));
    }

    /** The music-beat video's first step: a song picked in the music screen is trimmed over its whole length, read from the file. */
    @Test
    public void pickedSongIsTrimmedOverItsLength() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(home.getFilesDir(), "song.mp3");
        writeSilentMp3(song);
        MusicActivity.newInstance(home, 8);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        SoundInfo picked = new SoundInfo();                         // as the picker's list hands on its song
        picked.setName("song");
        picked.setPath(song.getPath());
        // onMusic is given the SoundInfo directly, without going through the picker's list.
        music.onMusic(picked);
        shadowOf(Looper.getMainLooper()).idle();
        music.findViewById(R.id.btnSure).performClick();
        // The whole file is taken as the trim: 70 frames at 36 ms each gives the 2520 ms end.
        assertEquals(0, music.getMusic().getTrimStart());
        assertEquals(2520, music.getMusic().getTrimEnd());

        shadowOf(Looper.getMainLooper()).idle();                    // the beats page: scroll to 1 s, add a beat there
        ThumbHorizontalScrollView ruler = music.findViewById(R.id.hsv_timeline);
        // getScrollX turns a time in ms into the ruler's scroll offset, and addKaDian then adds a
        // beat at the position scrolled to.
        ruler.scrollTo(ruler.getScrollX(1000), 0);
        music.findViewById(R.id.addKaDian).performClick();
        // The label is the string resource, a full-width colon and the beat count.
        assertEquals(music.getString(R.string.edit_menu_kadian) + "：1", ((TextView) music.findViewById(R.id.tvBeats)).getText().toString());
        music.findViewById(R.id.btnNext).performClick();
        assertEquals(SelectMediaActivity.class.getName(), shadowOf(music).getNextStartedActivity().getComponent().getClassName());
    }

    /** The beats page's music trim, loaded again while its player is there, plays the song once, not over itself. */
    @Test
    public void trimReloadedPlaysTheSongOnce() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(home.getFilesDir(), "song.mp3");
        writeSilentMp3(song);
        MusicActivity.newInstance(home, 8);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        SoundInfo picked = new SoundInfo();
        picked.setName("song");
        picked.setPath(song.getPath());
        music.onMusic(picked);
        shadowOf(Looper.getMainLooper()).idle();
        music.findViewById(R.id.btnSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        music.findViewById(R.id.btnEdit).performClick();             // the beats page's music trim
        shadowOf(Looper.getMainLooper()).idle();
        BeatsFragment beats = (BeatsFragment) music.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeatsFragment).findFirst().get();
        // The trim fragment is the beats fragment's child in R.id.fragment, reached after btnEdit
        // opened it.
        TrimMusicFragment trim = (TrimMusicFragment) beats.getChildFragmentManager().findFragmentById(R.id.fragment);
        // resetData loads the trim again while the fragment's player already exists.
        trim.resetData();
        // mVirtualAudio is private, so reflection reads the player the fragment holds.
        Field player = TrimMusicFragment.class.getDeclaredField("mVirtualAudio");
        player.setAccessible(true);
        // Exactly one music entry means the reload replaced the song instead of adding a second
        // copy.
        assertEquals(1, ((VirtualAudio) player.get(trim)).getMusicList().size());
    }

    /** A detected beat at the song's start cuts no empty segment: beats at 0 and 1 s give 0-1 and 1-2.52 s. */
    @Test
    public void beatAtTheStartCutsNoEmptySegment() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(home.getFilesDir(), "song.mp3");
        writeSilentMp3(song);
        MusicActivity.newInstance(home, 8);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        SoundInfo picked = new SoundInfo();
        picked.setName("song");
        picked.setPath(song.getPath());
        // Beats at 0 and 1 s on the whole 0–2520 ms song. A cut at 0 would coincide with the trim
        // start.
        picked.setAutoTimeList(new ArrayList<>(Arrays.asList(0f, 1f)));   // as detection found them
        music.onMusic(picked);
        shadowOf(Looper.getMainLooper()).idle();
        music.findViewById(R.id.btnSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        music.findViewById(R.id.btnNext).performClick();
        Intent album = shadowOf(music).getNextStartedActivity();
        assertEquals(SelectMediaActivity.class.getName(), album.getComponent().getClassName());
        // Two segments, 0–1 s and 1–2.52 s, so the album allows two photos.
        assertEquals(2, album.getIntExtra("select_media_max", 0));
    }

    /** On a song trimmed to 2-10 s the ruler runs 0-8 s (shown as "00:06.0/00:08.0" at 6 s), and beats added at 1.5, 4 and 6 s on it cut the photos there. */
    @Test
    public void beatsOnATrimmedSongCutWhereTheRulerShowsThem() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(home.getFilesDir(), "song.mp3");
        writeSilentMp3(song, 300);                                  // 10.8 s
        MusicActivity.newInstance(home, 8);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        SoundInfo picked = new SoundInfo();
        picked.setName("song");
        picked.setPath(song.getPath());
        music.onMusic(picked);
        shadowOf(Looper.getMainLooper()).idle();

        WaveformTrimView trim = music.findViewById(R.id.trimWave);  // drag the handles to 2 s and 10 s
        // The trim view is drawn once onto a bitmap of its own size before any touch is sent to
        // it.
        trim.draw(new Canvas(Bitmap.createBitmap(trim.getWidth(), trim.getHeight(), Bitmap.Config.ARGB_8888)));
        // The waveform runs from DATA_SHRINK_LR to width − DATA_SHRINK_LR. A time of t ms sits at
        // left + width × t / 10800, 10800 ms being the song's length, and 0.02 px is added past
        // that point.
        float left = WaveformTrimView.DATA_SHRINK_LR, width = trim.getWidth() - 2 * left, y = trim.getHeight() / 2f;
        // The left handle is grabbed 1 px left of the data area and dropped at the 2000 ms
        // position.
        drag(trim, left - 1, left + width * 2000 / 10800 + 0.02f, y);
        // The right handle is grabbed 1 px past the data area's right edge and dropped at the
        // 10000 ms position.
        drag(trim, left + width + 1, left + width * 10000 / 10800 + 0.02f, y);
        music.findViewById(R.id.btnSure).performClick();
        // A 5 ms tolerance absorbs the conversion between pixels and milliseconds.
        assertEquals(2000, music.getMusic().getTrimStart(), 5);
        assertEquals(10000, music.getMusic().getTrimEnd(), 5);

        shadowOf(Looper.getMainLooper()).idle();                    // the beats page, its ruler 0-8 s
        ThumbHorizontalScrollView ruler = music.findViewById(R.id.hsv_timeline);
        // The ruler counts from the trim start, so 1500 ms here is 3.5 s into the song.
        ruler.scrollTo(ruler.getScrollX(1500), 0);
        music.findViewById(R.id.addKaDian).performClick();
        assertEquals(music.getString(R.string.edit_menu_kadian) + "：1", ((TextView) music.findViewById(R.id.tvBeats)).getText().toString());
        ruler.scrollTo(ruler.getScrollX(4000), 0);
        music.findViewById(R.id.addKaDian).performClick();
        ruler.scrollTo(ruler.getScrollX(6000), 0);
        music.findViewById(R.id.addKaDian).performClick();
        assertEquals(music.getString(R.string.edit_menu_kadian) + "：3", ((TextView) music.findViewById(R.id.tvBeats)).getText().toString());
        ViewGroup times = (ViewGroup) music.findViewById(R.id.tvBeats).getParent();
        StringBuilder shown = new StringBuilder();                  // the page's position and length
        // Joins the texts of the sibling TextViews from the first one, stopping at the first child
        // that is not a TextView, with no separator.
        for (int i = 0; i < times.getChildCount() && times.getChildAt(i) instanceof TextView; i++) {
            shown.append(((TextView) times.getChildAt(i)).getText());
        }
        // The last scroll was to 6000 ms, on a ruler 8000 ms long after the 2–10 s trim.
        assertEquals("00:06.0/00:08.0", shown.toString());
        // The ruler's current time sits at its scroll offset plus half its width; that x must
        // match the timeline strip's x for 4 s to within 1 px.
        assertEquals(ruler.getScrollX(4000) + ruler.getWidth() / 2,           // the ruler's 00:04 sits on the strip's 4 s
                EditActivityTest.rulerX(music.findViewById(R.id.timeline), 4), 1);

        music.findViewById(R.id.btnNext).performClick();
        ShadowActivity.IntentForResult album = shadowOf(music).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(4, album.intent.getIntExtra("select_media_max", 0));   // 0-1.5, 1.5-4, 4-6, 6-8 s
        ShadowActivity.IntentForResult editor = pickPhotos(music, album, 4);
        ArrayList<Scene> scenes = editor.intent.getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(4, scenes.size());
        // The cuts 0, 1.5, 4, 6 and 8 s give durations of 1.5, 2.5, 2 and 2 s.
        assertEquals(1.5f, scenes.get(0).getDuration(), 0.01f);
        assertEquals(2.5f, scenes.get(1).getDuration(), 0.01f);
        assertEquals(2f, scenes.get(2).getDuration(), 0.01f);
        assertEquals(2f, scenes.get(3).getDuration(), 0.01f);

        // The editor is built from the intent the music screen started and idled until it reports
        // a non-zero duration, at most 200 × 50 ms.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editor.intent).setup().get();   // the song goes with them
        for (int i = 0; i < 200 && edit.getDuration() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(song.getPath(), edit.getParamHandler().getMusicInfoList().get(0).getPath());
        // closeDraft closes the editor's draft before the test ends.
        EditActivityTest.closeDraft();
    }

    /** At a density of 2.75 (50 dp rounds to 138 px, where (int) gives 137) the ruler's seconds are the strip's THUMB_WIDTH apart. */
    @Test
    @Config(qualifiers = "440dpi", instrumentedPackages = "com.pelvovik.utils")   // a sandbox of its own: the shared one keeps the sizes of the density it loaded them at
    public void rulerKeepsToTheStripAt440dpi() {
        // The ruler is built directly, with no attributes, and laid out 2000 px wide.
        TimelineView ruler = new TimelineView(RuntimeEnvironment.getApplication(), null);
        ruler.layout(0, 0, 2000, 40);
        // 4 s must lie half the screen width plus four THUMB_WIDTHs from the left, to within 1 px,
        // so 0 s sits at the screen's centre.
        assertEquals(ruler.getResources().getDisplayMetrics().widthPixels / 2f + 4 * EditValueUtils.THUMB_WIDTH,
                EditActivityTest.rulerX(ruler, 4), 1);
    }

    /** Picks count photos, one per segment, in the album that screen opened: its OK does nothing
     *  while one is missing. Returns the editor that screen opens with them. */
    private static ShadowActivity.IntentForResult pickPhotos(Activity screen, ShadowActivity.IntentForResult album, int count)
            throws Exception {
        // Replaces the shared paths with count new 8×8 PNGs named p0 to p(count−1) in the screen's
        // files directory.
        SelectMediaActivityTest.Media.paths = new String[count];
        for (int i = 0; i < count; i++) {
            File photo = new File(screen.getFilesDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            SelectMediaActivityTest.Media.paths[i] = photo.getAbsolutePath();
        }
        // The provider is registered after paths is filled, and each query reads paths as it
        // stands at that moment.
        Robolectric.setupContentProvider(SelectMediaActivityTest.Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout bar = (LinearLayout) root.getChildAt(0);
        // The bar's second child shows the number of photos required, formatted with count.
        assertEquals(picker.getString(R.string.vemultitrack_template_info_images, count),
                ((TextView) bar.getChildAt(1)).getText().toString());   // the count the template needs
        TextView done = (TextView) bar.getChildAt(bar.getChildCount() - 1);
        RecyclerView grid = (RecyclerView) root.getChildAt(1);
        // Without this measure and layout the RecyclerView has no item views to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Selects every photo but the last, so that done can first be shown to leave the picker
        // open.
        for (int i = 0; i < count - 1; i++) {
            grid.getChildAt(i).performClick();
        }
        done.performClick();                                        // one photo too few
        assertFalse(picker.isFinishing());
        grid.getChildAt(count - 1).performClick();
        done.performClick();
        assertTrue(picker.isFinishing());
        // The picker's actual result code and intent are relayed to the calling screen, which must
        // then start the editor for a result.
        shadowOf(screen).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), editor.intent.getComponent().getClassName());
        return editor;
    }

    /**
     * Sends down, move and up at event times 0, 10 and 20 ms, all at height y, to move whatever
     * lies under from to the point to.
     */
    private static void drag(View view, float from, float to, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Writes 70 MP3 frames of silence, 2.52 s, as a song or speech file. */
    public static void writeSilentMp3(File file) throws IOException {
        writeSilentMp3(file, 70);
    }

    /** Writes frames MP3 frames of silence, 0.036 s each. */
    public static void writeSilentMp3(File file, int frames) throws IOException {
        // Each frame takes 144 bytes: the same four header bytes at its start and zeros after
        // them.
        byte[] mp3 = new byte[frames * 144];
        for (int f = 0; f < mp3.length; f += 144) {
            System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xfb, 0x18, (byte) 0xc0}, 0, mp3, f, 4);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mp3);
        }
    }
}
