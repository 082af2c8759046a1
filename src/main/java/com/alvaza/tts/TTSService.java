/*
 * Turns an SSML request into an audio file through a websocket to the speech service, one request
 * at a time per instance. sendText claims the shared running flag under the instance lock and
 * opens a socket whose Session listener carries the request. Session sends the two setup messages
 * on open, collects audio bytes and word boundaries as frames arrive, and on turn.end or any error
 * ends exactly once, clearing running through finish and posting the result to the main thread.
 * The client, the output path and the main-thread Handler are shared by every request of the
 * instance.
 */
package com.alvaza.tts;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.tts.constant.Error;
import com.alvaza.tts.model.SSML;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.Buffer;
import okio.ByteString;

/**
 * Text-to-speech over the speech service's websocket: one request at a time per service. The
 * request goes out as a "speech.config" and an "ssml" message; audio arrives in binary frames
 * ("Path:audio"), word boundaries in "audio.metadata" frames, and "turn.end" ends it. The audio is
 * written to the output path. Callbacks run on the main thread.
 */
public class TTSService {
    private static final String TAG = "TTSService";
    /** The speech service's websocket address; the setting "zone.tts.url" names another. */
    private static final String ENDPOINT =
            "wss://speech.platform.bing.com/consumer/speech/synthesize/readaloud/edge/v1";

    /**
     * Every request of this instance writes its audio here; it is handed to Util.writeAudio as set
     * on the builder.
     */
    private final String outPath;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by sendText and cleared only by finish, so at most one Session of this service is live;
     * it is read and written under the instance lock.
     */
    private boolean running;

