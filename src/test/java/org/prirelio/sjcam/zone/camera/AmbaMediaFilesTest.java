package org.prirelio.sjcam.zone.camera;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.robolectric.RobolectricTestRunner;

/** The SJ8 Pro media library reads the camera's file listing through AmbaMediaFiles. */
@RunWith(RobolectricTestRunner.class)
public class AmbaMediaFilesTest {
    /** AmbaCamera reads the camera's address when it loads: point it where the camera tests expect it. */
    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(new AmbarellaCameraServer());

    /** An entry without its size field is skipped; the rest of the listing still arrives. */
    @Test
    public void entryWithoutSizeKeepsTheListing() {
        List<String> names = new ArrayList<>();
        new AmbaMediaFiles(files -> {
            for (FileBean f : files) names.add(f.getName());
        }).getFileSJ8Pro("{\"param\":[\"2026_0101_000001.MP4,THM,MP4,\",\"2026_0101_000002.MP4,THM,MP4,2048\"],"
                + "\"index\":0,\"total\":1}");
        assertEquals(List.of("2026_0101_000002.MP4", "get_file_finish"), names);
    }
}
