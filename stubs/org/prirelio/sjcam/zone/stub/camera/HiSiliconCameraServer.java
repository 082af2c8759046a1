// Stand-in for the HiSilicon "Hi3559V200-DV-IMX458" camera (a device): answers HisCamera's CGI requests
// (/cgi-bin/hisnet/*.cgi, replies as var key="value"; lists), serves the card's files, and pushes its event messages
// (JSON, one per connection) to the phone's message port, keeping mode, recording, settings and files in memory.
package org.prirelio.sjcam.zone.stub.camera;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.InetSocketAddress;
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

/**
 * {@code new HiSiliconCameraServer().start(0)}; {@link #getBaseUrl()} replaces "http://192.168.0.1/".
 * Events go to {@link #setPushTarget} (default 127.0.0.1:9000, the phone's MessageService port).
 * Files live under relative paths such as "sd/Normal/20240101_100000_001.MP4".
 */
public class HiSiliconCameraServer extends CameraHttpServer {

    private static final List<String> REC_MODES = Arrays.asList("Normal", "Slow", "RecLpse", "RecSnap", "Car Looping");
    private static final List<String> PHOTO_MODES = Arrays.asList("Photo", "Lapse", "Burst");
    private static final String OK = "SvrFuncResult=\"0\"";
    private static final String FAIL = "SvrFuncResult=\"-2222\"";

    // ---- state (guarded by this)
    private String model = "Hi3559V200-DV-IMX458";
    private String softVersion = "V1.0.0";
    private String workMode = "Normal";
    private boolean recording;
    private long recordStartMs;
    private int capacity = 80;
    private String charge = "0";
    private String resolution = "4K30";
    private final List<String> resolutions = Arrays.asList("4K30", "2.7K60", "1080P60", "1080P30");
    private final Map<String, String> media = new LinkedHashMap<>();
    private final Map<String, String> system = new LinkedHashMap<>();
    private final Map<String, List<String>> options = new LinkedHashMap<>();
    private final Map<String, String> mediaDefaults = new LinkedHashMap<>();
    private final Map<String, String> systemDefaults = new LinkedHashMap<>();
    private String language = "en";
    private String systemTime;
    private final TreeMap<String, byte[]> files = new TreeMap<>();
    private final Map<String, String> created = new LinkedHashMap<>();
    private final List<String> registeredClients = new ArrayList<>();
    private final List<String> commandLog = new ArrayList<>();
    private boolean poweredOff;
    private int fileCounter;
    private String pushHost = HOST;
    private int pushPort = 9000;

    public HiSiliconCameraServer() {
        setting(media, "EV", "0", "-1", "0", "1");
        setting(media, "WB", "Auto", "Auto", "Sunny", "Cloudy");
        setting(media, "Delay", "3s", "3s", "5s", "10s");
        setting(system, "Speaker volume", "50", "0", "50", "100");
        setting(system, "Brightness", "50", "0", "50", "100");
        mediaDefaults.putAll(media);
        systemDefaults.putAll(system);
    }

    private void setting(Map<String, String> into, String item, String value, String... all) {
        into.put(item, value);
        options.put(item, Arrays.asList(all));
    }

    /**
     * Sets zone.camera.his.host ("127.0.0.1:port"), which points HisCamera (and MediaModel) at this stand-in.
     * Set it before the driver classes load; the app's fixed address 192.168.0.1 stays its default.
     */
    public void pointAppHere() {
        System.setProperty("zone.camera.his.host", HOST + ":" + getPort());
    }

    // ------------------------------------------------------------------ test-side controls

    /** Where the camera pushes its events (the phone's MessageService, port 9000 in the app). */
    public synchronized void setPushTarget(String host, int port) {
        pushHost = host;
        pushPort = port;
    }

    public synchronized void setDevice(String model, String softVersion) {
        this.model = model;
        this.softVersion = softVersion;
    }

    /** Sets the battery and pushes BATTERY_STATE. */
    public void setBattery(int capacity, boolean charging) {
        synchronized (this) {
            this.capacity = capacity;
            this.charge = charging ? "1" : "0";
        }
        push("BATTERY_STATE", String.valueOf(capacity), charging ? "1" : "0", null);
    }

