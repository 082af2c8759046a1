/*
 * Checks `EditActivityHelper`'s clip rules on scenes built from small blank PNG photos. They cover
 * splitting a scene and its keyframes, trimming music, sounds and stickers to a shorter video,
 * cropping with a blurred background, mirror toggles, and mapping beat points onto the timeline.
 * Each test builds its own scenes and `EditDataHandler`, so nothing is shared between tests except
 * the application context.
 */
package com.pelvovik.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's clip rules: split and trim, keyframes on split, crop and mirror, beat points. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank 32×18 PNG into the cache directory, wraps it in a `MediaObject` lasting the
     * given seconds and puts it in a new scene with an upward transition of the given length.
     */
    private Scene photoScene(float seconds, float transition) throws Exception {
        File png = File.createTempFile("clip", ".png", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaObject media = new MediaObject(context, png.getPath());
        media.setIntrinsicDuration(seconds);
        Scene scene = VirtualVideo.createScene().addMedia(media);
        return scene.setTransition(new Transition(TransitionType.TRANSITION_TO_UP, null).setDuration(transition));
    }

    /** The scene keeps the part before the cut, the copy the rest; transitions shrink to half of the parts. */
    @Test
    public void splitAPhotoClip() throws Exception {
        // The first scene lasts 6 s, so the cut at 8000 ms falls 2 s into the second scene, which
        // yields the 2 s and 4 s parts asserted below.
        Scene before = photoScene(6f, 3f);
        Scene scene = photoScene(6f, 2.5f);
        List<Scene> list = new ArrayList<>(Arrays.asList(before, scene));
        Scene second = new EditActivityHelper(context).split(scene, new EditDataHandler(context, null, null),
                8000, 2f, 6000, new EditKeyframeHandler(null), 1, list);
        // The 3 s transition of the scene before is capped at half of the 2 s first part (1 s).
        // The 2.5 s transition moves to the copy and is capped at half of its 4 s (2 s), which
        // leaves the first part without one.
        assertEquals(2f, scene.getDuration(), 1e-4f);
        assertEquals(4f, second.getDuration(), 1e-4f);
        assertNull(scene.getTransition());
        assertEquals(2f, second.getTransition().getDuration(), 1e-4f);
        assertEquals(1f, before.getTransition().getDuration(), 1e-4f);
        // The copy gets its own `MediaObject`, so editing one half does not touch the other.
        assertNotEquals(scene.getAllMedia().get(0), second.getAllMedia().get(0));
    }

    /** A split hands each keyframe to the half it falls in, with new end frames at each half's ends. */
    @Test
    public void splitSharesKeyframes() throws Exception {
        Scene scene = photoScene(6f, 1f);
        MediaObject media = scene.getAllMedia().get(0);
        List<AnimationObject> frames = new ArrayList<>();
        // Keyframes at 0, 1, 3, 5 and 6 s carry a rotation of ten times their time, so each
        // frame's source can be told from its rotation.
        for (float at : new float[]{0f, 1f, 3f, 5f, 6f}) {
            frames.add(new AnimationObject(at).setRotate(at * 10));
        }
        media.setAnimationList_2(frames);
        Scene second = new EditActivityHelper(context).split(scene, new EditDataHandler(context, null, null),
                2000, 2f, 6000, new EditKeyframeHandler(null), 0, new ArrayList<>(Arrays.asList(scene)));
        assertFrames(media, new float[]{0f, 1f, 2f}, new float[]{10f, 10f, 10f});
        // Times in the second half are shifted back by the 2 s cut, so 3, 5 and 6 s become 1, 3
        // and 4 s, and a new frame opens the half at 0.
        assertFrames(second.getAllMedia().get(0), new float[]{0f, 1f, 3f, 4f}, new float[]{30f, 30f, 50f, 50f});
    }

    /**
     * Reads the first animation group's keyframes and compares them with the expected times and
     * rotations pair by pair, after checking that the counts match.
     */
    private static void assertFrames(MediaObject media, float[] times, float[] rotations) {
        List<AnimationObject> list = media.getAnimGroupList().get(0).getAnimationObjectList();
        assertEquals(times.length, list.size());
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], list.get(i).getAtTime(), 1e-4f);
            assertEquals(rotations[i], list.get(i).getRotate(), 1e-4f);
        }
    }

    /** After the clips are trimmed shorter, music and stickers running past the new end are cut there. */
    @Test
    public void trimCutsOverlaysAtTheNewEnd() throws Exception {
        EditDataHandler handler = new EditDataHandler(context, null, null);
        handler.setEditingVideoDuration(10000);
        SoundInfo music = new SoundInfo();
        music.setTrimTime(0, 10000);
        music.setLineTime(0, 10000);
        handler.addMusic(music, false);
        SoundInfo effect = new SoundInfo();
        effect.setTrimTime(0, 1000);
        effect.setLineTime(1000, 2000);
        handler.addSound(effect, false);
        StickerInfo sticker = new StickerInfo();
        sticker.setStart(4000);
        sticker.setEnd(9000);
        handler.addSticker(sticker, false);
        // Clips of 2 s and 4 s shorten the 10 s edit to 6000 ms. Music running 0–10 s is cut at 6
        // s on both the timeline and its source. The 1–2 s effect lies inside and stays as it was.
        // The 4–9 s sticker keeps its start and ends at 6 s.
        new EditActivityHelper(context).onTrimTime(Arrays.asList(photoScene(2f, 0f), photoScene(4f, 0f)), handler);
        assertEquals(6000, music.getEnd());
        assertEquals(6000, music.getTrimEnd());
        assertEquals(2000, effect.getEnd());
        assertEquals(1000, effect.getTrimEnd());
        assertEquals(4000, sticker.getStart());
        assertEquals(6000, sticker.getEnd());
    }

    /** A sound placed later on the timeline and cut at the new end keeps playing from its own start. */
    @Test
    public void trimCutsALaterSoundAtItsSourceOffset() throws Exception {
        EditDataHandler handler = new EditDataHandler(context, null, null);
        handler.setEditingVideoDuration(10000);
        SoundInfo effect = new SoundInfo();
        effect.setTrimTime(0, 6000);
        // The sound sits at 2–8 s on the timeline and plays source 0–6 s. Cutting it at the new 6
        // s end leaves 4 s on the timeline, so its source runs 0–4 s from the same start.
        effect.setLineTime(2000, 8000);
        handler.addSound(effect, false);
        new EditActivityHelper(context).onTrimTime(Arrays.asList(photoScene(2f, 0f), photoScene(4f, 0f)), handler);
        assertEquals(6000, effect.getEnd());
        assertEquals(0, effect.getTrimStart());
        assertEquals(4000, effect.getTrimEnd());
    }

    /** A crop keeps the clip filling its old width at the cropped shape; a blurred background follows it. */
    @Test
    public void cropKeepsBlurredBackgroundInStep() throws Exception {
        Scene scene = photoScene(6f, 0f);
        MediaObject old = scene.getAllMedia().get(0);
        old.setShowRectF(new RectF(0f, 0f, 1f, 1f));
        ExtSceneParam param = new ExtSceneParam();
        param.setBgBlur(0.4f);
        scene.setTag(param);
        scene.setBackground(new MediaObject(old));
        MediaObject cropped = new MediaObject(old);
        // The 18×36 crop is twice as tall as it is wide, so in a 16:9 frame its show box keeps
        // width 1 and becomes 2 × 16/9 ≈ 3.56 high, centred at (0.5, 0.5).
        cropped.setClipRectF(new RectF(0, 0, 18, 36));
        cropped.setShowAngle(85);
        cropped.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
        cropped.setAnimationList_2(Arrays.asList(new AnimationObject(0f), new AnimationObject(6f)));
        new EditActivityHelper(context).onCrop(scene, 16 / 9f, cropped);
        RectF show = cropped.getShowRectF();
        // narrower than before: scaled about the centre until it fills the old width
        assertEquals(0.5f, show.centerX(), 0.01f);
        assertEquals(0.5f, show.centerY(), 0.01f);
        assertEquals(1f, show.width(), 0.01f);
        assertEquals(2f * 16 / 9, show.height(), 0.01f);
        // The crop removes the clip's keyframes.
        assertNull(cropped.getAnimGroupList());
        // The blurred background receives the same crop and flip. Its angle reads 90 where the
        // clip was given 85.
        MediaObject background = scene.getBackground();
        assertEquals(new RectF(0, 0, 18, 36), background.getClipRectF());
        assertEquals(90, background.getShowAngle());
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, background.getFlipType());
    }

    /** Horizontal and vertical mirror toggle independently; two equal presses restore the clip. */
    @Test
    public void mirrorToggles() throws Exception {
        EditActivityHelper helper = new EditActivityHelper(context);
        MediaObject media = photoScene(3f, 1f).getAllMedia().get(0);
        // `true` toggles the horizontal flip and `false` the vertical one. The steps go none →
        // horizontal → both → vertical → none.
        helper.applyMirror(true, media);
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, media.getFlipType());
        helper.applyMirror(false, media);
        assertEquals(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL, media.getFlipType());
        helper.applyMirror(true, media);
        assertEquals(FlipType.FLIP_TYPE_VERTICAL, media.getFlipType());
        helper.applyMirror(false, media);
        assertEquals(FlipType.FLIP_TYPE_NONE, media.getFlipType());
    }

    /** Beats inside a track's trim are moved onto the timeline; those cut away are dropped. */
    @Test
    public void beatPointsFollowTrimAndStart() {
        EditDataHandler handler = new EditDataHandler(context, null, null);
        SoundInfo music = new SoundInfo();
        // Music plays source 3–8 s at timeline 10–15 s. Its beats at 1 s and 9 s fall outside the
        // trim and are dropped, while 3 s and 5 s move to 10 s and 12 s.
        music.setTrimTime(3000, 8000);
        music.setLineTime(10000, 15000);
        music.setTimeList(Arrays.asList(1f, 3f, 5f, 9f), null, 0);
        handler.addMusic(music, false);
        SoundInfo voice = new SoundInfo();
        voice.setTrimTime(0, 2000);
        // The voice's source 0–2 s sits at timeline 0.5–2.5 s, so its beat at 1 s lands at 1.5 s.
        // It comes after the music's beats in the result, which is not sorted by time.
        voice.setLineTime(500, 2500);
        voice.setTimeList(Arrays.asList(1f), null, 0);
        handler.addAudio(voice, false);
        assertEquals(Arrays.asList(10f, 12f, 1.5f), new EditActivityHelper(context).onCaiDian(handler));
    }
}
