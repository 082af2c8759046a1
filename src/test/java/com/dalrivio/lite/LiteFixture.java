package com.dalrivio.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Test-side set-up of the lite tools as a host app does it, and media files the tools can open. */
public final class LiteFixture {
    private LiteFixture() {
    }

    /** The engine and the lite SDK initialized in the app's work folder. */
    public static AppInit host() {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        return app;
    }

    /** A 1280x720 video of 5 s with sound, as the platform's retriever reads it. */
    public static String video(AppInit app, String name) throws Exception {
        File video = new File(app.getFilesDir(), name);
        Files.write(video.toPath(), new byte[4096]);
        DataSource ds = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        return video.getPath();
    }

    public static String photo(AppInit app, String name) throws Exception {
        File photo = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getPath();
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Runs the main looper (and background work) until a toast shows text, for up to 5 s; its text. */
    public static String awaitToast(String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast.getView() != null) shown = texts(toast.getView());
        }
        return shown;
    }

    /** Names of the files left in the export folder (not its sub-folders). */
    public static String[] exported() {
        String[] names = new File(com.dalrivio.publik.utils.PathUtils.getVEDCIM()).list((d, n) -> new File(d, n).isFile());
        return names == null ? new String[0] : names;
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
