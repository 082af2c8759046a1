/*
 * Fills in the feedback screen step by step against a local cloud server. A submit with no text
 * and one with a malformed email must each only show a warning toast. Once a valid email is given,
 * two submits in a row must store exactly one feedback, and the screen then finishes with a thanks
 * toast. The stored record's decoded content must begin with the typed text directly followed by
 * "[", and its contact must be the email.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/** Feedback is checked on the screen, reaches the cloud once with the device line, and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a server with its own
     * state.
     */
    private final CloudServer server = new CloudServer();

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

    @Test
    public void feedbackReachesCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class)).setup().get();
        // A menu item carrying the submit id is passed straight to the click handler, so no menu
        // has to be inflated.
        RoboMenuItem submit = new RoboMenuItem(R.id.menu_submit);
        screen.onMenuItemClick(submit);
        assertEquals(app.getString(R.string.descisnull), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_content)).setText("Wi-Fi drops");
        ((EditText) screen.findViewById(R.id.et_email)).setText("no-mail");
        screen.onMenuItemClick(submit);
        assertEquals(app.getString(R.string.myinfo_tip_emaiIsError), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_email)).setText("ann@example.org");
        screen.onMenuItemClick(submit);
        screen.onMenuItemClick(submit);   // a double tap posts once
        // Polls up to 200 rounds of 50 ms, about 10 seconds, running the main looper's due tasks
        // each round until the screen finishes after the server's answer. On time-out the
        // assertion below reports it.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.thanks_for_your_feedback), ShadowToast.getTextOfLatestToast());
        // Reads what the server stored, so the check holds only for records that actually arrived.
        List<Map<String, Object>> sent = CloudFixture.sent(server, "feedbacks");
        assertEquals(1, sent.size());
        // Content is stored URL-encoded, so it is decoded before the typed text is compared.
        assertTrue(URLDecoder.decode(String.valueOf(sent.get(0).get("content")), "UTF-8").startsWith("Wi-Fi drops["));
        assertEquals("ann@example.org", sent.get(0).get("contact"));
        assertEquals("2", sent.get(0).get("client"));
    }
}
