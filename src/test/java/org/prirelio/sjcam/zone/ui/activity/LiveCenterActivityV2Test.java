/*
 * Robolectric tests of the live-stream set-up screens, each built directly from an intent that
 * carries the extras the earlier screens would pass. One test follows a custom RTMP stream to the
 * QR screen and checks the text handed to it. Two tests start with a missing platform or an
 * unmatched network, and check that the click starts nothing rather than crashing. The last leaves
 * the custom-address screen empty and checks that the platform chosen before is still passed on.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live set-up with a custom RTMP address and the chosen Wi-Fi ends on the QR screen with the camera's text. */
@RunWith(RobolectricTestRunner.class)
public class LiveCenterActivityV2Test {

    @Test
    public void customStreamLeadsToQrCodeText() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA);
        // as LivePlatFormFragment.toNext and LiveNetWorkActivityV2.toNext build it
        Intent intent = new Intent(app, LiveCenterActivityV2.class);
        intent.putExtra("live_token", "rtmp://127.0.0.1/live/key");
        intent.putExtra("live_platform", app.getString(R.string.live_custom));
        // The type passed here is the one the QR model must report below.
        intent.putExtra("live_platform_type", 4);
        intent.putExtra("ex_live_facebook_type", 0);
        intent.putExtra("network", new LiveOptionModel("HomeWifi", "secret"));
        LiveCenterActivityV2 center = Robolectric.buildActivity(LiveCenterActivityV2.class, intent).setup().get();

        center.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent qr = shadowOf(center).getNextStartedActivity();
        assertEquals(QrCodeActivityV2.class.getName(), qr.getComponent().getClassName());
        LiveStreamModel model = qr.getParcelableExtra("live_stream_model");
        assertEquals(4, model.getType());
        // The expected text starts with the SJ4 line, then holds the Wi-Fi name, the password and
        // the stream address from the extras, each on its own line, followed by three fixed
        // trailing lines.
        assertEquals("SJ4\nHomeWifi\nsecret\nrtmp://127.0.0.1/live/key\n2\n0\n7", model.getQrCodeText());
    }

    @Test
    public void startWithoutPlatformDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA);
        // opened without a live_token extra: no platform name is set
        Intent intent = new Intent(app, LiveCenterActivityV2.class);
        intent.putExtra("network", new LiveOptionModel("HomeWifi", "secret"));
        LiveCenterActivityV2 center = Robolectric.buildActivity(LiveCenterActivityV2.class, intent).setup().get();

        center.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the click started no screen at all; the test also passes only if the click
        // did not throw.
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void nextWithoutCheckedNetworkDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        // Saves HomeWifi as a known network; the intent below asks for OtherWifi, which matches
        // none of the saved titles.
        new NetWorkHelper(app).putNetWorkInfo(new LiveOptionModel("HomeWifi", "secret"));
        // the network passed in matches no saved title, so no row is checked
        Intent intent = new Intent(app, LiveNetWorkActivityV2.class);
        intent.putExtra("network", new LiveOptionModel("OtherWifi", "secret"));
        LiveNetWorkActivityV2 net = Robolectric.buildActivity(LiveNetWorkActivityV2.class, intent).setup().get();

        net.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        net.getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the next button nor the confirm button may start a screen while no network is
        // checked.
        assertNull(shadowOf(net).getNextStartedActivity());
    }

    @Test
    public void platformStaysWhenCustomScreenIsLeftEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        // as the SDK's own init provider does in the app
        com.facebook.FacebookSdk.setApplicationId("1");
        com.facebook.FacebookSdk.sdkInitialize(app);
        Intent intent = new Intent(app, LivePlatFormActivity.class);
        intent.putExtra("live_platform_type", 3);
        intent.putExtra("live_token", "yt-token");
        intent.putExtra("live_platform", app.getString(R.string.live_youtube));
        LivePlatFormActivity plat = Robolectric.buildActivity(LivePlatFormActivity.class, intent).setup().get();

        // opens the custom screen, which the user leaves without a URL
        plat.findViewById(R.id.ps_live_custom).performClick();
        // Removes the custom screen's intent so that the next call returns the one started by
        // confirm.
        shadowOf(plat).getNextStartedActivity();
        plat.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(plat).getNextStartedActivity();
        // Leaving the custom screen empty must keep the YouTube type and token from the incoming
        // intent.
        assertEquals(3, next.getIntExtra("live_platform_type", -1));
        assertEquals("yt-token", next.getStringExtra("live_token"));
    }
}
