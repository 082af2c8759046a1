package com.pelvovik.fragment.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditActivityTest;
import com.pelvovik.fragment.edit.FilterFragmentTest;
import com.pelvovik.fragment.edit.MusicFragmentTest;
import com.pelvovik.handler.edit.EditDataHandler;
import com.alvaza.models.MediaObject;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The theme menu lists the editor resource service's themes (its stand-in); a picked theme is downloaded and set
 * on the edit with its proportion. A tap on the timeline's "add ending" area appends the app's trailer clip
 * (assets/ending.mp4, copied out by the editor) as a last scene.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @After
    public void tearDown() throws InterruptedException {
        EditActivityTest.closeDraft();
    }

    @Test
    public void pickedThemeIsSetOnTheEdit() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.findViewById(R.id.rb_theme).performClick();
        ((View) FilterFragmentTest.await(activity, "Summer").getParent()).performClick();   // downloads the theme, then applies it
        MusicFragmentTest.await(() -> activity.getParamHandler().getThemeInfo() != null);
        ThemeData theme = activity.getParamHandler().getThemeInfo();
        assertNotNull(theme);
        assertEquals("1401", theme.getCategoryApi().getId());
        assertEquals(720 / 1280f, activity.getParamHandler().getAsp(), 0.001f);   // the theme's proportion
    }

    /** Undoing a theme brings back the sound effects the edit had before it. */
    @Test
    public void undoingAThemeKeepsTheSoundEffects() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        EditDataHandler handler = activity.getParamHandler();
        SoundInfo effect = new SoundInfo();
        effect.setTrimTime(0, 1000);
        effect.setLineTime(0, 1000);
        handler.addSound(effect, false);
        handler.onSaveStep(activity.getString(R.string.edit_menu_theme), 18);   // as the theme menu does on its first pick
        handler.onUndoReduction(true, handler.getRevokeFirst(), false);
        assertEquals(1, handler.getSoundInfoList().size());
    }

    @Test
    public void trailerIsAppendedAfterTheClips() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        String ending = PathUtils.getAssetFileNameForSdcard("ending", ".mp4");
        assertTrue(new File(ending).length() > 0);   // copied out of the app's assets
        DataSource clip = DataSource.toDataSource(ending);   // as the platform's retriever reads the trailer
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        // the timeline draws its "add ending" area right after the last clip; a tap there adds the trailer
        ThumbNailLineGroup timeline = activity.findViewById(R.id.thumbnail);
        timeline.draw(new Canvas(Bitmap.createBitmap(Math.max(1, timeline.getWidth()), Math.max(1, timeline.getHeight()),
                Bitmap.Config.ARGB_8888)));
        View lastClip = timeline.getChildAt(timeline.getChildCount() - 1);
        float x = lastClip.getRight() + 20, y = timeline.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the tap is told once no second one follows

        assertEquals(3, activity.getSceneList().size());
        MediaObject trailer = activity.getSceneList().get(2).getAllMedia().get(0);
        assertEquals(ending, trailer.getMediaPath());
        assertEquals(2f, trailer.getIntrinsicDuration(), 0.01f);
        assertEquals(trailer, activity.getParamHandler().getEnding());
    }
}
