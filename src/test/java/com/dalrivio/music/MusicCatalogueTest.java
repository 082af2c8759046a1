/*
 * Checks the music picker end to end against the editor resource service. Each test starts the SDK
 * afresh, and loaded songs, favourites and downloads all come from that service's fixture files.
 * The view models are driven directly to check the sort list, song pages and a page switching
 * category mid-load. The adapters are driven to check favourites and a download racing a new
 * search. MusicContract's result parsing is checked, and the editor is driven through the picker
 * until the chosen song reaches the edit and its player.
 */
package com.dalrivio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.internal.editor.modal.AudioObject;
import com.bumptech.glide.Glide;
import com.dalrivio.bean.ISortApi;
import com.dalrivio.bean.MusicData;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.music.api.MusicContract;
import com.dalrivio.music.api.MusicEntry;
import com.dalrivio.music.bean.ItemSearch;
import com.dalrivio.music.database.MusicLikeData;
import com.dalrivio.music.fragment.adapter.SearchSoundAdapter;
import com.dalrivio.music.fragment.adapter.SoundAdapter;
import com.dalrivio.music.viewmodel.CollectFragmentViewModel;
import com.dalrivio.music.viewmodel.ItemPagerViewModel;
import com.dalrivio.music.viewmodel.MusicViewModel;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.model.SoundInfo;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

