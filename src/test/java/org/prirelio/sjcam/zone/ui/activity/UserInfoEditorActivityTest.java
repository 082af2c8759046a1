package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.presenter.SGetUserInfoByIdPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

/** A4: from the profile editor the nickname is changed at the cloud, and logout ends the session here and there. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditorActivityTest {
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        // what the Facebook SDK's init provider does at app start on a device (not in this manifest)
        com.facebook.FacebookSdk.setApplicationId("0");
        com.facebook.FacebookSdk.setClientToken("0");
        com.facebook.FacebookSdk.sdkInitialize(app);
    }

    @After
    public void tearDown() {
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void changesNicknameThenLogsOut() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoEditorActivity.open(from, SGetUserInfoByIdPresenter.getBgSampleRid());
        UserInfoEditorActivity editor = Robolectric.buildActivity(UserInfoEditorActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        editor.findViewById(R.id.ps_nickname).performClick();   // the row opens the nickname screen
        Intent toNickname = shadowOf(editor).getNextStartedActivity();
        assertEquals(SChangeNickNameActivity.class.getName(), toNickname.getComponent().getClassName());
        SChangeNickNameActivity nickname = Robolectric.buildActivity(SChangeNickNameActivity.class, toNickname)
                .setup().get();
        assertEquals("ann", ((EditText) nickname.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("Annie");
        nickname.onMenuItemClick(new RoboMenuItem(R.id.menu_schange_save));
        await(nickname::isFinishing);
        int me = SLocalUser.builder().getAccountId();
        assertEquals("Annie", CloudFixture.user(server, me, "nickname"));

        String token = SLocalUser.builder().getToken();
        editor.findViewById(R.id.btn_logout).performClick();
        await(editor::isFinishing);
        assertTrue(editor.isFinishing());
        assertFalse(SLocalUser.builder().checkLogin(app));
        assertFalse(CloudFixture.signedIn(server, token));
    }
}
