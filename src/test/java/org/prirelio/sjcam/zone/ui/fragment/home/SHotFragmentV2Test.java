/*
 * Starts a stub cloud server on a free port and puts its base URL in the "zone.server" system
 * property before the main activity is built. The test seeds an account with one post, opens the
 * main activity, moves the pager to page 1 and polls the list view until the post's text appears.
 * tearDown stops the server and clears the property, so no later test sees an address whose server
 * has stopped.
 */
package org.prirelio.sjcam.zone.ui.fragment.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Recommend page of the home tab shows the posts the cloud recommends. */
@RunWith(RobolectricTestRunner.class)
public class SHotFragmentV2Test {
    private final CloudServer server = new CloudServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port, and getBaseUrl then reports the port that was
        // picked.
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Searches the view tree depth first and returns true at the first TextView whose text
     * contains the string anywhere. It returns false for a view that is neither a TextView nor a
     * group, and for an empty group.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void recommendPageShowsPosts() throws Exception {
        int bob = CloudFixture.account(server, "bob@example.org", "secret99");
        CloudFixture.post(server, bob, "Sunrise over the bay");
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.layout_vp);
        pager.setCurrentItem(1);
        View page = main.findViewById(R.id.exrlv_list);
        // Loading is asynchronous, so each round sleeps on the test thread and then drains the
        // main looper to run posted UI updates. It tries at most 200 rounds of 50 ms, about 10
        // seconds, and stops early once the text shows.
        for (int i = 0; i < 200 && !shows(page, "Sunrise over the bay"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(page, "Sunrise over the bay"));
    }
}
