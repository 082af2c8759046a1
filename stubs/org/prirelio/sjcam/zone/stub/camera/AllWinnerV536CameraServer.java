// Stand-in for the AllWinner HTTP "V536-CDR" camera (a device): answers AllWinnerCameraHttp's
// /api/getdeviceinfo/?custom=1 and /api/setdeviceinfo/?custom=1 commands (JSON), serves the media index
// /tmp/sqlite/sunxi.db and the files, and takes firmware uploads (/otaupload, /api/ota), keeping mode, recording,
// menus and files in memory. The media index is written with android.database.sqlite, so it is served where the
// app runs (Robolectric).
package org.prirelio.sjcam.zone.stub.camera;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * {@code new AllWinnerV536CameraServer().start(0)}; {@link #getBaseUrl()} replaces "http://192.168.10.1:8082/".
 * Files live under paths such as "mnt/extsd/video/20240101_100000_001.mp4" (videos: type 0 in the index).
 */
public class AllWinnerV536CameraServer extends CameraHttpServer {

    private static final Gson GSON = new Gson();

    /** One menu entry of a mode: Cmd, Name, Value (index into its options), Type, MenuList. */
    private static class Entry {
        final int cmd;
        final String name;
        int value;
        final int type;
        final List<String> ids;

        Entry(int cmd, String name, int type, String... ids) {
            this.cmd = cmd;
            this.name = name;
            this.type = type;
            this.ids = List.of(ids);
        }
    }

    // ---- state (guarded by this)
    private String deviceName = "V536-CDR";
    private String software = "V1.0.0";
    private int mode = 0;
    private boolean recording;
    private final Map<String, String> mainMenu = new LinkedHashMap<>();          // id → name
    private final Map<Integer, List<Entry>> menus = new LinkedHashMap<>();       // mode id → entries
    private final TreeMap<String, byte[]> files = new TreeMap<>();
    private final Map<String, Long> times = new LinkedHashMap<>();               // path → seconds
    private final List<String> commandLog = new ArrayList<>();
    private byte[] firmware;
    private boolean firmwareApplied;
    private int fileCounter;

    public AllWinnerV536CameraServer() {
        mainMenu.put("0", "Video");
        mainMenu.put("1", "Loop Video");
        mainMenu.put("4", "Photo");
        mainMenu.put("9", "Setup");
        menus.put(0, new ArrayList<>(List.of(new Entry(2002, "Resolution", 1, "4K30", "2.7K30", "1080P60"),
                new Entry(2010, "Audio", 3, "Off", "On"))));
        menus.put(1, new ArrayList<>(List.of(new Entry(2003, "Loop Length", 1, "1 Min", "3 Min", "5 Min"))));
        menus.put(4, new ArrayList<>(List.of(new Entry(1002, "Photo Size", 1, "12M", "8M", "5M"))));
        menus.put(9, new ArrayList<>(List.of(new Entry(3009, "TV Mode", 1, "NTSC", "PAL"),
                new Entry(3008, "Language", 1, "English", "Chinese"))));
    }

    /**
     * Sets zone.camera.aw.url ("http://127.0.0.1:port/"), which points AllWinnerCameraHttp (and AWFirmwareUpdate)
     * at this stand-in. Set it before the driver classes load; "http://192.168.10.1:8082/" stays its default.
     */
    public void pointAppHere() {
        System.setProperty("zone.camera.aw.url", getBaseUrl());
    }

    // ------------------------------------------------------------------ test-side controls

    public synchronized void setDevice(String deviceName, String software) {
        this.deviceName = deviceName;
        this.software = software;
    }

    /** Adds a file under a relative path; its index time is now. */
    public synchronized void addFile(String path, byte[] data) {
        files.put(path, data);
        times.put(path, System.currentTimeMillis() / 1000);
    }

    public synchronized Map<String, byte[]> getFiles() {
        return new TreeMap<>(files);
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** The selected option (Id) of a menu entry by its Cmd, or null. */
    public synchronized String getSetting(int cmd) {
        Entry e = entry(cmd);
        return e == null ? null : e.ids.get(e.value);
    }

    public synchronized byte[] getFirmware() {
        return firmware;
    }

    public synchronized boolean isFirmwareApplied() {
        return firmwareApplied;
    }

    /** Every command received, as "get:cmd:par" or "set:cmd:par". */
    public synchronized List<String> getCommandLog() {
        return new ArrayList<>(commandLog);
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    protected synchronized Res handle(Req req) throws Exception {
        String path = req.path.endsWith("/") ? req.path : req.path + "/";
        if (path.equals("/api/getdeviceinfo/") || path.equals("/api/setdeviceinfo/")) {
            boolean set = path.startsWith("/api/set");
            commandLog.add((set ? "set:" : "get:") + req.q("cmd") + ":" + req.q("par"));
            return json(set ? set(req.q("cmd", ""), req.q("par")) : get(req.q("cmd", ""), req.q("par")));
        }
        if (req.path.equals("/otaupload")) {
            firmware = multipartFile(req.body);
            return json(Map.of("md5", md5(firmware)));
        }
        if (req.path.equals("/api/ota")) {
            firmwareApplied = firmware != null;
            return json(Map.of("status", firmware != null ? 0 : -1));
        }
        if (req.path.equals("/tmp/sqlite/sunxi.db")) {
            return new Res(200, "application/octet-stream", mediaIndex());
        }
        byte[] data = files.get(req.path.substring(1));
        return data == null ? null : new Res(200, req.path.endsWith(".jpg") ? "image/jpeg" : "video/mp4", data);
    }

    private Object get(String cmd, String par) {
        switch (cmd) {
            case "2001":
                return Map.of("device_name", deviceName, "software", software);
            case "3030":
                return Map.of("workmode", mode);
            case "2005":
                return Map.of("RecodStatus", recording ? 1 : 0);
            case "3031": {
                if ("-1".equals(par)) {
                    List<Map<String, String>> main = new ArrayList<>();
                    for (Map.Entry<String, String> e : mainMenu.entrySet()) {
                        main.add(Map.of("Id", e.getKey(), "MenuName", e.getValue()));
                    }
                    return Map.of("MainMenu", main);
                }
                List<Map<String, Object>> menu = new ArrayList<>();
                for (Entry e : menus.getOrDefault(parse(par, -100), List.of())) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (int i = 0; i < e.ids.size(); i++) {
                        list.add(Map.of("Id", e.ids.get(i), "Index", i));
                    }
                    menu.add(Map.of("Cmd", e.cmd, "Name", e.name, "Value", e.value, "Type", e.type, "MenuList", list));
                }
                return Map.of("Menu", menu);
            }
            default:
                return Map.of("Value", -1);
        }
    }

    private Object set(String cmd, String par) {
        switch (cmd) {
            case "1110":                                    // change mode
                if (!mainMenu.containsKey(par) || "9".equals(par)) {
                    return Map.of("Value", -1);
                }
                mode = parse(par, mode);
                return Map.of("Value", 0);
            case "1100":                                    // record start (1) / stop (0)
                boolean start = "1".equals(par);
                if (!start && recording) {
                    newFile("video", "mp4", tinyMp4("allwinner"));
                }
                recording = start;
                return Map.of("Value", 0);
            case "1101":                                    // take a photo
                newFile("photo", "jpg", tinyJpeg());
                return Map.of("Value", 0);
            default: {                                      // a menu entry: par is the option index
                Entry e = entry(parse(cmd, -1));
                int index = parse(par, -1);
                if (e == null || index < 0 || index >= e.ids.size()) {
                    return Map.of("Value", -1);
                }
                e.value = index;
                return Map.of("Value", 0);
            }
        }
    }

    private Entry entry(int cmd) {
        for (List<Entry> list : menus.values()) {
            for (Entry e : list) {
                if (e.cmd == cmd) {
                    return e;
                }
            }
        }
        return null;
    }

    private void newFile(String folder, String ext, byte[] data) {
        String path = "mnt/extsd/" + folder + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                + String.format("_%03d.", ++fileCounter) + ext;
        addFile(path, data);
    }

    /** The media index: table MediaFile100(file, mode, type, time); type 0 = video; file = full URL here. */
    private byte[] mediaIndex() throws Exception {
        File f = File.createTempFile("sunxi", ".db");
        f.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        try {
            db.execSQL("CREATE TABLE MediaFile100 (file TEXT, mode INTEGER, type INTEGER, time INTEGER)");
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                ContentValues v = new ContentValues();
                v.put("file", getBaseUrl() + e.getKey());
                v.put("mode", e.getKey().contains("/photo/") ? 4 : 0);
                v.put("type", e.getKey().endsWith(".mp4") ? 0 : 1);
                v.put("time", times.get(e.getKey()));
                db.insert("MediaFile100", null, v);
            }
        } finally {
            db.close();
        }
        byte[] data = Files.readAllBytes(f.toPath());
        f.delete();
        return data;
    }

    private static Res json(Object o) {
        return Res.text(GSON.toJson(o), "application/json");
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
