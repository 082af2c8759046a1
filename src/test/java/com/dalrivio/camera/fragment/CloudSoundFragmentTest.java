/*
 * Runs the cloud-music panel, the recorder's music flow and the music page against the editor
 * resource service held by the class rule. open() builds a CloudSoundFragment on category 7 and
 * turns each listener call into a string, so a test can compare the whole event order. The
 * recorder test and the music-page test walk the same path: category row, song list, download
 * button, add button. Before the download, they register metadata in ShadowMediaMetadataRetriever
 * for the path the song is saved to. laidOut() gives lists a size and a layout manager so their
 * rows exist to click.
 */
package com.dalrivio.camera.fragment;

import static com.pelvovik.fragment.edit.MusicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;
import com.dalrivio.camera.activity.RecorderActivity;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.helper.ServiceHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud-music panel lists a category's songs from the editor resource service (its stand-in, where AppInit
 * points the SDK; its category 7 has two songs, it has no category 8) and hides its "no data" mask; a refused page
 * shows the mask; cancel closes it. In the recorder, while the service's music library is closed, the music button
 * opens it on the service's categories and the song picked becomes the recorder's music.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSoundFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    /** The recorder's sound library address, as the app configures it. */
    private static String serve() {
        // The same address feeds both the cloud panel and the music page, so both read the
        // service's sound library.
        return com.dalrivio.camera.api.SdkEntry.getSdkService().getNetConfig().mSoundUrl;
    }

    /**
     * The SDK is set up first so the panel's requests go to the service. Category, title and
     * listener are set before commitNow, so the view created there already carries them.
     */
    private static CloudSoundFragment open(String url, List<String> events) {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudSoundFragment panel = new CloudSoundFragment();
        panel.setSound("7", url, "cloud_music");
        panel.setTypeName("Beach");
        panel.setListener(new CloudSoundFragment.OnSelectionListener() {
            // Each callback appends a string, so a test can assert both which events happened and
            // their order.
            public void onSelection(MusicData musicInfo) { events.add("pick " + musicInfo.getName()); }
            public void onComplete() { events.add("complete"); }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel;
    }

    /**
     * The mask tracks the last load: hidden for a category with songs, shown for one the service
     * refuses.
     */
    @Test
    public void refusedCategoryShowsTheMask() throws Exception {
        String url = serve();
        List<String> events = new ArrayList<>();
        CloudSoundFragment panel = open(url, events);
        // await polls until the load is done. Category 7 has songs, so the mask goes to GONE.
        await(() -> panel.getView().findViewById(R.id.mask).getVisibility() == View.GONE);
        assertEquals("Beach", ((TextView) panel.getView().findViewById(R.id.tv_name)).getText().toString());
        // The same panel reloads on category 8, which the service lacks, and the mask comes back.
        panel.setSound("8", url, "cloud_music");
        await(() -> panel.getView().findViewById(R.id.mask).getVisibility() == View.VISIBLE);

        panel.getView().findViewById(R.id.tvCancel).performClick();
        // Cancel gives onComplete with no pick before it.
        assertEquals(List.of("complete"), events);
    }

    @Test
    public void recorderTakesThePickedSong() throws Exception {
        // music2 is closed on the service before the SDK is set up again. That makes the music
        // button open the recorder's own panel rather than the library.
        EditorResourceFixture.server().setServiceOpen("music2", false);
        ServiceHelper.release();
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        com.dalrivio.camera.api.SdkEntry.initialize(app, null, app.getCustomPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        com.dalrivio.camera.api.SdkEntry.onPhotoCamera(editor, 602);
        // The recorder is built from the intent the photo entry started. Idling the main looper
        // runs the work posted during setup.
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        recorder.findViewById(R.id.tv_music).performClick();   // asks the function check, then opens the recorder's own panel
        await(() -> recorder.findViewById(R.id.rv_sort_sound) != null);
        RecyclerView sorts = recorder.findViewById(R.id.rv_sort_sound);
        // laidOut is called inside the poll so rows can bind. The first row's texts are joined and
        // trimmed to compare its name.
        await(() -> laidOut(sorts).getChildCount() > 0);
        assertEquals("Beach", texts(sorts.getChildAt(0)).trim());
        sorts.getChildAt(0).findViewById(R.id.icon).performClick();
        await(() -> recorder.findViewById(R.id.rv_music) != null);
        RecyclerView songs = recorder.findViewById(R.id.rv_music);
        await(() -> laidOut(songs).getChildCount() >= 2);
        View row = songs.getChildAt(0);
        assertEquals("Wave", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Metadata is keyed by the path the song is downloaded to, so it must be in place before
        // the download button is tapped. Duration is in milliseconds, here 4000.
        DataSource wave = DataSource.toDataSource(PathUtils.getMusicPath(EditorResourceFixture.file("music/wave.mp3")));
        ShadowMediaMetadataRetriever.addMetadata(wave, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");   // as the platform reads it
        ShadowMediaMetadataRetriever.addMetadata(wave, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0");
        ShadowMediaMetadataRetriever.addMetadata(wave, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0");
        ShadowMediaMetadataRetriever.addMetadata(wave, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        row.findViewById(R.id.down_state).performClick();
        // await waits until the first row's add button shows before tapping it.
        await(() -> laidOut(songs).getChildAt(0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        songs.getChildAt(0).findViewById(R.id.item_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView music = recorder.findViewById(R.id.tv_music);
        // The chosen song's name replaces the music button's text, and the clear button becomes
        // visible.
        assertEquals("Wave", music.getText().toString());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tvClearSound).getVisibility());
    }

    /**
     * The same song path runs inside MusicFragment, where picking a song also leaves the page.
     */
    @Test
    public void songPickedInTheCloudListClosesTheMusicPage() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        com.dalrivio.camera.api.SdkEntry.initialize(app, null, app.getCustomPath());
        List<String> events = new ArrayList<>();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both addresses come from the same net config, so the categories and songs match the
        // service's.
        MusicFragment page = MusicFragment.newInstance(com.dalrivio.camera.api.SdkEntry.getSdkService().getNetConfig().mTypeUrl, serve());
        page.setMusicListener(new MusicFragment.OnMusicListener() {
            public void onMusic(MusicData data) { events.add("music " + data.getName()); }
            public void onSure() { events.add("sure"); }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView sorts = page.getView().findViewById(R.id.rv_sort_sound);
        await(() -> laidOut(sorts).getChildCount() > 0);
        sorts.getChildAt(0).findViewById(R.id.icon).performClick();   // the cloud list opens over the page
        await(() -> host.findViewById(R.id.rv_music) != null);
        RecyclerView songs = host.findViewById(R.id.rv_music);
        await(() -> laidOut(songs).getChildCount() >= 2);
        // Only the duration is registered here, against the same download path as in the recorder
        // test.
        DataSource wave = DataSource.toDataSource(PathUtils.getMusicPath(EditorResourceFixture.file("music/wave.mp3")));
        ShadowMediaMetadataRetriever.addMetadata(wave, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        songs.getChildAt(0).findViewById(R.id.down_state).performClick();
        await(() -> laidOut(songs).getChildAt(0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        songs.getChildAt(0).findViewById(R.id.item_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One pick gives onMusic first and then onSure.
        assertEquals(List.of("music Wave", "sure"), events);   // the page is left, as for its confirm button
    }

    /**
     * The list, laid out by hand when its layout gives it no height or no layout manager
     * (vecamera_fragment_recorder_music.xml piles its views up, vecamera_fragment_edit_cloud_sound.xml names no layout
     * manager; reported to the layouts' owner).
     */
    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView with no layout manager lays out no children, so a vertical
        // LinearLayoutManager is set.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        }
        // Only a list with zero height is measured, at exactly 320 by 400. A list that already has
        // a size keeps it, so repeated calls inside await do no more work.
        if (list.getHeight() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 400);
        }
        return list;
    }

    /**
     * Joins the text of every TextView under the view, depth first, each followed by a space. For
     * a row holding only Beach it returns "Beach ", which the caller trims.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
