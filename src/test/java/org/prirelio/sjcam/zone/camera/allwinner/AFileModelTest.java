package org.prirelio.sjcam.zone.camera.allwinner;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C8: an entry of the AllWinner HTTP camera's file list becomes a media item with type, thumbnail, date, size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AFileModelTest {

    @Test
    public void videoAndPhotoEntries() {
        AFileModel video = new AFileModel("1048576", "/mnt/extsd/video/20260101_120000.mp4");
        assertEquals(AFileModel.TYPE_VIDEO, video.getResourceType());
        assertEquals(AFileModel.HOST + "/mnt/extsd/video/.thumb/20260101_120000.bmp", video.getThumbUrl());
        assertEquals("2026-01-01", video.getTime());
        assertEquals(1048576L, video.getSize());

        AFileModel photo = new AFileModel("bad", "/mnt/extsd/photo/IMG1.JPG");
        assertEquals(AFileModel.TYPE_IMAGE, photo.getResourceType());
        assertEquals(photo.getResourceUrl(), photo.getThumbUrl());
        assertEquals(0L, photo.getSize());
    }
}
