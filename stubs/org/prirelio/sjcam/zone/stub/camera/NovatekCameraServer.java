// Stand-in for the Novatek "LY" camera (a device): answers LYCamera's HTTP commands (GET /?custom=1&cmd=N&par=..&str=..,
// XML replies), serves the /DCIM/<folder>/ index pages and files, takes firmware uploads, and pushes status XML on its
// event socket (the camera's TCP 3333), keeping mode, recording, settings and files in memory.
package org.prirelio.sjcam.zone.stub.camera;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code new NovatekCameraServer().start(0)} starts the web server and the event socket on free
 * ports of 127.0.0.1; {@link #getBaseUrl()} replaces "http://192.168.1.254/", {@link #getEventPort()}
 * replaces 3333. Files live under paths such as "/DCIM/MOVIE/2024_0101_100000_001.MP4".
 */
public class NovatekCameraServer extends CameraHttpServer {

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";

    // ---- state (guarded by this)
    private String[] versionStrings = {"580", "SJ20_580", "SJ20_580V1.2.0", "20240101"};
    private int mode = 1;
    private boolean recording;
    private long recordStartMs;
    private int sensor;
    private int battery = 0;
    /** The key code the camera holds: the maker's key of its serial's last four digits. */
    private final int keyCode = makerKey(1234);
    private long totalBytes = 32L * 1024 * 1024 * 1024;
    private final Map<String, String> defaults = new LinkedHashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, String> info = new LinkedHashMap<>();   // wifi ssid/password, name, date, time
    private final TreeMap<String, byte[]> files = new TreeMap<>();
    private final List<String> commandLog = new ArrayList<>();
    private byte[] firmware;
    private boolean firmwareApplied;
    private boolean poweredOff;
    private int fileCounter;

    private ServerSocket eventServer;
    private final List<Socket> eventClients = new CopyOnWriteArrayList<>();

    public NovatekCameraServer() {
        for (String cmd : new String[]{"1002", "2002", "2003", "2008", "3009", "9003", "9005", "9010", "9015", "9019",
                "9021", "9022", "9025", "9031", "9032", "9035", "9037", "9041"}) {
            defaults.put(cmd, "0");
        }
        settings.putAll(defaults);
        info.put("ssid", "SJ-0001");
        info.put("password", "12345678");
        info.put("name", "Camera");
    }

    /** Starts the web server on httpPort and the event socket on eventPort (0 = any free port). */
    public synchronized void start(int httpPort, int eventPort) throws IOException {
        super.start(httpPort);
        if (eventServer != null) {
            return;
        }
        eventServer = new ServerSocket();
        eventServer.bind(new InetSocketAddress(HOST, eventPort));
        Thread t = new Thread(this::acceptEvents, "novatek-events");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the web server on port and the event socket on any free port; returns the web port. */
    @Override
    public synchronized int start(int port) throws IOException {
        start(port, 0);
        return getPort();
    }

    @Override
    public synchronized void stop() {
        super.stop();
        closeEventClients();
        if (eventServer != null) {
            try {
                eventServer.close();
            } catch (IOException ignored) {
            }
            eventServer = null;
        }
    }

    /** The port that stands for the camera's TCP 3333. */
    private int getEventPort() {
        return eventServer.getLocalPort();
    }

    /**
     * Sets the system properties that point LYCamera (and its file list, media pages and firmware upload) at this
     * stand-in: zone.camera.ly.url, zone.camera.ly.ip, zone.camera.ly.event.port. Set them before the driver
     * classes load; the app's fixed address 192.168.1.254 stays their default.
     */
    public void pointAppHere() {
        System.setProperty("zone.camera.ly.url", getBaseUrl());
        System.setProperty("zone.camera.ly.ip", HOST);
        System.setProperty("zone.camera.ly.event.port", String.valueOf(getEventPort()));
    }

    // ------------------------------------------------------------------ test-side controls

    /** The &lt;String&gt; lines of the 3012 reply: chip, name, firmware, date[, ?, language map]. Model = chip-name. */
    public synchronized void setVersion(String... strings) {
        versionStrings = strings.clone();
    }

    /** The maker's key of four serial digits: four more digits, each a shifted one of the serial's, before them. */
    private static int makerKey(int low) {
        int i = low / 1000, j = low % 1000 / 100, n = low % 100 / 10, w = low % 10;
        int high = ((n + 9) % 10) * 1000 + ((i + 9) % 10) * 100 + ((w + 8) % 10) * 10 + ((j + 8) % 10);
        return high * 10000 + low;
    }

    public synchronized void setBattery(int level) {
        battery = level;
    }

    /** The card's size; 0 means no card in the camera. */
    public synchronized void setCapacity(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public synchronized void addFile(String path, byte[] data) {
        files.put(path.startsWith("/") ? path : "/" + path, data);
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

    public synchronized String getSetting(String cmd) {
        return settings.get(cmd);
    }

    /** "ssid", "password", "name", "date", "time". */
    public synchronized String getInfo(String key) {
        return info.get(key);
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

    /** Every command received, as "cmd" or "cmd:par" or "cmd:str". */
    public synchronized List<String> getCommandLog() {
        return new ArrayList<>(commandLog);
    }

    /** The camera's own shutter: starts or stops recording and pushes 3020 status 8 / 9. */
    public void pressRecord(boolean start) {
        synchronized (this) {
            setRecording(start);
        }
        pushEvent(3020, start ? 8 : 9);
    }

    /** A setting changed on the camera's menu: pushes 8002 with Cmd2 = cmd. */
    public void changeSettingOnCamera(String cmd, String value) {
        synchronized (this) {
            settings.put(cmd, value);
        }
        push(XML_HEAD + "<Function>\n<Cmd>8002</Cmd>\n<Cmd2>" + cmd + "</Cmd2>\n<Status>" + value + "</Status>\n</Function>\n");
    }

    /** Pushes &lt;Cmd&gt;cmd&lt;/Cmd&gt;&lt;Status&gt;status&lt;/Status&gt; to every event client (3020 statuses, 2020 time, 8003 battery...). */
    private void pushEvent(int cmd, int status) {
        push(XML_HEAD + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n</Function>\n");
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    protected Res handle(Req req) {
        if ("POST".equals(req.method)) {            // firmware upload (multipart, to "/" or "/OTA")
            synchronized (this) {
                firmware = multipartFile(req.body);
            }
            return Res.text(xml(0, 0, ""), "text/xml");
        }
        String cmd = req.q("cmd");
        boolean custom = "1".equals(req.q("custom"));
        if (custom && "4001".equals(cmd) && !"/".equals(req.path)) {   // thumbnail of a file
            synchronized (this) {
                return files.containsKey(req.path) ? new Res(200, "image/jpeg", tinyJpeg()) : Res.notFound();
            }
        }
        if (custom && cmd != null) {
            return Res.text(command(cmd, req.q("par"), req.q("str")), "text/xml");
        }
        return page(req.path);
    }

    private synchronized String command(String cmd, String par, String str) {
        commandLog.add(cmd + (par != null ? ":" + par : str != null ? ":" + str : ""));
        int c;
        try {
            c = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            return xml(0, -256, "");
        }
        switch (c) {
            case 3012: {                        // version: one <String> per line
                StringBuilder sb = new StringBuilder();
                for (String s : versionStrings) {
                    sb.append("<String>").append(s).append("</String>\n");
                }
                return xml(c, 0, sb.toString());
            }
            case 3027:                          // the maker's key code (asked of single-String versions)
                return xml(c, 0, "<Value>" + keyCode + "</Value>\n");
            case 3016:                          // current mode
                return xml(c, mode, "");
            case 3001:                          // change mode
                mode = parse(par, mode);
                return xml(c, 0, "");
            case 2015:                          // live view on/off
                return xml(c, 0, "");
            case 2016:                          // record time
                return xml(c, 0, "<Value>" + (recording ? Math.max(1, (System.currentTimeMillis() - recordStartMs) / 1000) : 0) + "</Value>\n");
            case 2001: {                        // record start (par 1) / stop (par 0); a change is pushed as 3020 status 1 / 2
                boolean start = "1".equals(par), changed = start != recording;
                setRecording(start);
                if (changed) pushEvent(3020, start ? 1 : 2);
                return xml(c, 0, "");
            }
            case 1001: {                        // take a photo
                String path = newFile("PHOTO", "JPG", tinyJpeg());
                return xml(c, 0, "<File>\n<NAME>" + path.substring(path.lastIndexOf('/') + 1) + "</NAME>\n<FPATH>A:"
                        + path.replace('/', '\\') + "</FPATH>\n</File>\n<FREEPICNUM>" + free() / (4L << 20) + "</FREEPICNUM>\n");
            }
            case 1003:                          // photos left
                return xml(c, 0, "<Value>" + free() / (4L << 20) + "</Value>\n");
            case 2009:                          // record seconds left
                return xml(c, 0, "<Value>" + free() / (10L << 20) + "</Value>\n");
            case 3019:                          // battery
                return xml(c, 0, "<Value>" + battery + "</Value>\n");
            case 3017:                          // card space; Status 0 no card, 2 full, 3 normal
                return xml(c, totalBytes == 0 ? 0 : free() == 0 ? 2 : 3, "<Value>" + free() + "</Value>\n<Total>" + totalBytes + "</Total>\n<Free>" + free() + "</Free>\n");
            case 3014: {                        // every setting: <Cmd>k</Cmd><Status>v</Status> pairs
                StringBuilder sb = new StringBuilder(XML_HEAD).append("<Function>\n");
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    sb.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                }
                return sb.append("</Function>\n").toString();
            }
            case 3031:                          // string settings (camera name under 9010)
                return xml(c, 0, "<Item>\n<Cmd>9010</Cmd>\n<Id>" + info.get("name") + "</Id>\n</Item>\n");
            case 3015: {                        // file list
                StringBuilder sb = new StringBuilder(XML_HEAD).append("<LIST>\n");
                for (Map.Entry<String, byte[]> e : files.entrySet()) {
                    String p = e.getKey();
                    sb.append("<ALLFile><File>\n<NAME>").append(p.substring(p.lastIndexOf('/') + 1)).append("</NAME>\n<FPATH>A:")
                            .append(p.replace('/', '\\')).append("</FPATH>\n<SIZE>").append(e.getValue().length)
                            .append("</SIZE>\n<TIMECODE>0</TIMECODE>\n<TIME>").append(timeOf(p)).append("</TIME>\n<ATTR>32</ATTR></File>\n</ALLFile>\n");
                }
                return sb.append("</LIST>\n").toString();
            }
            case 4003: {                        // delete a file
                String path = cameraPath(str);
                return xml(c, path != null && files.remove(path) != null ? 0 : -1, "");
            }
            case 3010:                          // format
                files.clear();
                recording = false;
                return xml(c, 0, "");
            case 3011:                          // factory reset
                settings.clear();
                settings.putAll(defaults);
                return xml(c, 0, "");
            case 3007:                          // power off
                poweredOff = true;
                recording = false;
                closeEventClients();
                return xml(c, 0, "");
            case 3003:
                info.put("ssid", str);
                return xml(c, 0, "");
            case 3004:
                info.put("password", str);
                return xml(c, 0, "");
            case 3021:                          // re-join Wi-Fi with the new name/password
                return xml(c, 0, "");
            case 3005:
                info.put("date", str);
                return xml(c, 0, "");
            case 3006:
                info.put("time", str);
                return xml(c, 0, "");
            case 9041:                          // switch lens (also read as GPS state)
                sensor = 1 - sensor;
                settings.put("9041", String.valueOf(sensor));
                return xml(c, sensor, "<String>" + sensor + "</String>\n<RES>" + settings.get("2002") + "</RES>\n<GOLF>"
                        + settings.get("9022") + "</GOLF>\n");
            case 9030:                          // zoom
                settings.put("9019", par == null ? "0" : par);
                return xml(c, 0, "");
            case 9080:                          // prepare OTA
                return xml(c, 0, "");
            case 3013:                          // flash the uploaded firmware
                if (firmware == null) {
                    return xml(c, -1, "");
                }
                firmwareApplied = true;
                return xml(c, 0, "");
            case 9010:                          // camera name
                info.put("name", par != null ? par : str);
                return xml(c, 0, "");
            default:                            // any other cmd with a value is a setting
                if (par == null && str == null) {
                    return settings.containsKey(cmd) ? xml(c, parse(settings.get(cmd), 0), "") : xml(c, -256, "");
                }
                settings.put(cmd, par != null ? par : str);
                return xml(c, 0, "");
        }
    }

    private static String xml(int cmd, int status, String extra) {
        return XML_HEAD + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n" + extra + "</Function>\n";
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private void setRecording(boolean start) {
        if (start && !recording) {
            recordStartMs = System.currentTimeMillis();
            long since = recordStartMs;
            Thread t = new Thread(() -> tickRecordTime(since), "novatek-record-time");
            t.setDaemon(true);
            t.start();
        } else if (!start && recording) {
            newFile("MOVIE", "MP4", tinyMp4("novatek"));
        }
        recording = start;
    }

    /** While the recording begun at since goes on, pushes its elapsed seconds (2020) once a second, as the camera does. */
    private void tickRecordTime(long since) {
        try {
            while (true) {
                Thread.sleep(1000);
                synchronized (this) {
                    if (!recording || recordStartMs != since || eventServer == null) {
                        return;
                    }
                    pushEvent(2020, (int) ((System.currentTimeMillis() - since) / 1000));
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    private String newFile(String folder, String ext, byte[] data) {
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date()) + String.format("_%03d.", ++fileCounter) + ext;
        String path = "/DCIM/" + folder + "/" + name;
        files.put(path, data);
        return path;
    }

    private long free() {
        long used = 0;
        for (byte[] b : files.values()) {
            used += b.length;
        }
        return Math.max(0, totalBytes - used);
    }

    /** "A:\DCIM\MOVIE\X.MP4" (or a URL turned into backslashes) → "/DCIM/MOVIE/X.MP4". */
    private static String cameraPath(String s) {
        if (s == null) {
            return null;
        }
        String p = s.replace('\\', '/');
        int i = p.indexOf("/DCIM/");
        if (i < 0) {
            i = p.indexOf("/M20/");
        }
        return i < 0 ? null : p.substring(i);
    }

    /** "2024/01/01 10:00:00" from a name like 2024_0101_100000_001.MP4, else now. */
    private static String timeOf(String path) {
        String digits = path.substring(path.lastIndexOf('/') + 1).replace("_", "");
        try {
            Date d = new SimpleDateFormat("yyyyMMddHHmmss").parse(digits.substring(0, 14));
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
        } catch (Exception e) {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        }
    }

    /** A file, or the index page of a folder ("/DCIM/", "/DCIM/MOVIE/"...). */
    private synchronized Res page(String path) {
        byte[] data = files.get(path);
        if (data != null) {
            return new Res(200, path.toUpperCase().endsWith(".JPG") ? "image/jpeg" : "video/mp4", data);
        }
        String dir = path.endsWith("/") ? path : path + "/";
        StringBuilder rows = new StringBuilder();
        List<String> subdirs = new ArrayList<>();
        if ("/DCIM/".equals(dir)) {
            subdirs.add("MOVIE");
            subdirs.add("PHOTO");
        }
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            String p = e.getKey();
            if (!p.startsWith(dir)) {
                continue;
            }
            String rest = p.substring(dir.length());
            int slash = rest.indexOf('/');
            if (slash >= 0) {
                String sub = rest.substring(0, slash);
                if (!subdirs.contains(sub)) {
                    subdirs.add(sub);
                }
                continue;
            }
            rows.append("<tr><td><a href=\"").append(p).append("\"><b>").append(rest).append("</b></a><td align=right>")
                    .append(sizeText(e.getValue().length)).append("<td align=right>").append(timeOf(p))
                    .append("<td align=right><a href=\"").append(p).append("?del=1\">Remove</a></td></tr>\n");
        }
        if (rows.length() == 0 && subdirs.isEmpty() && !dir.startsWith("/DCIM/") && !dir.startsWith("/M20/") && !"/".equals(dir)) {
            return Res.notFound();
        }
        StringBuilder html = new StringBuilder("<html><head><title>Index of ").append(dir)
                .append("</title></head><body><h1>Index of ").append(dir).append("</h1><table>\n<tr><th>Name</th><th>Size</th><th>Date</th></tr>\n");
        for (String sub : subdirs) {
            html.append("<tr><th><a href=\"").append(dir).append(sub).append("/\">").append(sub).append("</a></th></tr>\n");
        }
        html.append(rows).append("</table></body></html>\n");
        return Res.text(html.toString(), "text/html");
    }

    // ------------------------------------------------------------------ event socket (TCP 3333)

    private void acceptEvents() {
        ServerSocket server = eventServer;
        while (server != null && !server.isClosed()) {
            try {
                Socket s = server.accept();
                eventClients.add(s);
                Thread reader = new Thread(() -> drain(s), "novatek-event-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The phone sends nothing on this socket; reading only notices when it goes away. */
    private void drain(Socket s) {
        try {
            byte[] buf = new byte[256];
            while (s.getInputStream().read(buf) >= 0) {
                // ignored
            }
        } catch (IOException ignored) {
        }
        eventClients.remove(s);
    }

    private void push(String xml) {
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        for (Socket s : eventClients) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException e) {
                eventClients.remove(s);
            }
        }
    }

    private void closeEventClients() {
        for (Socket s : eventClients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        eventClients.clear();
    }
}
