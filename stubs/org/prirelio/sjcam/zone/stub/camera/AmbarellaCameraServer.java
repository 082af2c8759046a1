// Stand-in for the Ambarella camera (a device): answers AmbProtocol's TCP JSON commands ({msg_id,token,type,param} on the
// command port, the camera's 7878) with session tokens and notifications (msg_id 7), moves files over the data port
// (the camera's 8787: thumbnails, downloads, firmware uploads) and serves the media pages and files over HTTP,
// keeping mode, recording, settings and files in memory.
package org.prirelio.sjcam.zone.stub.camera;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code new AmbarellaCameraServer().start(0)} starts the web, command and data ports on free ports
 * of 127.0.0.1 ({@link #getCommandPort()} replaces 7878, {@link #getDataPort()} replaces 8787,
 * {@link #getBaseUrl()} replaces "http://192.168.42.1/"). Files live in the card's 100MEDIA folder,
 * by name. The default device is an SJ8 Pro (A12 chip, file list by msg 2049).
 */
public class AmbarellaCameraServer extends CameraHttpServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- state (guarded by this)
    private final Map<String, String> device = new LinkedHashMap<>();
    private int token;
    private String mode = "normal_record";
    private boolean recording;
    private long recordStartMs;
    private int battery = 80;
    private boolean charging;
    private long totalKb = 32L * 1024 * 1024;
    private final Map<String, String> defaults = new LinkedHashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, List<String>> options = new LinkedHashMap<>();
    private final Map<String, String> wifi = new LinkedHashMap<>();
    private final TreeMap<String, byte[]> files = new TreeMap<>();
    private final List<String> commandLog = new ArrayList<>();
    private String clock;
    private int zoom;
    private int fileCounter;
    private boolean poweredOff;
    private byte[] firmware;
    private boolean firmwareApplied;
    private byte[] pendingOut;              // next bytes the data port sends
    private String pendingOutName;
    private int pendingInSize = -1;         // size of the next upload on the data port
    private String pendingInName;

    private ServerSocket commandServer;
    private ServerSocket dataServer;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public AmbarellaCameraServer() {
        device.put("brand", "SJCAM");   // brand + model make the version the app compares with AmbaCamera.SJCAMSJ8PRO
        device.put("model", "SJ8 PRO");
        device.put("chip", "a12");
        device.put("api_ver", "3.0");
        device.put("firmwareVersion", "V1.3.0");
        option("Video Resolution", "4K30", "4K30", "2.7K60", "1080P60", "1080P30");
        option("Photo Size", "12M", "12M", "8M", "5M");
        option("Loop Recording", "Off", "Off", "On");
        option("File Size", "3 Minutes", "1 Minutes", "3 Minutes", "5 Minutes");
        option("Video Lapse", "1 Seconds", "1 Seconds", "5 Seconds", "1 Minutes");
        option("Exposure", "0", "-2", "-1", "0", "1", "2");
        defaults.putAll(settings);
        wifi.put("wifi_ssid", "SJ8PRO_0001");
        wifi.put("wifi_password", "12345678");
    }

    private void option(String key, String value, String... all) {
        settings.put(key, value);
        options.put(key, Arrays.asList(all));
    }

    /** Starts the web server on httpPort, the command port and the data port (0 = any free port). */
    public synchronized void start(int httpPort, int commandPort, int dataPort) throws IOException {
        super.start(httpPort);
        if (commandServer != null) {
            return;
        }
        commandServer = listen(commandPort, this::serveCommands, "amba-command");
        dataServer = listen(dataPort, this::serveData, "amba-data");
    }

    /** Starts the web server on port and the command and data ports on free ports; returns the web port. */
    @Override
    public synchronized int start(int port) throws IOException {
        start(port, 0, 0);
        return getPort();
    }

    @Override
    public synchronized void stop() {
        super.stop();
        for (Socket s : clients) {
            closeQuietly(s);
        }
        clients.clear();
        closeQuietly(commandServer);
        closeQuietly(dataServer);
        commandServer = null;
        dataServer = null;
    }

    public int getCommandPort() {
        return commandServer.getLocalPort();
    }

    public int getDataPort() {
        return dataServer.getLocalPort();
    }

    /**
     * Sets the system properties that point AmbProtocol/AmbaCamera (and the data-port users) at this stand-in:
     * zone.camera.amba.ip, zone.camera.amba.port, zone.camera.amba.data.port, zone.camera.amba.url. Set them
     * before the driver classes load; the app's fixed address 192.168.42.1 (7878, 8787) stays their default.
     */
    public void pointAppHere() {
        System.setProperty("zone.camera.amba.ip", HOST);
        System.setProperty("zone.camera.amba.port", String.valueOf(getCommandPort()));
        System.setProperty("zone.camera.amba.data.port", String.valueOf(getDataPort()));
        System.setProperty("zone.camera.amba.url", "http://" + HOST + ":" + getPort());
    }

    // ------------------------------------------------------------------ test-side controls

    /** Device info keys of msg 11: brand, model, chip ("a7l" = A7, else A12), api_ver, firmwareVersion. */
    public synchronized void setDevice(String key, String value) {
        device.put(key, value);
    }

    public synchronized void setBattery(int level, boolean onAdapter) {
        battery = level;
        charging = onAdapter;
    }

    public synchronized void addFile(String name, byte[] data) {
        files.put(name, data);
    }

    public synchronized Map<String, byte[]> getFiles() {
        return new TreeMap<>(files);
    }

    public synchronized String getMode() {
        return mode;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized String getSetting(String key) {
        return settings.get(key);
    }

    public synchronized void setOptions(String key, String current, String... all) {
        option(key, current, all);
    }

    public synchronized String getWifi(String key) {
        return wifi.get(key);
    }

    public synchronized String getClock() {
        return clock;
    }

    public synchronized int getToken() {
        return token;
    }

    public synchronized boolean isPoweredOff() {
        return poweredOff;
    }

    public synchronized byte[] getFirmware() {
        return firmware;
    }

    public synchronized boolean isFirmwareApplied() {
        return firmwareApplied;
    }

    /** Every command received, as "msg_id" or "msg_id:type:param". */
    public synchronized List<String> getCommandLog() {
        return new ArrayList<>(commandLog);
    }

    /** Sends a notification {"msg_id":7,"type":type,"param":param} to every connected phone. */
    public void sendNotice(String type, Object param) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_id", 7);
        m.put("type", type);
        m.put("param", param == null ? "" : param);
        broadcast(GSON.toJson(m));
    }

    /** The camera's own shutter in a video mode: starts or stops recording and notifies. */
    public void pressRecord(boolean start) {
        String type;
        synchronized (this) {
            type = setRecording(start);
        }
        sendNotice(type, "");
    }

    // ------------------------------------------------------------------ command port

    private ServerSocket listen(int port, java.util.function.Consumer<Socket> serve, String name) throws IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(HOST, port));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve.accept(s), name + "-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        t.setDaemon(true);
        t.start();
        return server;
    }

    /** Reads JSON objects (split by brace depth, strings respected) and answers each. */
    private void serveCommands(Socket s) {
        clients.add(s);
        try {
            InputStream in = s.getInputStream();
            StringBuilder cur = new StringBuilder();
            int depth = 0;
            boolean inString = false;
            boolean escape = false;
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                for (char ch : new String(buf, 0, n, StandardCharsets.UTF_8).toCharArray()) {
                    if (depth == 0 && ch != '{') {
                        continue;
                    }
                    cur.append(ch);
                    if (escape) {
                        escape = false;
                    } else if (ch == '\\' && inString) {
                        escape = true;
                    } else if (ch == '"') {
                        inString = !inString;
                    } else if (!inString && ch == '{') {
                        depth++;
                    } else if (!inString && ch == '}' && --depth == 0) {
                        answer(s, cur.toString());
                        cur.setLength(0);
                    }
                }
            }
        } catch (IOException ignored) {
        }
        clients.remove(s);
    }

    private void answer(Socket s, String json) {
        JsonObject req;
        try {
            req = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            send(s, reply(0, -9));
            return;
        }
        int id = req.has("msg_id") ? req.get("msg_id").getAsInt() : 0;
        String type = str(req.get("type"));
        String param = str(req.get("param"));
        List<Object[]> notices = new ArrayList<>();
        Map<String, Object> r;
        synchronized (this) {
            commandLog.add(id + (type != null || param != null ? ":" + type + ":" + param : ""));
            int tk = req.has("token") ? req.get("token").getAsInt() : 0;
            if (id != 0x101 && (token == 0 || tk != token)) {
                r = reply(id, -4);
            } else {
                r = command(id, type, param, req, notices);
            }
        }
        send(s, r);
        for (Object[] n : notices) {
            sendNotice((String) n[0], n[1]);
        }
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, Object> reply(int id, int rval) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rval", rval);
        m.put("msg_id", id);
        return m;
    }

    private Map<String, Object> command(int id, String type, String param, JsonObject req, List<Object[]> notices) {
        Map<String, Object> r = reply(id, 0);
        switch (id) {
            case 0x101:                                 // start session → token
                token = 1 + (int) (System.nanoTime() % 9999);
                if (token < 0) {
                    token = -token;
                }
                r.put("param", token);
                return r;
            case 0x102:                                 // stop session
                token = 0;
                return r;
            case 0x0B:                                  // device info
                r.putAll(device);
                return r;
            case 0x01:                                  // get one setting
                r.put("type", type);
                if ("camera_mode".equals(type)) {
                    r.put("param", mode);
                } else if (settings.containsKey(type)) {
                    r.put("param", settings.get(type));
                } else {
                    r.put("rval", -13);
                }
                return r;
            case 0x02:                                  // set
                r.put("type", type);
                if ("camera_mode".equals(type)) {
                    mode = param;
                } else if ("camera_clock".equals(type)) {
                    clock = param;
                } else if ("default_setting".equals(type) || "Default Setting".equals(type)) {
                    settings.clear();
                    settings.putAll(defaults);
                } else if (type != null) {
                    List<String> allowed = options.get(type);
                    if (allowed != null && !allowed.contains(param)) {
                        r.put("rval", -13);
                    } else {
                        settings.put(type, param);
                    }
                }
                return r;
            case 0x03:                                  // every setting (array last: the reply ends with "]}")
            case 2053: {
                List<Map<String, String>> all = new ArrayList<>();
                all.add(Map.of("camera_mode", mode));
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    all.add(Map.of(e.getKey(), e.getValue()));
                }
                r.put("param", all);
                return r;
            }
            case 0x09: {                                // options of one setting
                List<String> opts = options.get(param);
                r.put("param", param);
                r.put("options", opts != null ? opts : settings.containsKey(param) ? List.of(settings.get(param)) : List.of());
                return r;
            }
            case 0x04:                                  // format
                files.clear();
                recording = false;
                return r;
            case 0x05:                                  // free / total space in KB
                r.put("type", type);
                r.put("param", "total".equals(type) ? totalKb : freeKb());
                return r;
            case 0x0D:                                  // battery
                r.put("type", charging ? "adapter" : "battery");
                r.put("param", battery);
                return r;
            case 0x0C:                                  // power off
                poweredOff = true;
                recording = false;
                return r;
            case 0x103:                                 // start RTSP
                r.put("param", "rtsp://" + HOST + "/live");
                return r;
            case 0x104:                                 // stop RTSP (also sent before a setting)
            case 0x105:                                 // data-port client ip
            case 0x503:                                 // cd
            case 2051:                                  // enter / leave media library
            case 2052:
            case 2056:
                return r;
            case 0x201:                                 // start recording
                notices.add(new Object[]{setRecording(true), ""});
                return r;
            case 0x202:                                 // stop recording; on A12 the shutter toggles
                notices.add(new Object[]{setRecording(!recording && !"a7l".equals(device.get("chip"))), ""});
                return r;
            case 0x203:                                 // record time, -1 when idle
                r.put("param", recording ? (int) ((System.currentTimeMillis() - recordStartMs) / 1000) : -1);
                return r;
            case 0x301: {                               // take a photo
                String name = newFile("JPG", tinyJpeg());
                notices.add(new Object[]{"photo_taken", "/tmp/SD0/DCIM/100MEDIA/" + name});
                return r;
            }
            case 0x501: {                               // delete
                if (param == null || files.remove(param.substring(param.lastIndexOf('/') + 1)) == null) {
                    r.put("rval", -26);
                }
                return r;
            }
            case 0x401:                                 // thumbnail → data port
            case 0x505: {                               // get file → data port
                byte[] data = id == 0x401 ? tinyJpeg() : fileFor(param);
                if (data == null) {
                    r.put("rval", -26);
                    return r;
                }
                pendingOut = data;
                pendingOutName = param;
                r.put("type", type);
                r.put("size", data.length);
                r.put("rem_size", data.length);
                r.put("md5sum", md5(data));
                return r;
            }
            case 0x506:                                 // put file ← data port
                pendingInName = param;
                pendingInSize = req.has("size") ? req.get("size").getAsInt() : -1;
                return r;
            case 0x08:                                  // flash the uploaded firmware
                firmwareApplied = firmware != null;
                r.put("rval", firmware != null ? 0 : -1);
                return r;
            case 0x801: {                               // file list: "name,thumb,stream,size"
                List<String> list = new ArrayList<>();
                for (Map.Entry<String, byte[]> e : files.entrySet()) {
                    boolean video = e.getKey().toUpperCase().endsWith("MP4");
                    list.add(e.getKey() + (video ? ",THM,MP4," : ",,,") + e.getValue().length);
                }
                boolean a20 = "A20".equalsIgnoreCase(device.get("model")) || "A30".equalsIgnoreCase(device.get("model"));
                r.put("index", 0);
                r.put("total", a20 ? list.size() : 1);
                r.put("param", list);
                return r;
            }
            case 0x806:                                 // zoom in / out / cancel
                zoom += "zoom_in".equals(param) ? 1 : "zoom_out".equals(param) ? -1 : 0;
                return r;
            case 0x807:                                 // Wi-Fi name / password
                wifi.put(type, param);
                return r;
            case 0x809:                                 // zoom available
                r.put("param", 1);
                return r;
            default:
                r.put("rval", -14);
                return r;
        }
    }

    /** Starts or stops recording (a stop stores a new video) and returns the notice type. */
    private String setRecording(boolean start) {
        boolean a7 = "a7l".equals(device.get("chip"));
        if (start && !recording) {
            recordStartMs = System.currentTimeMillis();
        } else if (!start && recording) {
            newFile("MP4", tinyMp4("ambarella"));
        }
        recording = start;
        if (a7) {
            return start ? "start_video_record" : "video_record_complete";
        }
        String kind = "timelapse_video".equals(mode) ? "timelapse_video" : "slow_video".equals(mode) ? "slow_video"
                : "video_capture".equals(mode) ? "video_capture" : "car_mode".equals(mode) ? "car_mode" : "normal_record";
        return (start ? "start_" : "stop_") + kind;
    }

    private String newFile(String ext, byte[] data) {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + String.format("_%03d.", ++fileCounter) + ext;
        files.put(name, data);
        return name;
    }

    private long freeKb() {
        long used = 0;
        for (byte[] b : files.values()) {
            used += b.length;
        }
        return Math.max(0, totalKb - used / 1024);
    }

    /** A file by the name at the end of a camera path; "X.THM" is the thumbnail of X.MP4. */
    private byte[] fileFor(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data = files.get(name);
        if (data == null && name.toUpperCase().endsWith(".THM")
                && files.containsKey(name.substring(0, name.length() - 3) + "MP4")) {
            data = tinyJpeg();
        }
        return data;
    }

    private void send(Socket s, Map<String, Object> m) {
        send(s, GSON.toJson(m));
    }

    /** One message per write, with a short gap so the phone reads messages one by one. */
    private void send(Socket s, String json) {
        synchronized (s) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(30);
            } catch (IOException e) {
                clients.remove(s);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void broadcast(String json) {
        for (Socket s : clients) {
            send(s, json);
        }
    }

    // ------------------------------------------------------------------ data port

    /** Sends the pending file (then closes), or receives a pending upload; waits up to 20 s for either. */
    private void serveData(Socket s) {
        try {
            byte[] out = null;
            String outName = null;
            int inSize = -1;
            String inName = null;
            for (int i = 0; i < 1000 && out == null && inSize < 0; i++) {
                synchronized (this) {
                    out = pendingOut;
                    outName = pendingOutName;
                    inSize = pendingInSize;
                    inName = pendingInName;
                    pendingOut = null;
                    pendingInSize = -1;
                }
                if (out == null && inSize < 0) {
                    Thread.sleep(20);
                }
            }
            if (out != null) {
                s.getOutputStream().write(out);
                s.getOutputStream().flush();
                s.close();
                sendNotice("get_file_complete", List.of(Map.of("bytes sent", out.length), Map.of("md5sum", md5(out))));
            } else if (inSize >= 0) {
                ByteArrayOutputStream got = new ByteArrayOutputStream();
                InputStream in = s.getInputStream();
                byte[] buf = new byte[8192];
                int n;
                while (got.size() < inSize && (n = in.read(buf, 0, Math.min(buf.length, inSize - got.size()))) > 0) {
                    got.write(buf, 0, n);
                }
                byte[] data = got.toByteArray();
                synchronized (this) {
                    firmware = data;
                }
                s.close();
                sendNotice(data.length == inSize ? "put_file_complete" : "put_file_fail",
                        List.of(Map.of("bytes received", data.length), Map.of("md5sum", md5(data))));
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            closeQuietly(s);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    // ------------------------------------------------------------------ HTTP (media pages and files)

    @Override
    protected synchronized Res handle(Req req) {
        String path = req.path;
        String dir = path.endsWith("/") ? path : path.substring(0, path.lastIndexOf('/') + 1);
        boolean media = dir.equals("/DCIM/100MEDIA/") || dir.equals("/SD/DCIM/100MEDIA/") || dir.equals("/SD/AMBA/100MEDIA/");
        if (media && !path.endsWith("/")) {
            byte[] data = fileFor(path);
            return data == null ? Res.notFound()
                    : new Res(200, path.toUpperCase().endsWith("MP4") ? "video/mp4" : "image/jpeg", data);
        }
        StringBuilder html = new StringBuilder("<html><body><table>\n");
        if (path.equals("/SD/AMBA/")) {
            html.append(row("100MEDIA/", "0", "B"));
        } else if (media) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                String size = sizeText(e.getValue().length);
                int unit = size.length() - (size.endsWith("MB") || size.endsWith("KB") ? 2 : 1);
                html.append(row(e.getKey(), size.substring(0, unit), size.substring(unit)));
            }
        } else {
            return Res.notFound();
        }
        return Res.text(html.append("</table></body></html>\n").toString(), "text/html");
    }

    private static String row(String href, String size, String unit) {
        return "<tr><td><a class=\"link\" href=\"" + href + "\">" + href + "</a></td><td><span class=\"size\">" + size
                + "</span><span class=\"unit\">" + unit + "</span></td></tr>\n";
    }
}
