/*
 * Calls JPushReceiver.onReceive directly with intents laid out like JPush's. It checks the main
 * screen's red dot after each received push and the activity started when a notification is
 * opened. It then builds a second SMainActivity from the started intent and checks which tab and
 * fragment show. A local CloudServer is available at "zone.server" throughout each test.
 */
package org.prirelio.sjcam.zone.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.AppStart;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LivePlatFormFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push raises or clears the main screen's red dot by its type, and tapping it opens the main screen with its page
 * (a URL push: tab 3, the live tab; MessageActivity, which would show the URL, is opened by nothing in this version).
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * The push's type and URL sit in an inner JSON object. JSONObject.quote turns that object into
     * a string value under "SJCAMZONE" in the EXTRA field, escaping its quotes. The message id is
     * kept separate because the receiver matches an opened notification to its received push by
     * that id.
     */
    private Intent push(String action, String msgId, int type, String url) {
        String inner = "{\"ObjectId\":7,\"NoticeType\":" + type + ",\"Url\":\"" + url + "\"}";
        Intent intent = new Intent(action);
        intent.putExtra("cn.jpush.android.MSG_ID", msgId);
        intent.putExtra("cn.jpush.android.EXTRA", "{\"SJCAMZONE\":" + org.json.JSONObject.quote(inner) + "}");
        intent.putExtra("cn.jpush.android.MESSAGE", "hello");
        return intent;
    }

    @Test
    public void pushSetsRedDotAndOpensMessagePage() throws Exception {
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        View redPoint = main.getRedPointView();
        JPushReceiver receiver = new JPushReceiver();

        receiver.onReceive(app, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "m1", 6, ""));
        // The red dot's visibility changes only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // A type 6 push raised the dot, and a later type 4 push clears it again.
        receiver.onReceive(app, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "m2", 4, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, redPoint.getVisibility());

        receiver.onReceive(app, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "m3", 9, "https://events.example/n1"));
        // This intent carries an empty URL, yet the started activity gets the URL from the push
        // received as m3, so the receiver keeps it by message id.
        receiver.onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED", "m3", 9, ""));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://events.example/n1", opened.getStringExtra("message_url"));
        // Opening the same id again starts nothing.
        receiver.onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED", "m3", 9, ""));
        assertNull(shadowOf(app).getNextStartedActivity());   // a notification opens once

        AppStart.createProviders();
        // Builds the main screen from the intent that opening the notification produced, as a tap
        // on it would.
        SMainActivity onPush = Robolectric.buildActivity(SMainActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = onPush.findViewById(R.id.tablayout);
        // Tab index 3 is selected, and a LivePlatFormFragment is visible.
        assertEquals(3, tabs.getSelectedTabPosition());
        assertTrue(onPush.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LivePlatFormFragment && f.isVisible()));
    }
}
