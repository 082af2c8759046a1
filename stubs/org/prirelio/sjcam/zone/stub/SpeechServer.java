// Stand-in for the editor's online speech synthesis (com.alvaza.tts.TTSService: a websocket, by default the speech
// service's own, unless zone.tts.url names another), which can't be had here: a websocket server on 127.0.0.1. For each
// "ssml" message it answers audio (MP3 silence, in binary "Path:audio" frames) whose length follows the text spoken
// (0.75 s, and 70 ms a character, 250 ms a CJK one), word boundaries spread over that length ("audio.metadata", when the
// "speech.config" asks for them), then "turn.end". An SSML without a voice name is refused (close 1007).
package org.prirelio.sjcam.zone.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@code new SpeechServer().start(0)}; {@link #pointAppHere()} sets {@code zone.tts.url} to its websocket address.
 * It listens on a socket of its own, not on HttpStandIn's server: the JDK's HTTP server closes an exchange's streams once
 * it has answered 101, so no websocket frame could follow the handshake there.
 */
public class SpeechServer {

    private static final String PATH = "consumer/speech/synthesize/readaloud/edge/v1";
    private static final Pattern VOICE = Pattern.compile("<voice name='([^']*)'>(.*?)</voice>", Pattern.DOTALL);

    private ServerSocket socket;
    private ExecutorService executor;

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (socket == null) {
            socket = new ServerSocket(port, 50, InetAddress.getByName(HttpStandIn.HOST));
            executor = Executors.newCachedThreadPool();
            ServerSocket listening = socket;
            executor.execute(() -> {
                while (!listening.isClosed()) {
                    try {
                        Socket s = listening.accept();
                        executor.execute(() -> serve(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        return getPort();
    }

    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            executor.shutdownNow();
            socket = null;
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public String getUrl() {
        return "ws://" + HttpStandIn.HOST + ":" + getPort() + "/" + PATH;
    }

    /** Points the app at this stand-in (the setting TTSService reads). */
    public void pointAppHere() {
        System.setProperty("zone.tts.url", getUrl());
    }

    /** Seconds of speech for a text: 0.75 s, and 70 ms a character, 250 ms a CJK one (spaces left out). */
    static float seconds(String text) {
        float s = 0.75f;
        for (int c : text.codePoints().toArray()) {
            s += Character.isWhitespace(c) ? 0 : c >= 0x2e80 ? 0.25f : 0.07f;
        }
        return s;
    }

    // ------------------------------------------------------------------ the service

    private void serve(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String key = null;
            for (String line = line(in); !line.isEmpty(); line = line(in)) {
                if (line.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            boolean words = false;
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                len = len == 126 ? in.readUnsignedShort() : len == 127 ? in.readLong() : len;
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    frame(out, 8, payload);
                    return;
                } else if (opcode == 9) {
                    frame(out, 10, payload);
                    continue;
                } else if (opcode == 10) {
                    continue;
                }
                message.write(payload);
                if ((b0 & 0x80) == 0) {
                    continue;
                }
                String text = message.toString(StandardCharsets.UTF_8);
                message.reset();
                if (text.contains("Path:speech.config")) {
                    words = text.contains("\"wordBoundaryEnabled\":\"true\"");
                } else if (text.contains("Path:ssml") && !speak(out, text, words)) {
                    return;
                }
            }
        } catch (Exception e) {
            // the phone went away
        }
    }

    /** Answers one SSML request; false when it was refused (the connection then closes). */
    private static boolean speak(OutputStream out, String request, boolean words) throws IOException {
        String requestId = header(request, "X-RequestId");
        Matcher voice = VOICE.matcher(request);
        if (!voice.find() || voice.group(1).isEmpty()) {
            frame(out, 8, closing(1007, "no voice"));
            return false;
        }
        String text = voice.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'")
                .replace("&quot;", "\"").replace("&amp;", "&");
        float seconds = seconds(text);
        String head = "X-RequestId:" + requestId + "\r\n";
        if (words) {
            List<Object> metadata = new ArrayList<>();
            long ticks = 0, total = (long) ((seconds - 0.75f) * 10_000_000L);
            int letters = Math.max(1, text.replaceAll("\\s", "").length());
            for (String word : text.trim().split("\\s+")) {
                long d = total * word.length() / letters;
                metadata.add(HttpStandIn.m("Type", "WordBoundary", "Data", HttpStandIn.m("Offset", ticks, "Duration", d,
                        "text", HttpStandIn.m("Text", word, "Length", word.length(), "BoundaryType", "WordBoundary"))));
                ticks += d;
            }
            frame(out, 1, (head + "Content-Type:application/json; charset=utf-8\r\nPath:audio.metadata\r\n\r\n"
                    + new String(HttpStandIn.json(HttpStandIn.m("Metadata", metadata)), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8));
        }
        byte[] audio = EditorResourceFiles.mp3Silence(seconds);
        byte[] audioHead = (head + "Content-Type:audio/mpeg\r\nPath:audio\r\n").getBytes(StandardCharsets.UTF_8);
        for (int at = 0; at < audio.length; at += 4096) {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(audioHead.length >> 8);
            f.write(audioHead.length);
            f.write(audioHead);
            f.write(audio, at, Math.min(4096, audio.length - at));
            frame(out, 2, f.toByteArray());
        }
        frame(out, 1, (head + "Content-Type:application/json; charset=utf-8\r\nPath:turn.end\r\n\r\n{}")
                .getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return "";
    }

    private static byte[] closing(int code, String reason) {
        byte[] r = reason.getBytes(StandardCharsets.UTF_8), p = new byte[r.length + 2];
        p[0] = (byte) (code >> 8);
        p[1] = (byte) code;
        System.arraycopy(r, 0, p, 2, r.length);
        return p;
    }

    /** One unmasked frame from the server. */
    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
            f.write(payload.length);
        } else if (payload.length < 65536) {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length);
        } else {
            f.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                f.write((int) ((long) payload.length >> shift));
            }
        }
        f.write(payload);
        out.write(f.toByteArray());
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
