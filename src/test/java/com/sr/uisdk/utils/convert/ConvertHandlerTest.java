package com.sr.uisdk.utils.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio convert: recordings without a sound track are converted one by one, each owning an
 * equal slice of the progress; a recording that has sound is left alone, and a conversion the
 * engine does not finish (the native stand-in reports no success) keeps the source and removes
 * the partial output without stopping the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertHandlerTest {

    @Test
    public void silentRecordingsAreConvertedInTurn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEntry.initialize(app, app.getFilesDir().getPath(), "key", "secret");
        File silent = new File(PathUtils.getWorkDir(), "Video_silent.mp4");
        File voiced = new File(PathUtils.getWorkDir(), "Video_voiced.mp4");
        Files.write(silent.toPath(), new byte[2048]);
        Files.write(voiced.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(voiced.getPath()),
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ArrayList<String> list = new ArrayList<>(List.of(silent.getPath(), voiced.getPath()));
        assertTrue(ConvertHandler.needConvert(list));
        assertFalse(ConvertHandler.needConvert(new ArrayList<>(List.of(voiced.getPath()))));

        List<Float> progress = new ArrayList<>();
        List<Integer> results = new ArrayList<>();
        new ConvertHandler(list).convert(new ConvertHandler.Callback() {
            public void onProgress(float p) { progress.add(p); }
            public void onResult(int result) { results.add(result); }
        });
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(1), results);
        assertTrue(progress.contains(0.5f));
        assertEquals(1.0f, progress.get(progress.size() - 1), 0.0001f);
        assertTrue(silent.exists());
        assertFalse(new File(silent.getPath() + ".mp4").exists());
        assertTrue(voiced.exists());
    }
}
