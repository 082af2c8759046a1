/*
 * Each test starts a local CloudServer on a free port and points the app at it through the
 * "zone.server" property, then signs ann in and saves her session before driving the screens. The
 * test gives bob an account and one post, opens his home from a plain activity, and checks the
 * fields the home fills in once the cloud answers. It then uses the home's menu to follow bob and
 * to unfollow him, checking the cloud's record after each step. tearDown logs out and clears the
 * property, so the next test starts with no session and no server.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Another user's home shows the account from the cloud; its menu follows and unfollows the user. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityNewTest {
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
     * Sleeps first so the app's background threads can answer, then runs what they posted to the
     * main looper. It gives up after 200 rounds of 50 ms, about 10 seconds, without failing, so
     * each call is followed by its own assert.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsUserThenFollows() throws Exception {
        // One post for bob is what makes his home's count read "1".
        int bob = CloudFixture.account(server, "bob@example.org", "secret99");
        CloudFixture.post(server, bob, "mountain");
        // The cloud's sign-in answer is parsed into AutohorLoginModel and saved as the local
        // session, so ann is the one who follows.
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = SLocalUser.builder().getAccountId();

        // open only starts an intent; the shadow captures it, and the home is built from that
        // intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SUserHomeActivity.open(from, bob, "bob", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        UserHomeActivityNew home = Robolectric.buildActivity(UserHomeActivityNew.class, intent).setup().get();
        TextView count = home.findViewById(R.id.tv_count);
        await(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());
        assertEquals("bob", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
        // Bob has no signature, so the description shows the no_signatrue string.
        assertEquals(app.getString(R.string.no_signatrue), ((TextView) home.findViewById(R.id.tv_desc)).getText().toString());

        home.onMenuItemClick(new RoboMenuItem(R.id.menu_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_follow).performClick();
        await(() -> SLocalUser.builder().user().getFocus() == 1);   // the app counts the follow when the answer comes
        assertTrue(CloudFixture.follows(server, ann, bob));

        // from the menu again: unfollowing asks first
        home.onMenuItemClick(new RoboMenuItem(R.id.menu_more));
        // With bob already followed, the same row unfollows, and the latest dialog is then the
        // confirmation, whose tv_confirm sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> !CloudFixture.follows(server, ann, bob));
        assertFalse(CloudFixture.follows(server, ann, bob));
    }
}