    private TTSService(Builder builder) {
        outPath = builder.outPath;
        // One client per service; the builder's timeout bounds both connecting and each read, so a
        // silent server ends in onFailure after that many seconds (30 unless set).
        client = new OkHttpClient.Builder()
                .readTimeout(builder.timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(builder.timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Speaks the request into the output path.
     *
     * @param shortName the voice's name, handed back with onSuccess
     */
    public synchronized void sendText(SSML ssml, Callback callback, String shortName) {
        // A second call while a request runs does not queue: it gets Error.waiting on the main
        // thread, and the running request goes on.
        if (running) {
            post(() -> callback.onFailed(Error.waiting, "a request is running"));
            return;
        }
        // Checked before running is set, so a rejected request leaves the service free; null or
        // empty text fails with Error.send.
        if (ssml == null || TextUtils.isEmpty(ssml.getSynthesisText())) {
            post(() -> callback.onFailed(Error.send, "no text"));
            return;
        }
        running = true;
        // A fresh 32-hex-digit id per request: the UUID without its dashes.
        String connectionId = UUID.randomUUID().toString().replace("-", "");
        // The query joiner depends on the address: with no '?' the URL becomes
        // endpoint?ConnectionId=id, and with one already present it becomes
        // endpoint&ConnectionId=id.
        String endpoint = System.getProperty("zone.tts.url", ENDPOINT);
        Request request = new Request.Builder()
                .url(endpoint + (endpoint.contains("?") ? "&" : "?") + "ConnectionId=" + connectionId)
                .build();
        // Returns at once; all further work happens in Session's callbacks on OkHttp's threads,
        // which must end in complete or fail to clear running.
        client.newWebSocket(request, new Session(ssml, callback, shortName));
    }

    private void finish() {
        // Locks the service itself, the same lock as sendText, because Session calls this from a
        // socket thread.
        synchronized (this) {
            running = false;
        }
    }

    private void post(Runnable r) {
        // Every callback goes through here, so the app's Callback only runs on the main looper,
        // after the posting method has returned.
        mainHandler.post(r);
    }

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.US keeps day and
     * month names in English, and the zone is fixed to UTC to match the literal offset text.
     */
    private static String timestamp() {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss 'GMT+0000 (Coordinated Universal Time)'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** The header of a service message: the lines before the first empty line. */
    private static String headerValue(String header, String name) {
        // Header lines end in CRLF; the first line whose name before the first colon matches,
        // ignoring case and spaces, wins, so 'Path: audio' gives 'audio'. A line starting with ':'
        // or having no colon is skipped, and no match gives null.
        for (String line : header.split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) {
                return line.substring(i + 1).trim();
            }
        }
        return null;
    }

    private class Session extends WebSocketListener {
        private final SSML ssml;
        private final Callback callback;
        private final String shortName;
        /**
         * The audio of all binary frames in arrival order; complete drains it once.
         */
        private final Buffer audio = new Buffer();
        private final List<TextNode> words = new ArrayList<>();
        /**
         * Set by whichever of complete or fail runs first, so the result is told exactly once;
         * onClosed after a normal close sees it set and stays quiet.
         */
        private boolean done;

        Session(SSML ssml, Callback callback, String shortName) {
            this.ssml = ssml;
            this.callback = callback;
            this.shortName = shortName;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            String requestId = UUID.randomUUID().toString().replace("-", "");
            // The config message is sent before the ssml message; its JSON carries the
            // word-boundary flag as the string true or false and the output format chosen in the
            // SSML.
            String config = "X-Timestamp:" + timestamp() + "\r\n"
                    + "Content-Type:application/json; charset=utf-8\r\n"
                    + "Path:speech.config\r\n\r\n"
                    + "{\"context\":{\"synthesis\":{\"audio\":{\"metadataoptions\":{"
                    + "\"sentenceBoundaryEnabled\":\"false\",\"wordBoundaryEnabled\":\""
                    + ssml.isWordBoundaryEnabled() + "\"},\"outputFormat\":\"" + ssml.getOutputFormat() + "\"}}}}";
            String request = "X-RequestId:" + requestId + "\r\n"
                    + "Content-Type:application/ssml+xml\r\n"
                    + "X-Timestamp:" + timestamp() + "Z\r\n"
                    + "Path:ssml\r\n\r\n"
                    + ssml.toXml();
            // send returns false when the socket is closing or its queue is full; the || skips the
            // ssml message if the config message was refused.
            if (!webSocket.send(config) || !webSocket.send(request)) {
                fail(webSocket, Error.send, "send failed");
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Text frames are a CRLF header, a blank line, then the body: for
            // "Path:turn.end\r\n\r\n{}" the header is "Path:turn.end" and the body "{}". Without a
            // blank line the whole frame is header and the body is empty.
            int split = text.indexOf("\r\n\r\n");
            String header = split >= 0 ? text.substring(0, split) : text;
            String body = split >= 0 ? text.substring(split + 4) : "";
            String path = headerValue(header, "Path");
            // Frames with any other path are ignored.
            if ("audio.metadata".equals(path)) {
                readWords(body);
            } else if ("turn.end".equals(path)) {
                complete(webSocket);
            }
        }

        /**
         * Binary frames: 2 bytes of header length (big endian), the header, then audio.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (bytes.size() < 2) {
                return;
            }
            // Unsigned big-endian length: bytes 0x00 0x66 give 102, so the header is bytes 2 to
            // 103 and the audio starts at 104.
            int headerLength = ((bytes.getByte(0) & 0xff) << 8) | (bytes.getByte(1) & 0xff);
            // A frame shorter than its stated header is dropped rather than read past its end.
            if (2 + headerLength > bytes.size()) {
                return;
            }
            String header = bytes.substring(2, 2 + headerLength).utf8();
            // Only frames whose header path is audio add to the buffer; everything after the
            // header is appended as is, even when empty.
            if ("audio".equals(headerValue(header, "Path"))) {
                audio.write(bytes.substring(2 + headerLength));
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // No socket is passed because OkHttp has already failed it; fail's done guard drops
            // this if a result was already given.
            fail(null, Error.net, t.getMessage() != null ? t.getMessage() : t.toString());
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // complete sets done before closing with code 1000, so only a close that comes before
            // turn.end reports Error.net.
            if (!done) {
                fail(null, Error.net, "closed: " + code + " " + reason);
            }
        }

        /**
         * Each WordBoundary entry adds one TextNode; a missing text object gives an empty word,
         * and a missing Offset or Duration gives 0. A malformed entry stops the loop, but the
         * words already added stay.
         */
        private void readWords(String body) {
            try {
                JSONArray metadata = new JSONObject(body).optJSONArray("Metadata");
                if (metadata == null) {
                    return;
                }
                for (int i = 0; i < metadata.length(); i++) {
                    JSONObject item = metadata.getJSONObject(i);
                    if (!"WordBoundary".equals(item.optString("Type"))) {
                        continue;
                    }
                    JSONObject data = item.getJSONObject("Data");
                    JSONObject text = data.optJSONObject("text");
                    words.add(new TextNode(text != null ? text.optString("Text") : "",
                            data.optLong("Offset"), data.optLong("Duration")));
                }
            } catch (Exception e) {
                Log.w(TAG, "metadata: " + e.getMessage());
            }
        }

        private void complete(WebSocket webSocket) {
            if (done) {
                return;
            }
            done = true;
            // The socket is closed before the file is written, and running is cleared next, so the
            // service can take another request during the write.
            webSocket.close(1000, null);
            finish();
            // readByteString drains the buffer; a null path from writeAudio is reported as
            // Error.createFile, with no onText.
            String path = Util.writeAudio(audio.readByteString(), outPath);
            if (path == null) {
                post(() -> callback.onFailed(Error.createFile, "no audio written to " + outPath));
                return;
            }
            // Copied so the posted runnable sees the words as they were at turn.end.
            final List<TextNode> nodes = new ArrayList<>(words);
            // The locale comes from the voice, or is null when the request had none.
            final String locale = ssml.getVoice() != null ? ssml.getVoice().getLocale() : null;
            post(() -> {
                // onText comes only when word boundaries were asked for, and always before
                // onSuccess in the same main-thread task.
                if (ssml.isWordBoundaryEnabled()) {
                    callback.onText(nodes, locale);
                }
                callback.onSuccess(path, shortName);
            });
        }

        private void fail(WebSocket webSocket, Error error, String message) {
            if (done) {
                return;
            }
            done = true;
            // cancel drops the socket at once without a closing handshake; the calls from
            // onFailure and onClosed pass null because that socket is already finished.
            if (webSocket != null) {
                webSocket.cancel();
            }
            finish();
            post(() -> callback.onFailed(error, message));
        }
    }

    public static class Builder {
        private String outPath;
        /**
         * Used for both the connect and the read timeout of the client.
         */
        private long timeoutSeconds = 30;

        /** The audio file to write. */
        public Builder outPath(String path) {
            outPath = path;
            return this;
        }

        public Builder timeout(long seconds) {
            timeoutSeconds = seconds;
            return this;
        }

        public TTSService build() {
            return new TTSService(this);
        }
    }
}
