/*
 * Each test starts a local CloudServer, points "zone.server" at it, and saves ann's signed-in
 * session before any editor is built. The avatar test follows the picture's path: the album pick
 * result goes back to the editor, the editor starts uCrop, and uCrop's result goes back to the
 * editor, which uploads it. Robolectric starts no real activities, so every result is handed back
 * by hand with receiveResult, under the intent that asked for it. The nickname test saves through
 * SChangeNickNameActivity and then logs out. The editor shows the saved session's user, so "ann"
 * is what the nickname screen starts with. tearDown logs out and clears the property.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.AppStart;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.presenter.SGetUserInfoByIdPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChooseAvatarDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * From the profile editor the nickname is changed at the cloud, and logout ends the session here and there;
 * a picture chosen for the avatar is cropped by uCrop and uploaded as the account's avatar.
 */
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
        AppStart.createProviders();   // the Facebook SDK's init provider, which logout asks
    }

    @After
    public void tearDown() {
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, and returns without failing when time runs
     * out, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // uCrop crops with the picture's matrix and pixels
    public void chosenPictureIsCroppedAndUploadedAsAvatar() throws Exception {
        // The picture is 120 by 90, not square, so an output with equal sides shows that the 1:1
        // crop was applied.
        File picture = new File(app.getCacheDir(), "album.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UserInfoEditorActivity editor = Robolectric.buildActivity(UserInfoEditorActivity.class,
                new Intent(app, UserInfoEditorActivity.class)).setup().get();

        editor.findViewById(R.id.bi_avatar).performClick();        // the avatar opens the choice sheet
        // Idling lets the sheet's fragment transaction commit, so getFragments finds it.
        shadowOf(Looper.getMainLooper()).idle();
        SChooseAvatarDialog sheet = (SChooseAvatarDialog) editor.getSupportFragmentManager().getFragments().get(0);
        sheet.requireDialog().findViewById(R.id.tv_album).performClick();
        // The album row starts a GET_CONTENT request for a result; the reply carries the picture's
        // file uri as its data.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent toCrop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), toCrop.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop).setup().get();
        await(() -> crop.findViewById(com.yalantis.ucrop.R.id.ucrop).getAlpha() == 1f);   // the picture is loaded
        // The crop menu item makes uCrop write the cropped file and finish with RESULT_OK and the
        // output uri.
        crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap square = BitmapFactory.decodeFile(UCrop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        assertEquals(square.getWidth(), square.getHeight());   // cropped 1:1, as the editor asks
        // The crop result goes back under toCrop, the intent the editor started, and this is what
        // starts the upload.
        shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        int me = SLocalUser.builder().getAccountId();
        // The account's avatar field reads "" until the upload lands, then holds the stored file's
        // name.
        await(() -> !"".equals(CloudFixture.user(server, me, "avatar")));
        assertTrue(((String) CloudFixture.user(server, me, "avatar")).endsWith(".jpg"));
    }

    @Test
    public void changesNicknameThenLogsOut() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor is built from the intent that open started, with the background sample rid it
        // carries.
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
        // The save item sends the new nickname to the cloud, and the screen finishes once that is
        // done.
        nickname.onMenuItemClick(new RoboMenuItem(R.id.menu_schange_save));
        await(nickname::isFinishing);
        int me = SLocalUser.builder().getAccountId();
        assertEquals("Annie", CloudFixture.user(server, me, "nickname"));

        // The token is kept before logout, which clears the local session, so the cloud can be
        // asked whether that same session ended.
        String token = SLocalUser.builder().getToken();
        editor.findViewById(R.id.btn_logout).performClick();
        await(editor::isFinishing);
        assertTrue(editor.isFinishing());
        assertFalse(SLocalUser.builder().checkLogin(app));
        assertFalse(CloudFixture.signedIn(server, token));
    }

    /** Leaving the album without a picture opens no crop screen. */
    @Test
    public void cancelledAlbumOpensNoCrop() {
        UserInfoEditorActivity editor = Robolectric.buildActivity(UserInfoEditorActivity.class,
                new Intent(app, UserInfoEditorActivity.class)).setup().get();
        editor.findViewById(R.id.bi_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SChooseAvatarDialog sheet = (SChooseAvatarDialog) editor.getSupportFragmentManager().getFragments().get(0);
        sheet.requireDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A cancelled pick carries no data.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // The editor starts no crop when the pick is cancelled.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }
}
