/*
 * Boots the app as a launcher would: start() asks the package manager for the launch intent,
 * checks that it targets the main activity and builds that activity from it. Each test gets a
 * local cloud server whose address goes into the "zone.server" property. Tests drive tabs, drawer
 * rows, event-bus messages and incoming intents, then read back started activities, shown dialogs
 * and requests the server recorded. Where start-up must run with no camera, the static camera
 * field is cleared by reflection.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UploadParamModel;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.ui.fragment.home.HomeFragmentV3;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The app starts through AppInit into SMainActivity: tabs and drawer lock, tourist registration, server-status dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SMainActivityTest {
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
     * Up to 200 rounds of 50 ms, idling the main looper each round; it returns quietly on timeout,
     * so assertions follow.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SMainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry stops pointing at this activity.
        assertEquals(SMainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SMainActivity.class, launch).setup().get();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() throws Exception {
        // Robolectric builds the Application class the manifest names, so start-up runs through
        // AppInit.
        assertTrue(app instanceof AppInit);
        SMainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Tab indexes used below: 0 home, 1 album, 4 personal.
        assertEquals(5, tabs.getTabCount());
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(home instanceof HomeFragmentV3);
        DrawerLayout drawer = activity.findViewById(R.id.dl_left_menu);
        // On the home tab the end drawer is locked closed; moving to the personal tab unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.END));

        tabs.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment personal = activity.getSupportFragmentManager().findFragmentByTag("PersonalFragment");
        assertTrue(personal != null && personal.isVisible());
        // Tabs are switched by showing and hiding fragments: home stays attached, only hidden.
        assertTrue(home.isHidden());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));
        // the drawer's FAQ row opens the FAQ screen
        activity.findViewById(R.id.main_menu_faq).performClick();
        assertEquals(FAQActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertTrue(personal.isHidden());
        // nobody signed in: the device registers as a tourist
        await(() -> !CloudFixture.sent(server, "facilities").isEmpty());
        // Reads the FacilityType field of the first facilities request the server recorded.
        assertEquals("2", CloudFixture.sent(server, "facilities").get(0).get("FacilityType"));

        tabs.getTabAt(1).select();   // the album, without storage permission, asks for it in the app
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the latest alert dialog for the in-app permission prompt text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(activity.getString(R.string.enable_permissions)));   // the prompt names its Allow button
    }

    /** The drawer's shop row opens the shop's web address (the China store inside China). */
    @Test
    public void shopRowOpensShop() {
        SMainActivity activity = start();
        activity.findViewById(R.id.main_menu_shop).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example", shop.getDataString());
        Locale locale = Locale.getDefault();
        // The locale is switched only around the second click and restored in finally, so a
        // failure cannot leave China as the default for later tests.
        Locale.setDefault(Locale.CHINA);
        try {
            activity.findViewById(R.id.main_menu_shop).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        // The China address is chosen at click time from the default locale.
        assertEquals("https://store-cn.example/index.htm", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** While the cloud is under maintenance, start-up shows the maintenance notice. */
    @Test
    public void maintenanceShowsNotice() throws Exception {
        server.setMaintenance(true);
        // no camera joined: an earlier test's camera (kept in a static) would make start-up skip the check
        Field camera = JFCamera.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        camera.set(null, null);
        start();
        String notice = app.getString(R.string.updating_tips);
        // Matches any shown dialog still on screen whose standard message view holds the notice;
        // the instanceof check also rejects a null view, so dialogs without one are skipped.
        BooleanSupplier shown = () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) instanceof TextView
                && notice.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText()));
        await(shown);
        assertTrue(shown.getAsBoolean());
    }

    /** Two uploads at once: the first to finish leaves the other's progress row showing. */
    @Test
    public void finishedUploadKeepsOtherProgressShown() {
        SMainActivity activity = start();
        UploadParamModel first = new UploadParamModel();
        // Both uploads are announced before either finishes, each with its own model object; the
        // finish event below names only the first.
        for (UploadParamModel upload : new UploadParamModel[]{first, new UploadParamModel()}) {
            EventModel started = new EventModel(null, 103);
            started.setObj(upload);
            started.send();
        }
        EventModel done = new EventModel(null, 104);
        done.setObj(first);
        done.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress list stays visible because the second upload is still running.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    /** A link from outside opens its event's page in the browser only when the page is a web address. */
    @Test
    public void eventLinkOpensOnlyWebPages() {
        SMainActivity activity = start();
        // Clears activities started during start-up so the null check below sees only what
        // onNewIntent starts.
        shadowOf(activity).clearNextStartedActivities();
        // A file address must start nothing.
        activity.onNewIntent(eventLink("file:///sdcard/Download/summer.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onNewIntent(eventLink("https://events.example/summer"));
        // The web address is passed on in the "param_url" extra.
        assertEquals("https://events.example/summer", shadowOf(activity).getNextStartedActivity().getStringExtra("param_url"));
    }

    private static Intent eventLink(String page) {
        String params = "{\"type\":1,\"browserurl\":\"" + page + "\",\"activityId\":7}";
        return new Intent(Intent.ACTION_VIEW, Uri.parse("zone://event?params="
                + Uri.encode(Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))));
    }
}
