package org.prirelio.sjcam.zone.stub;

import com.dalrivio.helper.ServiceHelper;

/**
 * Test-side start of the editor resource stand-in, as the start command (AppStart) starts it: call {@link #start()}
 * from {@code @BeforeClass}, before the app is made, so that AppInit reads the stand-in's address, and {@link #stop()}
 * from {@code @AfterClass}.
 */
public final class EditorResourceFixture {
    private static EditorResourceServer server;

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
