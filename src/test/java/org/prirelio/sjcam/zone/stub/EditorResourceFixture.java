package org.prirelio.sjcam.zone.stub;

import com.dalrivio.helper.ServiceHelper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/**
 * Test-side start of the editor resource stand-in, as the start command (AppStart) starts it: a class's
 * {@code @ClassRule public static final TestRule SERVICE = EditorResourceFixture.RULE;} calls {@link #start()} before
 * the app is made, so that AppInit reads the stand-in's address, and {@link #stop()} after the class's tests.
 */
public final class EditorResourceFixture {
    private static EditorResourceServer server;

    public static final TestRule RULE = new ExternalResource() {
        @Override
        protected void before() throws Exception {
            start();
        }

        @Override
        protected void after() {
            stop();
        }
    };

    private EditorResourceFixture() {
    }

    public static EditorResourceServer start() throws Exception {
        server = new EditorResourceServer();
        server.start(0);
        server.pointAppHere();
        ServiceHelper.release();
        return server;
    }

    public static void stop() {
        System.clearProperty("zone.editor.url");
        System.clearProperty("zone.asr.url");
        ServiceHelper.release();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static EditorResourceServer server() {
        return server;
    }

    /** The address of one of the stand-in's files ("music/wave.mp3", "filter/warm.png" ...). */
    public static String file(String key) {
        return server.getBaseUrl() + "files/" + key;
    }

    /** The links the stand-in's link parse was asked for, and the key of the sound it answered each with. */
    public static java.util.Map<String, String> parsed() {
        synchronized (server.store()) {
            return new java.util.LinkedHashMap<>(server.store().parsed);
        }
    }

    /** The bytes of one of the stand-in's files. */
    public static byte[] bytes(String key) {
        synchronized (server.store()) {
            return server.store().files.get(key);
        }
    }
}
