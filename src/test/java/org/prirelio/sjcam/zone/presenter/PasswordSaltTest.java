/*
 * Exercises sign-up and salt lookup against a local CloudServer. setUp registers a URL convertor
 * on the SNetWorkProtocol singleton, so that the relative "api/..." paths used by SNetWorkRequest
 * and PasswordSalt reach that server. Replies arrive through callbacks off the test thread. Each
 * callback fills a one-slot array that await polls, so calls must finish in order: the salt lookup
 * depends on the account the registration created.
 */
package org.prirelio.sjcam.zone.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A signed sign-up reaches the cloud, and sign-in then gets the account's salt back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordSaltTest {

    private final CloudServer server = new CloudServer();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
        // As AppInit does: relative "api/..." paths go to the cloud named by "zone.server".
        SNetWorkProtocol.initSNetWorkProtocol(RuntimeEnvironment.getApplication());
        // Absolute URLs pass through unchanged. The property is read on every conversion, not once
        // here.
        SNetWorkProtocol.getSNetWorkProtocol().addUrlFormatConvertor(url ->
                url.startsWith("http") ? url : System.getProperty("zone.server") + url);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Waits up to 200 × 50 ms = 10 s for the slot to fill, idling the main looper each pass. On
     * timeout it returns quietly, and the following assertion reports the failure.
     */
    private static void await(Object[] box) throws InterruptedException {
        for (int i = 0; i < 200 && box[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signUpThenSaltOfAccount() throws Exception {
        Object[] registered = new Object[1];
        // Success stores "ok". The error listener stores the error object instead, so a failed
        // registration shows up in the assertion message.
        new SNetWorkRequest<String>(new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
                registered[0] = "ok";
            }
        }, error -> registered[0] = error).url("api/account/register").post()
                .addParam("email", "ann@example.org").addParam("password", "h1").addParam("confirmpassword", "h1")
                .addParam("passwordsalt", "c2FsdA==").send();
        await(registered);
        assertEquals("ok", registered[0]);

        Object[] salt = new Object[1];
        // A null salt is mapped to "none" because a null slot means "no answer yet", and await
        // would otherwise wait out its full 10 s.
        PasswordSalt.getSalt("ann@example.org", "pw", "password", s -> salt[0] = s == null ? "none" : s);
        await(salt);
        assertEquals("c2FsdA==", salt[0]);

        Object[] unknown = new Object[1];
        // An address that was never registered gets a null salt.
        PasswordSalt.getSalt("bob@example.org", "pw", "password", s -> unknown[0] = s == null ? "none" : s);
        await(unknown);
        assertEquals("none", unknown[0]);
    }
}
