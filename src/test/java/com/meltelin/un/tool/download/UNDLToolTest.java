/*
 * Tests the download queue of UNDLTool, reached through getInstance, against an
 * AllWinnerV536CameraServer that serves a 100000-byte photo at mnt/extsd/photo/a.jpg. setUp starts
 * the server and installs a listener that records each callback as "kind:name" in events; progress
 * is skipped. tearDown removes the listener and stops the server. Each test polls events while
 * draining the main looper. It then checks the event order, the saved bytes, that a duplicate is
 * skipped, and that the queue resumes after onStopDownload.
 */
package com.meltelin.un.tool.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.camera.AllWinnerV536CameraServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AllWinner download queue fetches camera files over HTTP (the AllWinner camera stand-in) into the album folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UNDLToolTest {
    /**
     * A fresh folder for each test, removed afterwards, so saved files never carry over.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The exact content every download is compared against byte for byte.
     */
    private static final byte[] PHOTO = new byte[100_000];
    private AllWinnerV536CameraServer camera;
    private String base;
    /**
     * Filled only by the listener callbacks; the assertions compare it as an ordered list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        camera = new AllWinnerV536CameraServer();
        // Port 0 lets the system choose a free port; the base URL is read back afterwards.
        camera.start(0);
        camera.addFile("mnt/extsd/photo/a.jpg", PHOTO);
        // Ends with a slash, so a file name appended to it gives the file's full URL.
        base = camera.getBaseUrl() + "mnt/extsd/photo/";
        UNDLTool.getInstance().setCallbackListener(new UNDLToolCallbackListener() {
            public void downloadStartRtn(String name) { events.add("start:" + name); }
            public void downloadCancelRtn(String name) { events.add("cancel:" + name); }
            public void downloadSuccessRtn(String name) { events.add("ok:" + name); }
            public void downloadallSuccess(String name) { events.add("all:" + name); }
            public void downloadFailRtn(String name) { events.add("fail:" + name); }
            // Progress is dropped, so the event count does not depend on how the transfer is split
            // up.
            public void downloadProgressRtn(String name, int progress) { }
        });
    }

    @After
    public void tearDown() {
        // Clearing the listener keeps later callbacks from reaching this test's list.
        UNDLTool.getInstance().setCallbackListener(null);
        camera.stop();
    }

    /**
     * Waits up to 200 × 50 ms (10 s) for count events. There is no assert, so callers check the
     * exact list afterwards.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsFileIntoSavePath() throws Exception {
        File out = new File(dir.getRoot(), "album/a.jpg");
        UNDLTool.getInstance().downloadFile(new UNDLFile("a.jpg", base + "a.jpg", out.getPath()));
        awaitEvents(3);
        // For a single file, "all" arrives before "ok", then nothing more.
        assertEquals(List.of("start:a.jpg", "all:a.jpg", "ok:a.jpg"), events);
        assertArrayEquals(PHOTO, Files.readAllBytes(out.toPath()));
    }

    /** A missing file fails and leaves nothing behind; a name already queued is not queued again. */
    @Test
    public void failedFileLeavesNothingAndDuplicateIsIgnored() throws Exception {
        File out = new File(dir.getRoot(), "gone.jpg");
        UNDLFile file = new UNDLFile("gone.jpg", base + "gone.jpg", out.getPath());
        UNDLTool.getInstance().downloadFile(file);
        // The same UNDLFile is queued a second time; it must not start again.
        UNDLTool.getInstance().downloadFile(file);
        awaitEvents(2);
        // The extra 300 ms and idle give a second start from the duplicate time to appear before
        // the list is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start:gone.jpg", "fail:gone.jpg"), events);
        // A failed download leaves no partial file at the save path.
        assertFalse(out.exists());
    }

    /** A file still queued when downloads stop is fetched once a new download is asked for. */
    @Test
    public void queuedFileIsFetchedAfterStopAndNewRequest() throws Exception {
        camera.addFile("mnt/extsd/photo/b.jpg", PHOTO);
        camera.addFile("mnt/extsd/photo/c.jpg", PHOTO);
        File a = new File(dir.getRoot(), "a.jpg");
        File b = new File(dir.getRoot(), "b.jpg");
        File c = new File(dir.getRoot(), "c.jpg");
        UNDLTool.getInstance().downloadFile(new UNDLFile("a.jpg", base + "a.jpg", a.getPath()));
        UNDLTool.getInstance().downloadFile(new UNDLFile("b.jpg", base + "b.jpg", b.getPath()));
        // Stops while a and b are queued; a may or may not finish, so it is not checked.
        UNDLTool.getInstance().onStopDownload();
        UNDLTool.getInstance().downloadFile(new UNDLFile("c.jpg", base + "c.jpg", c.getPath()));
        // Waits up to 10 s for both b and c to succeed, in either order.
        for (int i = 0; i < 200 && !(events.contains("ok:b.jpg") && events.contains("ok:c.jpg")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // b, still queued at the stop, is fetched in full once c is requested.
        assertArrayEquals(PHOTO, Files.readAllBytes(b.toPath()));
        assertArrayEquals(PHOTO, Files.readAllBytes(c.toPath()));
    }
}
