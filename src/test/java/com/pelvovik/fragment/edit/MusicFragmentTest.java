package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E11: Audio › Music lists the resource service's music categories and songs (a local server stands
 * in for it, named through the editor's UIConfiguration); a song is downloaded and added at the playhead.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    private HttpServer server;

    @After
    public void tearDown() throws InterruptedException {
        if (server != null) server.stop(0);
        // the draft saves of these edits end, and the editor lets its draft go as its onDestroy does
        CountDownLatch saved = new CountDownLatch(1);
        DraftManager.getInstance().execute(new RunnablePriority(0, saved::countDown));
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        DraftManager.getInstance().onExit();
    }

    private void reply(String path, byte[] body) {
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cloudSongIsAddedAtThePlayhead() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String song = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/wave.mp3";
        reply("/type", "{\"code\":0,\"data\":[{\"id\":\"7\",\"name\":\"Beach\"}]}".getBytes(StandardCharsets.UTF_8));
        reply("/data", ("{\"code\":0,\"data\":{\"current_page\":1,\"last_page\":1,\"data\":[{\"id\":1,\"file\":\""
                + song + "\",\"name\":\"Wave\",\"duration\":4}]}}").getBytes(StandardCharsets.UTF_8));
        reply("/m/wave.mp3", new byte[2048]);
        server.start();
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();
        ui.soundTypeUrl = song.replace("m/wave.mp3", "type");
        ui.soundUrl = song.replace("m/wave.mp3", "data");
        int before = activity.getParamHandler().getMusicInfoList().size();   // a music-beat edit earlier in this process leaves its music
        activity.onSeekTo(1000, false);
        activity.findViewById(R.id.rb_audio).performClick();
        activity.findViewById(R.id.btn_music_many).performClick();
        await(() -> find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class) != null);
        RecyclerView rows = find(activity.getSupportFragmentManager().getFragments(), CloudSoundFragment.class)
                .getView().findViewById(R.id.rv_music);
        await(() -> rows.getChildCount() >= 1);
        rows.getChildAt(0).findViewById(R.id.down_state).performClick();
        await(() -> rows.getChildAt(0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        rows.getChildAt(0).findViewById(R.id.item_add).performClick();

        List<SoundInfo> music = activity.getParamHandler().getMusicInfoList();
        assertEquals(before + 1, music.size());
        SoundInfo added = music.get(before);
        assertEquals("Wave", added.getName());
        assertEquals(PathUtils.getMusicPath(song), added.getPath());
        assertEquals(2048, new File(added.getPath()).length());
        assertEquals(1000, added.getStart());
        assertEquals(5000, added.getEnd());
    }
}
