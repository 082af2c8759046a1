/*
 * Runs SLoginPresenter and SRegisterPresenter against a local CloudServer set up fresh for each
 * test. The login helper fills one shared result slot with whichever callback fires. The outcome's
 * type tells which one: a model for success, an int code, or a message string. The code test must
 * run its steps in order: request an e-mailed code, read it from the server, try a wrong code,
 * then sign up with the right one. After that, a second account is created directly on the server
 * for the password checks.
 */
package org.prirelio.sjcam.zone.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoginPresenterView;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login screen's presenters: an e-mailed code signs a new account up and in, a wrong code is refused
 * with the cloud's message, and a password signs in through the salted hash.
 */
@RunWith(RobolectricTestRunner.class)
public class SLoginPresenterTest {
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every login call. login clears it first, so a stale result never ends the wait.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Logs out before stopping the server, so that a user saved by a test does not carry over
        // into the next one.
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * With code true, the secret is sent as a verification code through the four-argument login.
     * With code false, the secret is sent as a password through the two-argument login.
     */
    private Object login(String user, String secret, boolean code) throws InterruptedException {
        result[0] = null;
        ISLoginPresenterView view = new ISLoginPresenterView() {
            public void onLoginSuccess(AutohorLoginModel model) { result[0] = model; }
            public void onLoginFail(int errorCode) { result[0] = errorCode; }
            public void onLoginFail(int requestId, String message) { result[0] = message; }
        };
        if (code) {
            new SLoginPresenter(view).login(user, secret, "", true);
        } else {
            new SLoginPresenter(view).login(user, secret);
        }
        // Waits up to 200 × 50 ms = 10 s, idling the main looper so the view callbacks posted to
        // it run.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void codeSignsUpAndPasswordSignsIn() throws Exception {
        ISBasePresenterView none = new ISBasePresenterView() {
            public void onSuccess() { }
            public void onFail(int code) { }
        };
        new SRegisterPresenter(app, none).sendEmail3("ann@example.org", "US");
        // Polls the server until it has issued a code for the address, which shows the request
        // reached it.
        for (int i = 0; i < 200 && server.getLastCode("ann@example.org") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String code = server.getLastCode("ann@example.org");
        // The wrong code is chosen so it can never equal the real one: if the server sent
        // "000000", "111111" is used instead.
        String wrong = "000000".equals(code) ? "111111" : "000000";
        assertEquals("The verification code is wrong.", login("ann@example.org", wrong, true));

        AutohorLoginModel signedUp = (AutohorLoginModel) login("ann@example.org", code, true);
        assertEquals(String.valueOf(CloudFixture.accountId(server, "ann@example.org")), signedUp.id);
        // Saves the model and then refreshes from storage, so the nickname check covers what was
        // persisted, not only what is in memory.
        SLocalUser.builder().login(signedUp).save(app);          // as the login screen keeps it
        SLocalUser.builder().refresh(app);
        assertEquals("ann", SLocalUser.builder().user().getNickname());

        // Creates an account with a password directly on the server, bypassing the app, and
        // returns its id.
        int bob = CloudFixture.account(server, "bob@example.org", "secret99");
        assertEquals(String.valueOf(bob), ((AutohorLoginModel) login("bob@example.org", "secret99", false)).id);
        assertEquals("The user name or password is incorrect.", login("bob@example.org", "secret00", false));
    }

    @Test
    public void unreachableCloudFailsTheLogin() throws Exception {
        // With the server stopped, the login gets no answer and fails with the int code 49 rather
        // than a message.
        server.stop();                                            // no answer at all, as with no network
        assertEquals(49, login("ann@example.org", "123456", true));
    }
}