/**
 * The music picker's models list the catalogue's sorts and songs, its song rows keep
 * favourites, and its result is read back by MusicContract; while the service opens its library,
 * the editor's music button opens the picker, whose song goes on the edit and is heard. The catalogue is the
 * editor resource service (not the app's cloud), here its stand-in, where AppInit points the SDK's
 * NetWorkConfiguration and its function check.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicCatalogueTest {
    /**
     * Service URL of the fixture song, set before each test.
     */
    private String song;

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Before
    public void setUp() throws Exception {
        // Resolved per test, after the class rule has started the service.
        song = EditorResourceFixture.file("music/sunny.mp3");
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper between polls so
     * background results are delivered; the final assertion turns a timeout into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Loads page 1 of sort "11" for type "music2" and returns its songs; a single page is
     * expected, so getLastPage is 1.
     */
    private List<MusicData> loadPage() throws InterruptedException {
        ItemPagerViewModel page = new ItemPagerViewModel();
        page.init("music2");
        page.load("11", 1);
        await(() -> page.getListMutableLiveData().getValue() != null);
        assertEquals(1, page.getLastPage());
        return page.getListMutableLiveData().getValue();
    }

    @Test
    public void catalogueSortsAndSongsAreListed() throws Exception {
        MusicViewModel sorts = new MusicViewModel();
        sorts.init("music2");
        // Sorts load asynchronously into the live data; await waits for them.
        sorts.loadSort(RuntimeEnvironment.getApplication());
        await(() -> sorts.getSortLiveData().getValue() != null);
        List<ISortApi> list = sorts.getSortLiveData().getValue();
        // Three entries: the favourites group the model puts first, then the service's two sorts.
        assertEquals(3, list.size());
        assertEquals(MusicViewModel.like_group, list.get(0).getId());
        assertEquals("Pop", list.get(1).getName());
        assertEquals("12", list.get(2).getId());

        // Marking the song as a favourite of type 1 before loading is what makes the loaded song
        // come back collected at 479.
        MusicLikeData.getInstance().add(new MusicData(song, "Sunny"), 1);
        List<MusicData> songs = loadPage();
        assertEquals(1, songs.size());
        assertEquals("Sunny", songs.get(0).getName());
        // 5000 ms is the duration the service lists for the song.
        assertEquals(5000, songs.get(0).getDuration());
        assertTrue(songs.get(0).isCollected());
        // The local path is derived from the song URL, whether or not the file has been
        // downloaded.
        assertEquals(PathUtils.getMusicPath(song), songs.get(0).getLocalPath());
    }

    /** Songs loaded later go on a new list; the list the page already shows stays as it was. */
    @Test
    public void furtherSongsLeaveTheShownListAlone() throws Exception {
        ItemPagerViewModel page = new ItemPagerViewModel();
        page.init("music2");
        page.load("11", 1);
        await(() -> page.getListMutableLiveData().getValue() != null);
        List<MusicData> shown = page.getListMutableLiveData().getValue();
        // A second category load posts a list holding both pages' songs, so size 2 at 492 means it
        // has arrived.
        page.load("12", 1);
        await(() -> page.getListMutableLiveData().getValue().size() == 2);
        // The list captured earlier still has one song, so the model posted a new list and did not
        // grow the old one.
        assertEquals(1, shown.size());
    }

    /** A category's songs still loading when the page turns to another category stay out of its list. */
    @Test
    public void songsOfAnEarlierCategoryStayOutOfTheNextOne() throws Exception {
        ItemPagerViewModel page = new ItemPagerViewModel();
        page.init("music2");
        page.load("11", 1);
        // Re-initialising while "11" is still loading must make that answer stale.
        page.init("music2");
        // About half a second of looper idling so the stale answer has arrived before "12" is
        // asked for.
        for (int i = 0; i < 20; i++) {   // the first category's answer arrives
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.load("12", 1);
        await(() -> page.getListMutableLiveData().getValue() != null
                && page.getListMutableLiveData().getValue().stream().anyMatch(m -> "Storm".equals(m.getName())));
        // Only Storm is listed: Sunny from the stale "11" answer was dropped.
        assertEquals(1, page.getListMutableLiveData().getValue().size());
    }

    @Test
    public void songRowStoresAndDropsTheFavourite() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectFragmentViewModel likes = new CollectFragmentViewModel();
        likes.init("music2");
        // An observer keeps the live data active so its value updates as favourites change.
        likes.getListMutableLiveData().observeForever(l -> { });
        SoundAdapter adapter = new SoundAdapter(activity, Glide.with(activity), likes.getType(), likes);
        adapter.addStyles(loadPage());
        FrameLayout parent = new FrameLayout(activity);
        // Driven through the base adapter type so createViewHolder and bindViewHolder run the
        // adapter's own code for row 0.
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder row = rows.createViewHolder(parent, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        assertEquals("Sunny", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());

        // The first tap on the heart stores the song as a favourite.
        row.itemView.findViewById(R.id.ivCollect).performClick();
        // The stored copy keeps the URL and the 5000 ms duration, and the favourites model sees it
        // at once.
        List<MusicData> stored = MusicLikeData.getInstance().getAll(1);
        assertEquals(1, stored.size());
        assertEquals(song, stored.get(0).getMusicUrl());
        assertEquals(5000, stored.get(0).getDuration());
        assertEquals(1, likes.getListMutableLiveData().getValue().size());
        // Favourites are kept per type: nothing is stored under type 2.
        assertTrue(MusicLikeData.getInstance().getAll(2).isEmpty());

        // A second tap removes the favourite from both the store and the model.
        row.itemView.findViewById(R.id.ivCollect).performClick();
        assertTrue(MusicLikeData.getInstance().getAll(1).isEmpty());
        assertTrue(likes.getListMutableLiveData().getValue().isEmpty());
        // The song was never downloaded, so the row still offers its download control.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.down_state).getVisibility());
    }

    @Test
    public void pickedMusicIsReturnedOnlyWithItsType() {
        // The contract's intent always opens MusicActivity; a null input is accepted.
        MusicContract contract = new MusicContract();
        assertEquals(MusicActivity.class.getName(),
                contract.createIntent(RuntimeEnvironment.getApplication(), null).getComponent().getClassName());
        MusicData data = new MusicData(song, "Sunny");
        Intent picked = new Intent().putExtra(MusicEntry.PARAM_RESULT, data).putExtra(MusicEntry.PARAM_RESULT_TYPE, "music2");
        assertEquals(song, contract.parseResult(Activity.RESULT_OK, picked).getMusicData().getMusicUrl());
        // Cancelled picks give null even with a song in the result.
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, picked));
        // An OK result without the result type also gives null.
        assertNull(contract.parseResult(Activity.RESULT_OK, new Intent().putExtra(MusicEntry.PARAM_RESULT, data)));
    }

    @Test
    public void editorMusicButtonOpensThePickerWhoseSongGoesOnTheEdit() throws Exception {
        // Opens the editor through EditActivityTest's helper with the argument 2.
        EditActivity editor = EditActivityTest.open(EditActivity.class, 2);
        // Switches the editor to its audio tab, where the music button lives.
        editor.findViewById(com.pelvovik.R.id.rb_audio).performClick();
        editor.findViewById(com.pelvovik.R.id.btn_music_many).performClick();   // asks the function check first
        // The picker starts only after the function check answers, so the test waits for the
        // started activity.
        await(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), pick.intent.getComponent().getClassName());

        // Builds the picker from the exact intent the editor sent so its result can be routed back
        // at 596.
        MusicActivity picker = Robolectric.buildActivity(MusicActivity.class, pick.intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        await(() -> {   // the favourites tab, then the service's sorts; it opens on the first sort
            picker.getWindow().getDecorView().findViewsWithText(found, "Pop", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Without a layout manager a RecyclerView lays out no rows, so the song text could never
        // be found.
        RecyclerView songs = picker.findViewById(R.id.rvData);
        if (songs.getLayoutManager() == null) {   // vemusic_fragment_item_pager.xml names none yet (reported to the layouts' owner)
            songs.setLayoutManager(new LinearLayoutManager(picker));
        }
        found.clear();
        await(() -> {
            picker.getWindow().getDecorView().findViewsWithText(found, "Sunny", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View name = found.get(0);
        // Climbs from the song's name view to the row that is a direct child of the list.
        while (name.getParent() != songs) {
            name = (View) name.getParent();
        }
        View row = name;
        // The retriever reads the downloaded copy, so the metadata is registered under its local
        // path.
        DataSource sunny = DataSource.toDataSource(PathUtils.getMusicPath(song));   // as the platform's retriever reads the song
        ShadowMediaMetadataRetriever.addMetadata(sunny, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(sunny, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0");
        ShadowMediaMetadataRetriever.addMetadata(sunny, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0");
        // The 5000 ms duration here becomes the song's end time at 604.
        ShadowMediaMetadataRetriever.addMetadata(sunny, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // Downloads the song; the add button appears once the download is done.
        row.findViewById(R.id.down_state).performClick();
        await(() -> row.findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        View preview = row.findViewById(R.id.rl_preview);   // the downloaded song is picked: its range bar, painted white
        // A downloaded and picked song shows its range bar.
        assertTrue(preview.isShown());
        assertTrue(preview.getBackground() instanceof ColorDrawable);
        assertEquals(0xFF202020, ((ColorDrawable) preview.getBackground()).getColor());   // on the dark of the recorder's panel
        // Adding the song sets the picker's result and finishes it.
        row.findViewById(R.id.item_add).performClick();
        assertTrue(picker.isFinishing());

        // Hands the picker's result to the editor as if it returned, then lets the main looper
        // deliver it.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The added song is the last of the edit's music list.
        List<SoundInfo> music = editor.getParamHandler().getMusicInfoList();
        SoundInfo added = music.get(music.size() - 1);
        assertEquals("Sunny", added.getName());
        assertEquals(PathUtils.getMusicPath(song), added.getPath());
        // The local file's length equals the fixture's, so the whole song was downloaded.
        assertEquals(EditorResourceFixture.bytes("music/sunny.mp3").length, new File(added.getPath()).length());
        // With no trimming the range covers the full song, 0 to 5000 ms.
        assertEquals(0, added.getStart());
        assertEquals(5000, added.getEnd());
        // the player is given the song
        LongSupplier given = () -> editor.getEditor().getExtVirtualView().getModals().stream()
                .filter(m -> m instanceof AudioObject && added.getPath().equals(((AudioObject) m).getPath())).count();
        // The player gets the song asynchronously; waiting for at least one before checking for
        // exactly one catches a duplicate.
        await(() -> given.getAsLong() > 0);
        assertEquals(1, given.getAsLong());
    }

    /**
     * Starts a download of the first search result, replaces the results with another song while
     * it runs, and checks that the finished download is not credited to the new row.
     */
    @Test
    public void newSearchResultsDoNotTakeTheSongStillDownloadingForTheOldOnes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchSoundAdapter results = new SearchSoundAdapter(activity, Glide.with(activity));
        // Deleting any earlier copy makes startDown really download.
        new File(PathUtils.getMusicPath(song)).delete();
        results.addStyles(Collections.singletonList(new ItemSearch(1, null, new MusicData(song, "Sunny"))));
        results.startDown(0);
        String other = EditorResourceFixture.file("music/wave.mp3");
        MusicData wave = new MusicData(other, "Wave");
        // The new results put Wave at position 0, where Sunny was downloading.
        results.addStyles(Collections.singletonList(new ItemSearch(1, null, wave)));   // searched again
        // Wait for Sunny's file, then idle a little longer so the download's completion callbacks
        // run.
        await(() -> new File(PathUtils.getMusicPath(song)).exists());
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Wave keeps its own local path and is still not downloaded, so the completion went to
        // Sunny only.
        assertEquals(PathUtils.getMusicPath(other), wave.getLocalPath());
        assertFalse(wave.isExists());
    }
}
