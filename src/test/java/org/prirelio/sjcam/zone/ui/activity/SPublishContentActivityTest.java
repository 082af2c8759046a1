/*
 * Covers publishing and the upload pipeline behind it: the publish screen, the upload service that
 * keeps pending uploads in a cache and resumes them, the request that turns a post into an upload,
 * and the upload protocol singleton. Each test gets a local cloud server whose address goes into
 * "zone.server"; tearDown logs out, stops it and clears the property. Services are run by taking
 * the intent the app queued and passing it through Robolectric's service controller. Several tests
 * clear the protocol's static instance and set the default locale to China so a fresh instance
 * takes the China path, restoring both in finally.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.PublishModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.model.UploadParamModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.protocol.SUploadProtocol;
import org.prirelio.sjcam.zone.protocol.SUploadService;
import org.prirelio.sjcam.zone.protocol.UploadCacheHelper;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Publishing a photo with its text hands it, with the cloud's upload token, to the upload service, which stores it. */
@RunWith(RobolectricTestRunner.class)
public class SPublishContentActivityTest {
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Up to 300 rounds of 50 ms, idling the main looper each round; silent on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void photoIsPublished() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = SLocalUser.builder().getAccountId();
        // A real 64×48 JPEG, so the photo can be decoded and has a size.
        File photo = new File(app.getFilesDir(), "ride.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SPublishContentActivity.open(from, photo.getAbsolutePath(), 0);
        SPublishContentActivity publish = Robolectric.buildActivity(SPublishContentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("Publish", publish.getTvTitle().getText().toString());
        ((EditText) publish.findViewById(R.id.et_title)).setText("Morning ride");
        publish.findViewById(R.id.tv_publish).performClick();
        // The screen finishes once it has handed the post to the upload service.
        await(publish::isFinishing);
        assertTrue(publish.isFinishing());

        // the post goes to the upload service with a storage token from the cloud
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(SUploadService.class.getName(), upload.getComponent().getClassName());
        // The post and the storage token travel as the "model" and "model2" extras.
        PublishModel model = upload.getParcelableExtra("model");
        assertEquals("Morning ride", model.getDesc());
        assertEquals(photo.getAbsolutePath(), model.getFilePath());
        assertEquals(ann, model.getAccountId());
        UploadTokenModel token = upload.getParcelableExtra("model2");
        // The token's key must include the account id followed by an underscore; with id 1001 that
        // is "1001_".
        assertTrue(token.key.contains(ann + "_"));

        // the service stores the photo at the storage stand-in (the "zone.server" setting), which makes the post
        // (outside China through S3, whose metadata carries the text as typed), and then drops it from the pending uploads
        Robolectric.buildService(SUploadService.class, upload).create().startCommand(0, 1);
        // A separate helper reads the same pending-upload cache the service writes.
        UploadCacheHelper pending = new UploadCacheHelper(app);
        // Waits for both: the post on the server and the upload gone from the pending cache.
        await(() -> !CloudFixture.posts(server, ann).isEmpty() && !pending.checkCache());
        assertEquals(Collections.singletonList("Morning ride"), CloudFixture.posts(server, ann));
        assertFalse(pending.checkCache());
    }

    /** A topic given to the screen whose chip the user deletes is not sent with the post. */
    @Test
    public void deletedTopicIsNotPublished() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        // Passed to open() as the topic to attach; its chip leads the text field.
        TopicModel topic = new TopicModel();
        topic.setId(7);
        topic.setTitle("#Sunrise#");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SPublishContentActivity.open(from, new File(app.getFilesDir(), "ride.jpg").getAbsolutePath(), 0, topic);
        SPublishContentActivity publish = Robolectric.buildActivity(SPublishContentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).getText().delete(0, 1);   // the topic chip goes whole
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.tv_publish).performClick();
        await(publish::isFinishing);
        PublishModel model = shadowOf(app).getNextStartedService().getParcelableExtra("model");
        // Topic id 0 here, not 7, means the deleted chip dropped the topic.
        assertEquals(0, model.getTopicId());
    }

    @Test
    public void unreadableVideoFailsItsUpload() throws Exception {
        // Three bytes that cannot be decoded as a video.
        File video = new File(app.getFilesDir(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        PublishModel model = new PublishModel();
        model.setPushlishType(1);
        model.setFilePath(video.getAbsolutePath());
        model.setAccountId(1001);
        UploadTokenModel token = new UploadTokenModel();
        token.key = "uploads/broken.mp4";
        token.token = "t";
        List<String> failed = new ArrayList<>();
        // Called directly, with no service; the assertion follows with no wait, so the failure
        // must be reported before uploadResource returns.
        new SUploadRequest(app, new SUploadProtocol.OnUploadListener() {
            @Override
            public void onUpcomplete(String key, String guid, SUploadProtocol.UploadStatus status, org.json.JSONObject json, int code) {
            }

            @Override
            public void onUpLoadFail(String key) {
                failed.add(key);
            }

            @Override
            public void onUpProgress(String key, String guid, int progress) {
            }
        }).uploadResource(model, token);
        // no frame gives no size, so the upload is reported failed instead of sent as 0x0
        assertEquals(Collections.singletonList("uploads/broken.mp4"), failed);
    }

    /** Two pending videos resumed outside China each get a new token and stay pending with their own file. */
    @Test
    public void resumedUploadsKeepTheirOwnFiles() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        UploadCacheHelper pending = new UploadCacheHelper(app);
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"one.mp4", "two.mp4"}) {
            File video = new File(app.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(video)) {
                // Each video is cached under the token "old"; a resumed upload that got a new
                // token no longer carries that value.
                out.write(new byte[]{1, 2, 3});   // no frame: the upload fails and the video stays pending
            }
            PublishModel model = new PublishModel();
            model.setPushlishType(1);
            model.setFilePath(video.getAbsolutePath());
            model.setAccountId(SLocalUser.builder().getAccountId());
            UploadTokenModel token = new UploadTokenModel();
            token.key = name;
            token.token = "old";
            pending.cache(model, token);
            paths.add(video.getAbsolutePath());
        }
        // resumeUpload only queues the service intent; the next line runs it.
        SUploadService.resumeUpload(app);
        Robolectric.buildService(SUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        List<String> kept = new ArrayList<>();
        await(() -> {
            kept.clear();
            // Each folder under uploadCache is one batch holding one JSON file per upload; items
            // whose token is no longer "old" are collected by file path, and waiting stops once
            // there are two.
            for (File batch : new File(app.getExternalCacheDir(), "uploadCache").listFiles()) {
                for (File item : batch.listFiles()) {
                    try {
                        org.json.JSONObject cached = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(item.toPath())));
                        if (!"old".equals(cached.getJSONObject("tokenModel").getString("token"))) {
                            kept.add(cached.getJSONObject("publishModel").getString("filePath"));
                        }
                    } catch (Exception e) {
                        // A bad cache file ends the test as an assertion failure instead of being
                        // read as not ready.
                        throw new AssertionError(e);
                    }
                }
            }
            return kept.size() == 2;
        });
        // Listing order is not defined, so the kept paths are sorted; the paths were added as
        // one.mp4 then two.mp4, already in sorted order.
        Collections.sort(kept);
        assertEquals(paths, kept);
    }

    @Test
    public void pendingUploadsSkipLooseFiles() throws Exception {
        UploadCacheHelper pending = new UploadCacheHelper(app);
        UploadTokenModel token = new UploadTokenModel();
        token.key = "k1";
        token.content_guid_str = "";
        // The empty content guid is what leaves this item without a task folder.
        pending.cache2(Collections.singletonList(new PublishModel()), Collections.singletonList(token));
        // with no content id the cache file lies straight in the root: no task folder, passed over
        assertTrue(pending.getCache().isEmpty());
    }

    @Test
    public void cancelledUploadIsCountedOnce() throws Exception {
        // Saves the static protocol instance and clears it, so builder below makes a new one under
        // the China locale; finally puts both back.
        Field single = SUploadProtocol.class.getDeclaredField("sUploadProtocol");
        single.setAccessible(true);
        Object before = single.get(null);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        single.set(null, null);
        try {
            SUploadProtocol protocol = SUploadProtocol.builder(app);
            File photo = new File(app.getFilesDir(), "a.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[2048]);
            }
            // A policy with a scope and a deadline one hour ahead in epoch seconds, URL-safe
            // Base64-encoded into the access-key, signature, policy shape of the token.
            String policy = "{\"scope\":\"zone-stub:a\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String token = "ak:sign:" + Base64.getUrlEncoder().encodeToString(policy.getBytes());
            List<String> done = new ArrayList<>();
            SUploadProtocol.OnUploadListener listener = new SUploadProtocol.OnUploadListener() {
                @Override
                public void onUpcomplete(String key, String guid, SUploadProtocol.UploadStatus status, org.json.JSONObject json, int code) {
                    done.add(key);
                }

                @Override
                public void onUpLoadFail(String key) {
                }

                @Override
                public void onUpProgress(String key, String guid, int progress) {
                }
            };
            // Upload "a" is cancelled and waited on before "b" starts; "b" is not waited on.
            for (String key : new String[]{"a", "b"}) {
                UploadParamModel model = new UploadParamModel();
                model.setToken(token);
                model.setContentUrl(key);
                model.setFilePath(photo.getAbsolutePath());
                protocol.upload(model, listener);
                if (key.equals("a")) {
                    protocol.cancel("a");
                    await(() -> done.contains("a"));
                }
            }
            // the cancelled upload ended once; the second one is still in flight
            assertEquals(Collections.singletonList("a"), done);
            // "b" has not finished, so not all uploads are done.
            assertFalse(protocol.allDone());
        } finally {
            Locale.setDefault(locale);
            single.set(null, before);
        }
    }

    /** In China a batch whose round failed is sent again, and the retried photo reaches the storage. */
    @Test
    public void failedBatchIsRetried() throws Exception {
        // Photo in the app's files folder.
        assertTrue(retriedBatchArrives(new File(app.getFilesDir(), "a.jpg")));
    }

    /** A failed batch's retry still finds its photo in the temp folder. */
    @Test
    public void failedBatchIsRetriedWithItsTempPhoto() throws Exception {
        // Same flow with the photo in the temp folder on the shared storage path.
        assertTrue(retriedBatchArrives(new File(FileUtils.getSdPath("SJCAM/temp"), "a.jpg")));
    }

    /** Sends the photo as a one-item batch from China, fails its first round, and waits for the retry to store it. */
    private boolean retriedBatchArrives(File photo) throws Exception {
        Field single = SUploadProtocol.class.getDeclaredField("sUploadProtocol");
        single.setAccessible(true);
        Object before = single.get(null);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        single.set(null, null);
        try {
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[64 * 1024]);
            }
            // Asks this test's server for an upload token for key a.jpg and account 1001.
            UploadTokenModel token = new Gson().fromJson(new String(new java.net.URL(server.getBaseUrl()
                    + "api/qiniu/uptoken?key=a.jpg&accountId=1001").openStream().readAllBytes()), UploadTokenModel.class);
            // A non-empty guid places the item in a task folder; the test above shows an empty one
            // is passed over.
            token.content_guid_str = "batch-1";
            PublishModel model = new PublishModel();
            model.setFilePath(photo.getAbsolutePath());
            model.setAccountId(1001);
            SUploadService.startUpload(app, new ArrayList<>(Collections.singletonList(model)),
                    new ArrayList<>(Collections.singletonList(token)));
            Robolectric.buildService(SUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Cancelling right after the service starts makes the first round fail, so the photo
            // can only arrive through the retry.
            SUploadProtocol.builder(app).cancel(token.key);   // the first round fails
            java.net.URL stored = new java.net.URL(server.getBaseUrl() + "files/" + token.key);
            BooleanSupplier arrived = () -> {
                try {
                    // A 200 reply for the key means the retried upload was stored.
                    return ((java.net.HttpURLConnection) stored.openConnection()).getResponseCode() == 200;
                } catch (java.io.IOException e) {
                    return false;
                }
            };
            await(arrived);
            // await is silent on timeout, so the result is checked once more here.
            return arrived.getAsBoolean();
        } finally {
            Locale.setDefault(locale);
            single.set(null, before);
        }
    }
}
