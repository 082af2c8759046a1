package com.dalrivio.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * S5: the cloud-music panel lists a category's songs from the editor resource service (its stand-in, where AppInit
 * points the SDK; its category 7 has two songs, it has no category 8) and hides its "no data" mask; a refused page
 * shows the mask; cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSoundFragmentTest {

    @BeforeClass
    public static void startService() throws Exception {
        EditorResourceFixture.start();
    }

    @AfterClass
    public static void stopService() {
        EditorResourceFixture.stop();
    }

    /** The recorder's sound library address, as the app configures it. */
    private static String serve() {
        return com.dalrivio.camera.api.SdkEntry.getSdkService().getNetConfig().mSoundUrl;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static CloudSoundFragment open(String url, List<String> events) {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudSoundFragment panel = new CloudSoundFragment();
        panel.setSound("7", url, "cloud_music");
        panel.setTypeName("Beach");
        panel.setListener(new CloudSoundFragment.OnSelectionListener() {
            public void onSelection(MusicData musicInfo) { events.add("pick " + musicInfo.getName()); }
            public void onComplete() { events.add("complete"); }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel;
    }

    @Test
    public void listsTheCategorySongs() throws Exception {
        String url = serve();
        List<String> events = new ArrayList<>();
        CloudSoundFragment panel = open(url, events);
        RecyclerView list = panel.getView().findViewById(R.id.rv_music);
        await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("Beach", ((TextView) panel.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.mask).getVisibility());

        panel.getView().findViewById(R.id.tvCancel).performClick();
        assertEquals(List.of("complete"), events);
    }

    @Test
    public void refusedCategoryShowsTheMask() throws Exception {
        String url = serve();
        CloudSoundFragment panel = open(url, new ArrayList<>());
        await(() -> panel.getView().findViewById(R.id.mask).getVisibility() == View.GONE);
        panel.setSound("8", url, "cloud_music");
        await(() -> panel.getView().findViewById(R.id.mask).getVisibility() == View.VISIBLE);
    }
}