    /** Adds a file; create is "yyyy/MM/dd HH:mm:ss" (null = now). */
    public synchronized void addFile(String path, byte[] data, String create) {
        files.put(path, data);
        created.put(path, create != null ? create : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
    }

    public synchronized Map<String, byte[]> getFiles() {
        return new TreeMap<>(files);
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** A media or system setting, "Resolution" or "Language". */
    public synchronized String getSetting(String item) {
        if ("Resolution".equals(item)) {
            return resolution;
        }
        if ("Language".equals(item)) {
            return language;
        }
        return media.containsKey(item) ? media.get(item) : system.get(item);
    }

    public synchronized boolean isPoweredOff() {
        return poweredOff;
    }

    /** Every request received, as "name.cgi?query". */
    public synchronized List<String> getCommandLog() {
        return new ArrayList<>(commandLog);
    }

    /** Pushes one event {eventid,arg1,arg2,payload} to the phone's message port; false if nobody listens. */
    public boolean push(String eventId, String arg1, String arg2, String payload) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("eventid", eventId);
        m.put("arg1", arg1);
        m.put("arg2", arg2);
        m.put("result", "0");
        m.put("payload", payload);
        String host;
        int port;
        synchronized (this) {
            host = pushHost;
            port = pushPort;
        }
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 1000);
            OutputStream out = s.getOutputStream();
            out.write(new Gson().toJson(m).getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    protected Res handle(Req req) {
        String prefix = "/cgi-bin/hisnet/";
        if (!req.path.startsWith(prefix)) {
            return file(req.path);
        }
        String name = req.path.substring(prefix.length());
        Map<String, String> q = new LinkedHashMap<>(req.query);
        int amp = name.indexOf('&');                    // "setlang.cgi&-lang=en" carries its query in the path
        if (amp > 0) {
            parseQuery(name.substring(amp), q);
            name = name.substring(0, amp);
        }
        List<String[]> events = new ArrayList<>();
        String body;
        synchronized (this) {
            commandLog.add(name + (req.rawQuery != null ? "?" + req.rawQuery : ""));
            body = cgi(name, q, events);
        }
        if (body == null) {
            return Res.notFound();
        }
        for (String[] e : events) {
            push(e[0], e[1], e[2], e[3]);
        }
        return Res.text(body, "text/plain");
    }

    private String cgi(String name, Map<String, String> q, List<String[]> events) {
        switch (name) {
            case "getdeviceattr.cgi":
                return var("model", model) + var("softversion", softVersion) + var("hardversion", "V1.0");
            case "getsystime.cgi":
                return var("time", systemTime != null ? systemTime : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            case "setsystime.cgi":
                systemTime = q.get("time");
                return OK;
            case "getworkmode.cgi":
                return var("workmode", workMode);
            case "setworkmode.cgi": {
                String m = q.get("workmode");
                if (!REC_MODES.contains(m) && !PHOTO_MODES.contains(m) && !"Filelist".equals(m)) {
                    return FAIL;
                }
                if (!"Filelist".equals(m)) {
                    workMode = m;
                }
                events.add(new String[]{"STATEMNG_SWITCH_WORKMODE", null, m, null});
                return OK;
            }
            case "getallmode.cgi":
                return var("mode", String.join(",", "photo".equals(q.get("type")) ? PHOTO_MODES : REC_MODES));
            case "getworkstate.cgi":
                return var("running", String.valueOf(recording))
                        + var("time", String.valueOf(recording ? System.currentTimeMillis() - recordStartMs : 0));
            case "getsdstatus.cgi": {
                long used = 0;
                for (byte[] b : files.values()) {
                    used += b.length;
                }
                // Total space is fixed at 32 GiB in this stub (32L << 30 = 34359738368 bytes), and
                // free space is that figure minus the bytes of the stored files, unlike a real
                // camera, which reports the size of the card that is actually inserted.
                return var("sdstatus", "1") + var("totalspace", String.valueOf(32L << 30)) + var("freespace", String.valueOf((32L << 30) - used));
            }
            case "sdcommand.cgi":
                files.clear();
                created.clear();
                return OK;
            case "getbatterystate.cgi":
                return var("capacity", String.valueOf(capacity)) + var("charge", charge);
            case "poweroff.cgi":
                poweredOff = true;
                recording = false;
                return OK;
            case "reset.cgi":
                media.clear();
                media.putAll(mediaDefaults);
                system.clear();
                system.putAll(systemDefaults);
                resolution = resolutions.get(0);
                return OK;
            case "sendclickkey.cgi":                    // the shutter
                shutter(events);
                return OK;
            case "getmedia.cgi":
                return var("item", String.join(",", media.keySet())) + var("value", String.join(",", media.values()));
            case "getsetting.cgi":
                return var("item", String.join(",", system.keySet())) + var("value", String.join(",", system.values()));
            case "setmedia.cgi":
            case "setsetting.cgi": {
                Map<String, String> target = "setmedia.cgi".equals(name) ? media : system;
                String item = q.get("option");
                String value = q.get("values");
                List<String> allowed = options.get(item);
                if (!target.containsKey(item) || (allowed != null && !allowed.contains(value))) {
                    return FAIL;
                }
                target.put(item, value);
                events.add(new String[]{"STATEMNG_SETTING", item, null, value});
                return OK;
            }
            case "getitem.cgi": {
                String item = q.get("item");
                Map<String, String> source = "system".equals(q.get("type")) ? system : media;
                if (!source.containsKey(item)) {
                    return FAIL;
                }
                return var("cur", source.get(item)) + var("value", String.join(",", options.get(item)));
            }
            case "getresource.cgi":
                return var("item", resolution) + var("value", String.join(",", resolutions));
            case "setresource.cgi": {
                String r = q.get("resource");
                if (!resolutions.contains(r)) {
                    return FAIL;
                }
                resolution = r;
                events.add(new String[]{"STATEMNG_SETTING", "Resolution", null, r});
                return OK;
            }
            case "getlang.cgi":
                return var("lang", language) + var("langsimple", "en,zh") + var("langFull", "English,Chinese");
            case "setlang.cgi":
                language = q.get("lang");
                return OK;
            case "client.cgi": {
                String ip = q.get("ip");
                if ("register".equals(q.get("operation"))) {
                    if (!registeredClients.contains(ip)) {
                        registeredClients.add(ip);
                    }
                } else {
                    registeredClients.remove(ip);
                }
                return OK;
            }
            case "getfilecount.cgi":
                return var("count", String.valueOf(files.size()));
            case "getfilelist.cgi": {
                List<String> paths = new ArrayList<>(files.keySet());
                int start = Math.max(0, parse(q.get("start")));
                int end = Math.min(paths.size(), Math.max(start, parse(q.get("end"))));
                List<String> p = new ArrayList<>(), sizes = new ArrayList<>(), creates = new ArrayList<>();
                for (String path : paths.subList(Math.min(start, end), end)) {
                    p.add(path);
                    sizes.add(String.valueOf(files.get(path).length));
                    creates.add(created.get(path));
                }
                return var("path", String.join(",", p)) + var("size", String.join(",", sizes)) + var("create", String.join(",", creates));
            }
            case "getfileinfo.cgi": {
                String path = q.get("name");
                if (!files.containsKey(path)) {
                    return FAIL;
                }
                return var("name", path) + var("size", String.valueOf(files.get(path).length)) + var("create", created.get(path));
            }
            case "deletefile.cgi": {
                String path = q.get("name");
                created.remove(path);
                return files.remove(path) != null ? OK : FAIL;
            }
            case "deleteallfiles.cgi":
                files.clear();
                created.clear();
                return OK;
            default:
                return null;
        }
    }

    /** Record modes toggle recording (a stop stores a video); photo modes store a photo. */
    private void shutter(List<String[]> events) {
        if (REC_MODES.contains(workMode)) {
            if (!recording) {
                recording = true;
                recordStartMs = System.currentTimeMillis();
                events.add(new String[]{"STATEMNG_START", null, workMode, null});
            } else {
                recording = false;
                newFile("MP4", tinyMp4("hisilicon"));
                events.add(new String[]{"STATEMNG_STOP", null, workMode, null});
            }
        } else {
            newFile("JPG", tinyJpeg());
            events.add(new String[]{"STATEMNG_START", null, workMode, null});
            events.add(new String[]{"STATEMNG_STOP", null, workMode, null});
        }
    }

    private void newFile(String ext, byte[] data) {
        Date now = new Date();
        String path = "sd/" + workMode.replace(" ", "") + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(now)
                + String.format("_%03d.", ++fileCounter) + ext;
        files.put(path, data);
        created.put(path, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now));
    }

    private static String var(String key, String value) {
        return "var " + key + "=\"" + (value == null ? "" : value) + "\";\r\n";
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A file by its path (any case, as the thumbnails ask lowercased); "x.THM" is the thumbnail of x.mp4/x.jpg. */
    private synchronized Res file(String path) {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            String k = e.getKey();
            if (k.equalsIgnoreCase(rel)) {
                return new Res(200, k.toLowerCase().endsWith(".jpg") ? "image/jpeg" : "video/mp4", e.getValue());
            }
            String base = k.substring(0, k.lastIndexOf('.') + 1);
            if (rel.toLowerCase().endsWith(".thm") && base.equalsIgnoreCase(rel.substring(0, rel.length() - 3))) {
                return new Res(200, "image/jpeg", tinyJpeg());
            }
        }
        return Res.notFound();
    }
}
