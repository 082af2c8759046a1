/*
 * Covers the two password screens against a local cloud server. ForgotPasswordActivity must make a
 * reset code only for an address that has an account. It reports an unbound address without making
 * a code and rejects a malformed one. SChangePasswordActivity must refuse a wrong old password and
 * leave the stored hash unchanged. With the right old password it must store the new hash, sign
 * the local user out and start the login screen with the email passed along. tearDown signs out
 * locally so a login from one test does not carry into the next.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Forgot password sends a reset code; change password stores the new one and signs out. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Local sign-out comes first, whatever state the test ended in, before the server goes
        // away.
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Polls up to 200 rounds of 50 ms, about 10 seconds, running the main looper's due tasks each
     * round. It returns quietly on time-out, so the caller's assertion reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clears the toast record first, so the wait ends on the toast this send produces and not on
     * one from an earlier send. Returns that toast's text, or null if none came in time.
     */
    private String send(ForgotPasswordActivity screen, String email) throws InterruptedException {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        screen.findViewById(R.id.btn_send).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetCodeGoesOnlyToRegisteredEmail() throws Exception {
        CloudFixture.account(server, "ann@example.org", "secret99");
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(app, ForgotPasswordActivity.class)).setup().get();

        assertEquals(app.getString(R.string.sendemailsuccess), send(screen, "ann@example.org"));
        // A code recorded on the server for the address shows that a reset was issued to it.
        assertNotNull(server.getLastCode("ann@example.org"));
        assertEquals(app.getString(R.string.email_not_bind), send(screen, "nobody@example.org"));
        assertNull(server.getLastCode("nobody@example.org"));
        // A malformed address must be turned down with the email-format warning.
        assertEquals(app.getString(R.string.myinfo_tip_emaiIsError), send(screen, "not-an-email"));
    }

    @Test
    public void changePasswordStoresNewOneAndSignsOut() throws Exception {
        CloudFixture.account(server, "ann@example.org", "secret99");
        // Signs in locally with the server's sign-in answer for the account, parsed as the app's
        // login model, and puts the email on the local user.
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).user().setEmail("ann@example.org");
        SChangePasswordActivity screen = Robolectric.buildActivity(SChangePasswordActivity.class,
                new Intent(app, SChangePasswordActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_source_password)).setText("wrong-old");
        ((EditText) screen.findViewById(R.id.et_password)).setText("newpass12");
        ((EditText) screen.findViewById(R.id.et_confrim_password)).setText("newpass12");
        screen.onMenuItemClick(new RoboMenuItem(R.id.menu_schange_save));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.source_password_error), ShadowToast.getTextOfLatestToast());
        // A refused change must leave the stored hash still matching the old password.
        assertTrue(CloudFixture.passwordIs(server, "ann@example.org", "secret99"));

        ((EditText) screen.findViewById(R.id.et_source_password)).setText("secret99");
        screen.onMenuItemClick(new RoboMenuItem(R.id.menu_schange_save));
        // A successful change finishes the screen, so the wait ends on that and not on a toast.
        await(screen::isFinishing);
        assertTrue(CloudFixture.passwordIs(server, "ann@example.org", "newpass12"));
        assertFalse(SLocalUser.builder().checkLogin(app));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen receives the account's email under "un".
        assertEquals("ann@example.org", next.getStringExtra("un"));
    }
}
