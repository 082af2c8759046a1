package com.dalrivio.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.TempRecorderAdapter;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.fragment.CameraMenuFragment;
import com.dalrivio.camera.fragment.RecorderTempFragment;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.ParticleEffectConfig;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.publik.manager.ParticleManager;
import com.dalrivio.publik.model.particle.ParticleInfo;
import com.pelvovik.gson.Gson;
import com.alvaza.models.Particle;
import com.alvaza.models.ParticleConfig;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.modal.RecorderMedia;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The photo camera entry (which, unlike record(), does not ask the licence check first)
 * opens the recorder with its menu over the camera preview; the recorder's own licence check
 * keeps the camera from being reported ready, so the shutter takes no picture and hands nothing back. Its Filter
 * panel lists the filters of every category of the editor resource service (its stand-in); its Template panel lists
 * the service's recorder template categories and templates, and a picked one is downloaded into the folders the
 * app's start gave the recorder; it is applied with its music, the first one once the recorder is prepared again at the
 * templates' size.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @Test
    public void photoCameraOpensButTakesNoPictureBehindTheLicence() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.onPhotoCamera(editor, 602);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(2, started.getIntExtra(RecorderActivity.PARAM_ONLY_MODE, 0));
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CameraMenuFragment menu = (CameraMenuFragment) recorder.getSupportFragmentManager().getFragments().get(0);
        ViewGroup preview = (ViewGroup) ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, preview.getChildCount());                          // the camera preview is set up
        menu.getView().findViewById(R.id.btnRecorder).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(recorder.isFinishing());
        assertNull(shadowOf(recorder).getResultIntent());

        recorder.findViewById(R.id.ll_filter).performClick();
        shown(recorder, "Gray");   // the second category's filter

        recorder.findViewById(R.id.ivRecorderTemplet).performClick();
        shown(recorder, "Borders");   // the service's first category, in the panel's row of categories
        // its template: downloaded and unpacked, parked until the camera is prepared again at the template's size, then applied
        item(shown(recorder, "Frame")).findViewById(R.id.ivItemImage2).performClick();
        File templates = new File(PathUtils.getAEPath());   // the recorder's folder, made when the app started its SDK
        CameraFixture.await(() -> templates.listFiles(File::isDirectory).length == 1);   // the template unpacked
        TextView music = menu.getView().findViewById(R.id.tv_music);
        CameraFixture.await(() -> "Frame".contentEquals(music.getText()));   // selected: its music, named as the template, is on

        item(shown(recorder, "Light")).performClick();   // the second category
        item(shown(recorder, "Glow")).findViewById(R.id.ivItemImage2).performClick();   // downloaded, then applied (the camera is already at the template's size)
        CameraFixture.await(() -> "Glow".contentEquals(music.getText()));
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.tvClearSound).getVisibility());
    }

    /** A segmentation template tapped while another is still being readied keeps its own place and package. */
    @Test
    public void segmentationTemplatesTappedInTurnKeepTheirOwnPackages() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecorderTempFragment page = RecorderTempFragment.newInstance(null, "segmentation");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Field entries = RecorderTempFragment.class.getDeclaredField("mAEInfos");
        entries.setAccessible(true);
        List<AETemplateInfo> templates = (List<AETemplateInfo>) entries.get(page);
        for (String name : Arrays.asList("Frame", "Glow")) {
            AETemplateInfo info = new AETemplateInfo();
            info.setName(name);
            info.setUrl("segmentation/" + name + ".zip");
            info.setUpdatetime("1");
            templates.add(info);
        }
        page.updateItem("segmentation");
        RecyclerView rows = page.getView().findViewById(R.id.rv_data);
        CameraFixture.await(() -> rows.getChildCount() == 2);
        for (AETemplateInfo info : templates) {   // the packages copied out of the assets before
            File zip = new File(RecorderTempFragment.getAEFilePath(info));
            zip.getParentFile().mkdirs();
            Files.write(zip.toPath(), EditorResourceFixture.bytes("ae/" + info.getName().toLowerCase() + ".zip"));
        }
        View frame = rows.getChildAt(0).findViewById(R.id.ivItemImage2);
        View glow = rows.getChildAt(1).findViewById(R.id.ivItemImage2);
        frame.performClick();
        Thread.sleep(250);   // past the adapter's double-tap guard; Frame's package is not read yet
        glow.performClick();
        TempRecorderAdapter adapter = (TempRecorderAdapter) rows.getAdapter();
        CameraFixture.await(() -> adapter.getItem(0).getDataPath() != null && adapter.getItem(1).getDataPath() != null);
        assertEquals("Frame", adapter.getItem(0).getName());
        assertEquals("Glow", adapter.getItem(1).getName());
    }

    /** A template's layers are ordered by their first span; a layer with no span goes last. */
    @Test
    public void templateLayersSortByFirstSpanWithSpanlessLast() {
        LayerInfoImpl late = new LayerInfoImpl("late", "a", 10f);
        late.addTimeLine(new LayerInfoImpl.TimeLineImpl(0.5f, 1f, 10f));
        LayerInfoImpl none = new LayerInfoImpl("none", "b", 10f);
        LayerInfoImpl early = new LayerInfoImpl("early", "c", 10f);
        early.addTimeLine(new LayerInfoImpl.TimeLineImpl(0.1f, 1f, 10f));
        List<LayerInfoImpl> layers = new ArrayList<>(Arrays.asList(late, none, early));
        Collections.sort(layers);
        assertEquals(Arrays.asList(early, late, none), layers);
    }

    /** A template whose download failed is downloaded again when its row is tapped again. */
    @Test
    public void failedTemplateStartsAgainOnTheSameRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TempRecorderAdapter templates = new TempRecorderAdapter(Glide.with(activity), activity);
        templates.addData(Collections.singletonList(new AETemplateInfo()), -1);
        List<Integer> taps = new ArrayList<>();
        templates.setOnItemClickListener((position, item) -> taps.add(position));
        RecyclerView.Adapter rows = templates;
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(activity), 0);
        rows.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ivItemImage2).performClick();
        templates.downStart(0);
        templates.downFailed(0);
        Thread.sleep(250);   // past the adapter's double-tap guard
        row.itemView.findViewById(R.id.ivItemImage2).performClick();
        assertEquals(Arrays.asList(0, 0), taps);
    }

    /** A particle effect's emitter takes the count, size and speed that its description gives. */
    @Test
    public void particleEffectTakesItsDescribedEmitter() throws Exception {
        String effect = "{\"textureFileName\":\"spark.png\",\"maxParticles\":30,\"startParticleSize\":12,\"speed\":40}";
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "particle");
        folder.mkdirs();
        Files.write(new File(folder, "config.json").toPath(),
                ("{\"effects\":[{\"effect\":" + effect + "}]}").getBytes(StandardCharsets.UTF_8));
        ParticleInfo info = new ParticleInfo("1", null);
        info.setLocalPath(folder.getPath());
        ParticleManager.parsingConfig(RuntimeEnvironment.getApplication(), info);
        ParticleConfig loaded = info.getParticleItems().get(0).getParticle().getConfig();
        ParticleConfig recorder = Gson.getInstance().getGson().fromJson(effect, ParticleEffectConfig.class).getParticleConfig(null);
        for (ParticleConfig config : Arrays.asList(loaded, recorder)) {
            assertEquals(30, config.getMaxParticles());
            assertEquals(12f, config.getStartParticleSize(), 0f);
            assertEquals(40f, config.getDistance(), 0f);
        }
    }

    /** With recording simulated, the recorder still opens its preview, the thumbnail one too. */
    @Test
    public void thumbnailPreviewOpensWithSimulatedRecording() {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FrameLayout parent = new FrameLayout(app);
        RecorderCore.setRecorderConfig(new RecorderConfig().setEnableSimulateRecord(true));
        try {
            RecorderCore.prepare(parent, true, null);
            assertEquals(1, parent.getChildCount());
        } finally {
            RecorderCore.cleanUp();
            RecorderCore.setRecorderConfig(new RecorderConfig());
        }
    }

    /** A particle effect taken off the recorder takes its layer out of the preview, leaving the camera alone. */
    @Test
    public void removedParticleEffectLeavesThePreview() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        RecorderPreviewUtil scene = new RecorderPreviewUtil(RuntimeEnvironment.getApplication(), null, null, new Handler(Looper.getMainLooper()));
        Object particles = call(scene, "getParticles");
        Particle particle = new Particle();
        call(particles, "addParticle", particle);
        assertEquals(2, ((List<?>) call(scene, "getMedias")).size());
        call(particles, "removeParticle", particle);
        assertEquals(1, ((List<?>) call(scene, "getMedias")).size());
    }

    /** A particle effect on 1000..3000 ms of the recorder timeline is half way at 2000 ms. */
    @Test
    public void particleEffectFollowsItsTimelineRange() throws Exception {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        RecorderPreviewUtil scene = new RecorderPreviewUtil(RuntimeEnvironment.getApplication(), null, null, new Handler(Looper.getMainLooper()));
        Object particles = call(scene, "getParticles");
        RecorderParticleEffectCtrl effect = (RecorderParticleEffectCtrl) call(particles, "addParticle", new Particle());
        effect.getParticleEffect().setTimelineRange(1000, 3000);
        call(particles, "updateAll", 2000L);
        assertEquals(0.5f, ((RecorderMedia) call(effect, "getPlayer")).getProgress(), 0.001f);
    }

    /** Calls a method of the recorder's scene that its package keeps to itself. */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** A high-speed recording that the camera cannot start is told to the client as a failed recording. */
    @Test
    public void highSpeedRecordingTheCameraCannotStartIsReportedFailed() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FrameLayout parent = new FrameLayout(app);
        List<Integer> failed = new ArrayList<>();
        RecorderCore.prepare(parent, false, new IRecorderCallBack() {
            @Override public void onCamera(int result, String resultInfo) {}
            @Override public void onPrepared(int result, String resultInfo) {}
            @Override public void onPermissionFailed(int result, String resultInfo) {}
            @Override public void onGetRecordStatus(int position, int recordFPS, int delayed) {}
            @Override public void onRecordBegin(int result, String resultInfo) {}
            @Override public void onRecordEnd(int result, String resultInfo) {}
            @Override public void onRecordFailed(int result, String resultInfo) { failed.add(result); }
        });
        try {
            View view = parent.getChildAt(0);   // the preview, ready to record at a high frame rate
            ReflectionHelpers.setField(view, "rendererReady", true);
            ReflectionHelpers.setField(view, "recordStarted", true);
            Object camera = ReflectionHelpers.getField(view, "cameraController");
            ReflectionHelpers.setField(camera, "highSpeed", true);
            ReflectionHelpers.setField(camera, "captureSession", new LostCameraSession());
            RecorderCore.startRecord(new File(app.getCacheDir(), "slow.mp4").getPath());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList(-2), failed);
        } finally {
            RecorderCore.cleanUp();
        }
    }

    /** A capture session whose camera is gone: stopping its preview fails. */
    private static class LostCameraSession extends CameraCaptureSession {
        @Override public void stopRepeating() throws CameraAccessException {
            throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED);
        }
        @Override public CameraDevice getDevice() { return null; }
        @Override public void prepare(Surface surface) {}
        @Override public void prepare(int maxCount, Surface surface) {}
        @Override public void tearDown(Surface surface) {}
        @Override public void finalizeOutputConfigurations(List<OutputConfiguration> configs) {}
        @Override public int capture(CaptureRequest request, CaptureCallback listener, Handler handler) { return 0; }
        @Override public int captureBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) { return 0; }
        @Override public int setRepeatingRequest(CaptureRequest request, CaptureCallback listener, Handler handler) { return 0; }
        @Override public int setRepeatingBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) { return 0; }
        @Override public void abortCaptures() {}
        @Override public boolean isReprocessable() { return false; }
        @Override public Surface getInputSurface() { return null; }
        @Override public void close() {}
    }

    /** The list item that holds the view. */
    private static View item(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits until the screen shows the text; the first view that shows it. */
    private static View shown(Activity activity, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        CameraFixture.await(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }
}
