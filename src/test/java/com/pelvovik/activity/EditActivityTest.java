package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bumptech.glide.Glide;
import com.dalrivio.lite.LiteFixture;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.pelvovik.R;
import com.pelvovik.adapter.SceneListAdapter;
import com.pelvovik.contracts.EditContract;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.ThumbNailLineItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album hands clips to the editor; it builds its timeline from them and plays and pauses. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Intent as EditContract builds it; waits until the editor has taken its player's "prepared" (its own length set),
     * which comes from the player's thread after the build.
     */
    public static <T extends AbstractEditActivity> T open(Class<T> screen, int clips) throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        ArrayList<Scene> scenes = new ArrayList<>();
        for (int i = 0; i < clips; i++) {
            File png = new File(app.getCacheDir(), "clip" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(new MediaObject(app, png.getPath()));
            scenes.add(scene);
        }
        return open(screen, scenes);
    }

    /** The editor on the 5 s video clip with sound (clip.mp4). */
    public static EditActivity openVideo() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, LiteFixture.video(app, "clip.mp4")));
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        return open(EditActivity.class, scenes);
    }

    private static <T extends AbstractEditActivity> T open(Class<T> screen, ArrayList<Scene> scenes) throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        Intent intent = new EditContract().createIntent(app, new EditContract.IParam(false, false, scenes));
        intent.setClass(app, screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 200 && activity.getDuration() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** An editor test's @After: the draft saves of its edits end, and the editor lets its draft go as its onDestroy does. */
    public static void closeDraft() throws InterruptedException {
        CountDownLatch saved = new CountDownLatch(1);
        DraftManager.getInstance().execute(new RunnablePriority(0, saved::countDown));
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        DraftManager.getInstance().onExit();
    }

    static void playAndPause(AbstractEditActivity activity, int clips) {
        assertFalse(activity.isFinishing());
        assertEquals(clips, activity.getSceneList().size());
        assertEquals(3f * clips, activity.getEditor().getDuration(), 0.01f);   // a picture lasts 3 s
        ImageView play = activity.findViewById(R.id.btn_play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getEditor().isPlaying());
        assertEquals(R.drawable.btn_edit_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getEditor().isPlaying());
        assertEquals(R.drawable.btn_edit_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensClipsAndPlays() throws Exception {
        EditActivity edit = open(EditActivity.class, 2);
        playAndPause(edit, 2);
        edit.getEditor().seekTo(5.8f);   // played on to its end, the timeline gives the play button back
        ImageView play = edit.findViewById(R.id.btn_play);
        play.performClick();
        for (int i = 0; i < 5000; i++) {   // the editor asks the player's position also between its position events, to the end
            edit.getCurrentPosition();
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.btn_edit_play) break;
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.btn_edit_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        String end = edit.getTime(edit.getDuration());
        assertEquals(end + "/" + end, ((TextView) edit.findViewById(R.id.tv_progress)).getText().toString());
        View join = ((ThumbNailLineGroup) edit.findViewById(R.id.thumbnail)).getChildAt(0);   // the first clip ends at 3 s
        assertEquals(join.getRight(), rulerX(edit.findViewById(R.id.timeline), 3), 1);
    }

    /** The player's caption layer lets go of every view that is no caption, also of two side by side. */
    @Test
    public void captionLayerDropsViewsThatAreNoCaptions() {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        VirtualVideoView player = new VirtualVideoView(app) {{
            getWordLayout().addView(new View(app));
            getWordLayout().addView(new View(app));
            removeCaptionsNotAt(0);
        }};
        assertEquals(0, player.getWordLayout().getChildCount());
    }

    /** A 1920x1080 video clip alone gives the editor's output its own landscape ratio. */
    @Test
    public void landscapeVideoGivesALandscapeOutput() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        VideoObject video = new VideoObject(5000, 1920, 1080);
        float ratio = EnhanceVideoEditor.computeAspectRatioDefault(Collections.<M>singletonList(video), 0f, null);
        assertEquals(1920f / 1080f, ratio, 0.001f);
    }

    /** A scene swiped off the scene list while it holds only the two scenes it keeps stays, and its row is bound again. */
    @Test
    public void refusedSwipeBringsTheSceneRowBack() {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        SceneListAdapter adapter = new SceneListAdapter(Glide.with(app));
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(VirtualVideo.createScene());
        scenes.add(VirtualVideo.createScene());
        adapter.addAll(scenes);
        int[] rebound = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                rebound[0] = positionStart;
            }
        });
        adapter.onItemRemove(1);   // as RecycItemTouchHelperCallback passes a finished swipe on
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, rebound[0]);
    }

    /** The x at which a timeline's ruler draws the label of second s. */
    public static float rulerX(View ruler, int s) {
        Canvas canvas = new Canvas();
        ruler.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnTextEvent(i).text.equals(DateTimeUtils.stringForTimeSM(s * 1000L))) {
                return shadowOf(canvas).getDrawnTextEvent(i).x;
            }
        }
        return -1;
    }

    /**
     * A clip long-pressed on the timeline and dragged past its neighbour is drawn from its thumb where the finger
     * is, and on release takes the neighbour's place.
     */
    @Test
    public void dragsAClipToAnotherPlace() throws Exception {
        EditActivity activity = open(EditActivity.class, 2);
        Scene first = activity.getSceneList().get(0);
        ThumbNailLineGroup line = activity.findViewById(R.id.thumbnail);
        View clip = line.getChildAt(0);
        float x = (clip.getLeft() + clip.getRight()) / 2f, y = clip.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        line.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                x + clip.getWidth(), y, 0));
        Canvas canvas = new Canvas();
        line.draw(canvas);
        String thumb = shadowOf(((ThumbNailLineItem) clip).getThumb()).getDescription();
        assertTrue(shadowOf(canvas).getDescription().contains(thumb));
        line.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + clip.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, activity.getSceneList().get(1));
    }
}
