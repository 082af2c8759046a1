/*
 * Robolectric tests of email sign-in against a local CloudServer. Each test logs out first, so the
 * login gate has to open the login screen, and that screen is then built from the intent the gate
 * started. The verification code is read back from the server's record of the last code sent to
 * each address. Asynchronous replies are polled with await before each assertion, and teardown
 * logs out and stops the server so nothing leaks into the next test.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Sign-in/sign-up on LoginActivityNewV2, opened by the app's login gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityNewV2Test {
    private final CloudServer server = new CloudServer();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
        // Logging out here makes the login gate in openFromLoginGate find no user, even if an
        // earlier test left one saved.
        SLocalUser.builder().logout(RuntimeEnvironment.getApplication());
        // Android starts the manifest's providers with the process; Robolectric makes them only on first use
        Robolectric.setupContentProvider(FacebookInitProvider.class, "org.prirelio.sjcam.zone.FacebookInitProvider");
    }

    @After
    public void tearDown() {
        SLocalUser.builder().logout(RuntimeEnvironment.getApplication());
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Polls up to 200 times at 50 ms (about 10 s), draining the main looper so replies reach the
     * screen; it returns quietly on timeout and leaves the failure to the following assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the login screen the way the app does: checkLogin with true returns false for a
     * logged-out user and starts the login screen, which is then built from that intent.
     */
    private LoginActivityNewV2 openFromLoginGate() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(SLocalUser.builder().checkLogin(from, true));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivityNewV2.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivityNewV2.class, started).setup().get();
    }

    @Test
    public void emailCodeSignsUpAndSignsIn() throws Exception {
        LoginActivityNewV2 login = openFromLoginGate();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("ann@example.org");
        login.findViewById(R.id.tv_verty).performClick();
        // The code is sent asynchronously, so wait until the server has recorded one for this
        // address.
        await(() -> server.getLastCode("ann@example.org") != null);
        String code = server.getLastCode("ann@example.org");
        assertNotNull(code);

        ((EditText) login.findViewById(R.id.et_psw_number)).setText(code);
        ((CheckBox) login.findViewById(R.id.agreeCheckBox)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // The screen finishes itself after a successful sign-in; the assertions below then check
        // the saved user.
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(SLocalUser.builder().checkLogin(login));
        assertEquals("ann", SLocalUser.builder().user().getNickname());
        // The saved account id must be the one the server gave this address.
        assertEquals(CloudFixture.accountId(server, "ann@example.org"), SLocalUser.builder().getAccountId());
    }

    @Test
    public void wrongCodeAndThirdPartyButtons() throws Exception {
        LoginActivityNewV2 login = openFromLoginGate();
        ((CheckBox) login.findViewById(R.id.agreeCheckBox)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("bob@example.org");
        login.findViewById(R.id.tv_verty).performClick();
        await(() -> server.getLastCode("bob@example.org") != null);
        // Picks a six-digit code that differs from the one sent, whichever it was, so the sign-in
        // is always rejected.
        String wrong = "000000".equals(server.getLastCode("bob@example.org")) ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_psw_number)).setText(wrong);
        login.findViewById(R.id.tv_login).performClick();
        // The loading dialog is already showing right after the click, before any reply.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is wrong.", ShadowToast.getTextOfLatestToast());
        // Checked after the toast, so the rejection reply has been handled by then.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the rejection closes the loading dialog
        assertFalse(SLocalUser.builder().checkLogin(login));

        // the sign-in platforms are out of reach: Twitter's sign-in fails, Facebook opens its own login screen
        login.findViewById(R.id.iv_twitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.ouathfail), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_facebook).performClick();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Neither platform button may close the login screen.
        assertFalse(login.isFinishing());
    }
}
