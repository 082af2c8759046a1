/*
 * Opens the screen recorder's home activity through SdkEntry and exercises the record tab. The
 * tests open and dismiss the orientation popup, read the custom-quality label in the quality
 * popup, and check a permission from the application context. Each test first initialises the SDK
 * with the app's files directory as its root.
 */
package com.sr.uisdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;
import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.utils.PermissionUtils;
import com.sr.uisdk.utils.SRConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The record tab's orientation and quality popups. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    /**
     * Initialises the SDK against the files directory and returns the application, so callers can
     * pass it straight to the next step.
     */
    private static Application initialize() {
        Application app = RuntimeEnvironment.getApplication();
        SdkEntry.initialize(app, app.getFilesDir().getPath(), "key", "secret");
        return app;
    }

    /**
     * gotoHome records a started intent on the application's shadow. That intent is taken back and
     * used to build and set up the real activity.
     */
    private static ScreenRecordActivity openRecordTab(Application app) {
        SdkEntry.gotoHome(app);
        Intent home = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ScreenRecordActivity.class, home).setup().get();
    }

    @Test
    public void closingTheOrientationPopupRestoresTheScreen() {
        ScreenRecordActivity activity = openRecordTab(initialize());
        activity.findViewById(R.id.orientationLayout).performClick();
        // Advances the main looper by one second, so delayed work started by the click has run
        // before the popup is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 1f is full opacity: the window is expected back at its normal alpha once the popup is
        // gone.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void customQualityShowsBitrateInMbpsAndFrameRateInFps() {
        Application app = initialize();
        // Set before the activity opens, so the setting is in place when the tab first reads it.
        SRConfig.setQuality(SRConfig.QUALITY_CUSTOM);
        ScreenRecordActivity activity = openRecordTab(app);
        activity.findViewById(R.id.qualityLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String text = ((TextView) popup.getContentView().findViewById(R.id.tv_custom)).getText().toString();
        // The default custom values: 480P, a bitrate of 4 Mbps, 24 frames a second.
        assertEquals("480P  4Mbps   24fps", text);
    }

    /** A permission check from a context that cannot ask tells its listener that audio is not granted. */
    @Test
    public void missingPermissionIsNotReportedAsGrantedOutsideAnActivity() {
        List<Integer> codes = new ArrayList<>();
        // The application is not an activity, so it cannot show a request. The call uses request
        // code 1 and a listener that records each code it receives.
        PermissionUtils.checkPermission(initialize(), 1, codes::add, Manifest.permission.RECORD_AUDIO);
        assertEquals(1, codes.size());
        // The listener must be called once with a non-zero code, because 0 is the platform's value
        // for a granted permission.
        assertNotEquals(0, (int) codes.get(0));
    }
}
