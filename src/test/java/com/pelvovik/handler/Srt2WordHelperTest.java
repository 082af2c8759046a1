package com.pelvovik.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.DewatermarkObject;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.whisper.ResultText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E10: a picked SRT file becomes timed texts; E16: the style step of a new mosaic area (same helper). */
@RunWith(RobolectricTestRunner.class)
public class Srt2WordHelperTest {

    private static List<ResultText> read(String srt) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("subs", ".srt", context.getCacheDir());
        Files.write(file.toPath(), srt.getBytes(StandardCharsets.UTF_8));
        return Srt2WordHelper.parse(context, Uri.fromFile(file));
    }

    /** BOM, dot for comma, short millis ("5" = 500 ms), two lines joined, hours counted. */
    @Test
    public void readsTimesAndJoinsLines() throws Exception {
        List<ResultText> list = read("\uFEFF1\r\n00:00:01.5 --> 00:00:03,250\r\nHello\r\nworld\r\n\r\n"
                + "2\n01:00:00,000 --> 01:00:02,000\nLast");
        assertEquals(2, list.size());
        TextNode first = list.get(0).toTextNode();
        assertEquals(1.5f, first.getBegin(), 1e-4f);
        assertEquals(3.25f, first.getEnd(), 1e-4f);
        assertEquals("Hello\nworld", first.getText());
        assertEquals(3600f, list.get(1).toTextNode().getBegin(), 1e-3f);
        assertEquals("Last", list.get(1).content);
    }

    /** Blocks without a time line or without text are skipped; an end before the start is raised to it. */
    @Test
    public void skipsBrokenBlocks() throws Exception {
        List<ResultText> list = read("1\nno time here\n\n2\n00:00:05,000 --> 00:00:06,000\n\n"
                + "3\n00:00:09,000 --> 00:00:08,000\nBackwards\n");
        assertEquals(1, list.size());
        assertEquals(9f, list.get(0).toTextNode().getBegin(), 1e-4f);
        assertEquals(9f, list.get(0).toTextNode().getEnd(), 1e-4f);
        assertTrue(read("").isEmpty());
    }

    /** E16: a new mosaic area takes its style's kind and centred square; a placed one only changes kind. */
    @Test
    public void mosaicTakesStyle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((AppInit) context).initializeSdk();
        List<MOFragmentModel.MOModel> styles = new MOFragmentModel(1920, 1080).getData();
        MOInfo fresh = new MOInfo();
        fresh.getObject().setVirtualVideo(new VirtualVideo(), new VirtualVideoView(context));
        Srt2WordHelper.setCommonStyleImp(styles.get(1), fresh);
        assertEquals(DewatermarkObject.Type.blur, fresh.getObject().getType());
        assertRect(new RectF(0.40625f, 1 / 3f, 0.59375f, 2 / 3f), fresh.getShowRectF());

        MOInfo placed = new MOInfo();
        placed.getObject().setVirtualVideo(new VirtualVideo(), new VirtualVideoView(context));
        placed.setShowRectF(new RectF(0.1f, 0.1f, 0.2f, 0.3f));
        Srt2WordHelper.setCommonStyleImp(styles.get(2), placed);
        assertEquals(DewatermarkObject.Type.watermark, placed.getObject().getType());
        assertRect(new RectF(0.1f, 0.1f, 0.2f, 0.3f), placed.getShowRectF());
    }

    private static void assertRect(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, 1e-5f);
        assertEquals(expected.top, actual.top, 1e-5f);
        assertEquals(expected.right, actual.right, 1e-5f);
        assertEquals(expected.bottom, actual.bottom, 1e-5f);
    }
}
