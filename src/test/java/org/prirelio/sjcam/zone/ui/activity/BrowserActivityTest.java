/*
 * Drives the main screen against a local cloud server to check the start-up event popup. An event
 * seeded on the server makes a join button appear, and clicking it starts BrowserActivity with the
 * event's id. The browser then loads the event's link, and a later start of the main screen must
 * find no join button. Each test points the app at the server through the "zone.server" property
 * and clears it afterwards.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up event popup leads to the event's page in the browser, and is not shown again once joined. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a server with its own
     * state.
     */
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Set before any screen is built in the test, so the app's calls go to this server.
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Builds a fresh main screen into started[0], where the caller can still reach it to read the
     * intents it started. It then polls for the join button: up to 60 rounds of a 50 ms sleep plus
     * running the main looper's due tasks, about 3 seconds in all, so background work can finish
     * and post its result. Returns null when no button appears in that time.
     */
    private View joinButtonAfterStart(SMainActivity[] started) throws InterruptedException {
        started[0] = Robolectric.buildActivity(SMainActivity.class).setup().get();
        View join = null;
        for (int i = 0; i < 60 && join == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            join = started[0].getWindow().getDecorView().findViewById(R.id.tv_join);
        }
        return join;
    }

    @Test
    public void eventPopupOpensEventPage() throws Exception {
        int id = server.addActivity("Summer ride", "https://events.example/summer", "");
        SMainActivity[] main = new SMainActivity[1];
        View join = joinButtonAfterStart(main);
        assertNotNull(join);
        join.performClick();
        // The click must start BrowserActivity carrying the event's id under "activityId".
        Intent toBrowser = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), toBrowser.getComponent().getClassName());
        assertEquals(id, toBrowser.getIntExtra("activityId", 0));

        // The browser screen is built from the very intent the click produced, so the loaded URL
        // comes from the extras the popup sent.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, toBrowser).setup().get();
        assertEquals("https://events.example/summer",
                shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        assertNull(joinButtonAfterStart(main));   // joined: no popup on the next start
    }
}
