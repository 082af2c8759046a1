package com.dalrivio.music.fragment.importfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalrivio.music.R;
import com.dalrivio.music.database.ImportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** S2 error path: a picked file that is no readable sound is refused twice (as picked, then as a copy): a parse-error toast, nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class ImportUnreadableFileTest {

    @Test
    public void unreadableSoundIsRefusedWithAToast() throws Exception {
        AppInit app = (AppInit) RuntimeEnvironment.getApplication();
        app.initializeSdk();
        File noise = new File(app.getFilesDir(), "broken.mp3");
        Files.write(noise.toPath(), new byte[]{9, 9, 9});
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImportFileFragment files = ImportFileFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, files).commitNow();
        files.getView().findViewById(R.id.btnImport).performClick();
        files.getView().findViewById(R.id.btnImport).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(noise)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(com.dalrivio.common.R.string.vecommon_error_parsing), ShadowToast.getTextOfLatestToast());
        assertTrue(ImportData.getInstance().getAll(3).isEmpty());
    }
}
