/*
 * Robolectric tests of the settings screen. The first writes a 2048-byte file into the video cache
 * and checks its size on the cache row, clears the cache through the confirm dialog, and then
 * checks the download path link and the push sound toggle. The second checks that turning
 * recommendations off needs confirmation and writes nothing when it is cancelled.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

/** The settings screen: download path, clearing the cache, the push sound toggle, the recommendation switch. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PreferenceActivity open() {
        return Robolectric.buildActivity(PreferenceActivity.class, new Intent(app, PreferenceActivity.class)).setup().get();
    }

    @Test
    public void downloadPathCacheAndSound() throws Exception {
        File cached = new File(FileUtils.getVideoCacheDir(app), "clip.mp4");
        cached.getParentFile().mkdirs();
        // Writes 2048 zero bytes, which the cache row shows as 2KB.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        PreferenceActivity settings = open();
        PreferenceSubWidget cache = settings.findViewById(R.id.ps_cache);
        assertEquals("2KB", cache.getDesc());

        settings.findViewById(R.id.ps_download_path).performClick();
        assertEquals(StorageManagerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        cache.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing happens asynchronously, so poll up to 300 times at 50 ms for the success toast.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.success_clean_cache), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // The empty cache is shown in a different format from the 2KB earlier.
        assertEquals("0.00 B", cache.getDesc());

        settings.findViewById(R.id.ps_sound).performClick();
        assertTrue(ConfUtils.getBoolean("sound_switch"));
        // The toggle must both save the switch and set the push library's default builder to play
        // the default sound.
        assertEquals(Notification.DEFAULT_SOUND, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
    }

    @Test
    public void recommendationOffNeedsConfirmation() {
        PreferenceSubWidget recommend = open().findViewById(R.id.ps_recommend);
        assertTrue(recommend.isChecked());
        recommend.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recommend.isChecked());
        // Cancelling must keep the switch on and leave no RECOMMEND key saved at all.
        assertFalse(ConfUtils.contains("RECOMMEND"));

        recommend.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the confirmed click saves the switch as off.
        assertFalse(ConfUtils.getBoolean("RECOMMEND"));
    }
}
