// Stand-in for the app's cloud backend, which can't be had here: a small HTTP server on 127.0.0.1 that answers the api/... calls of
// org.prirelio.sjcam.zone (and the Qiniu/S3 upload calls) in the JSON shapes the app's models parse, keeping users, contents,
// comments, likes, follows, messages and points in memory. Signatures (the requests' secret header) are not checked.
package org.prirelio.sjcam.zone.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server. {@code new CloudServer().start(0)} returns the port; {@link #getBaseUrl()} is the
 * "http://127.0.0.1:port/" that replaces ServerUrl.RURL (and the upload and file hosts).
 * Request handling is in {@link CloudApi}, the data in {@link CloudStore}, the storage uploads in
 * {@link CloudUploads}.
 */
public class CloudServer extends HttpStandIn {

    private final CloudStore store = new CloudStore();
    private final CloudApi api = new CloudApi(this, store);
    private final CloudUploads uploads = new CloudUploads(this, store);

    /** The parameter tables the app ships (src/main/assets/cparams/&lt;model&gt;$&lt;firmware&gt;.json) are the cloud's too. */
    @Override
    protected void started() throws IOException {
        File[] tables = new File("src/main/assets/cparams").listFiles((dir, name) -> name.endsWith(".json") && name.contains("$"));
        if (tables == null) {
            return;
        }
        for (File table : tables) {
            String name = table.getName();
            int cut = name.lastIndexOf('$');
            addCameraParams(name.substring(0, cut), name.substring(cut + 1, name.length() - ".json".length()),
                    new String(Files.readAllBytes(table.toPath()), StandardCharsets.UTF_8));
        }
    }

    public CloudStore getStore() {
        return store;
    }

    /** api/commons/severstatus answers status 503 while on; the app then shows its maintenance dialog. */
    public void setMaintenance(boolean on) {
        store.maintenance = on;
    }

    /** The last verification code the stand-in "sent" to an e-mail address or phone, or null. */
    public String getLastCode(String address) {
        synchronized (store) {
            return store.codes.get(address == null ? null : address.trim().toLowerCase());
        }
    }

    /** Adds an event (api/activities); returns its id. */
    public int addActivity(String name, String link, String imageUrl) {
        synchronized (store) {
            return store.addActivity(name, link, imageUrl);
        }
    }

    /**
     * Offers a firmware file for a camera or gimbal model (api/firmware/download) unless a newer one
     * is offered already; the file is served under files/firmware/... with its MD5 as hash.
     */
    public void addFirmware(String model, String version, String deviceType, String fileName, byte[] data) {
        synchronized (store) {
            String key = "firmware/" + model + "/" + version + "/" + fileName;
            store.files.put(key, data);
            Map<String, Object> offered = store.firmwares.get(model.toLowerCase());
            if (offered != null && !CloudApi.newer(version, (String) offered.get("firmware_version"))) {
                return;
            }
            List<Map<String, Object>> desc = new ArrayList<>();
            desc.add(CloudApi.m("lang", "en", "firmware_desc", "Firmware " + version));
            store.firmwares.put(model.toLowerCase(), CloudApi.m("download_url", store.fileUrl(getBaseUrl(), key),
                    "hash", md5(data), "firmware_size", String.valueOf(data.length),
                    "firmware_version", version, "firmware_postfix", fileName, "upgrade_desc", desc,
                    "firmware_model", model, "deviceType", deviceType, "isUpdate", true));
        }
    }

    /**
     * Publishes a camera parameter table (api/drivernew/sync) for a model ("580-C300") and firmware
     * ("1.6.0"); the table is served as files/cparams/&lt;model&gt;$&lt;firmware&gt;.json.
     */
    public void addCameraParams(String model, String firmware, String json) {
        synchronized (store) {
            String key = "cparams/" + model + "$" + firmware + ".json";
            store.files.put(key, json.getBytes(StandardCharsets.UTF_8));
            store.fileTypes.put(key, "application/json");
            store.cameraParams.add(CloudApi.m("version", model, "firmware", firmware, "path", getBaseUrl() + "files/" + key,
                    "versionmodifydate", String.valueOf(System.currentTimeMillis() / 1000)));
        }
    }

    Map<String, Object> uploadsToken(Req r, CloudStore.User me, boolean aws, String guid) {
        return uploads.token(r, me, aws, guid);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One request, read whole. */
    static class Req {
        String method;
        String path;            // without the leading "/" and without the query
        String rawQuery;
        Map<String, String> params = new LinkedHashMap<>();   // query + form body
        byte[] body = new byte[0];
        String contentType = "";
        HttpExchange ex;

        String p(String key) {
            String v = params.get(key);
            if (v != null) {
                return v;
            }
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    return e.getValue();
                }
            }
            return null;
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key, "" + def).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String bearer() {
            String a = header("Authorization");
            if (a == null) {
                return null;
            }
            a = a.trim();
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer. */
    static class Res {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();

        static Res json(int status, Object o) {
            Res r = new Res();
            r.status = status;
            r.body = HttpStandIn.json(o);
            return r;
        }

        static Res json(Object o) {
            return json(200, o);
        }

        static Res text(int status, String s, String type) {
            Res r = new Res();
            r.status = status;
            r.contentType = type;
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res bytes(byte[] b, String type) {
            Res r = new Res();
            r.contentType = type;
            r.body = b;
            return r;
        }
    }

    @Override
    protected void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = read(ex);
            res = uploads.handle(req);
            if (res == null) {
                res = api.handle(req);
            }
            if (res == null) {
                res = Res.json(404, CloudApi.m("status", 404, "message", "No HTTP resource was found that matches the request URI."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, CloudApi.m("status", 500, "message", String.valueOf(e)));
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        send(ex, res.status, res.contentType, res.body);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.ex = ex;
        req.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        req.path = path;
        req.rawQuery = ex.getRequestURI().getRawQuery();
        parseForm(req.rawQuery, req.params);
        req.body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        req.contentType = ct == null ? "" : ct.toLowerCase();
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(req.bodyText(), req.params);
        } else if (req.contentType.startsWith("application/json") && req.body.length > 0) {
            try {
                JsonElement el = JsonParser.parseString(req.bodyText());
                if (el.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                        if (!e.getValue().isJsonNull()) {
                            req.params.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive()
                                    ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    }
                }
            } catch (Exception ignored) {
                // not JSON after all: the body stays available as text
            }
        }
        return req;
    }

    static String now(String fmt) {
        return new SimpleDateFormat(fmt).format(new Date());
    }

    static final Pattern INT = Pattern.compile("-?\\d+");

    static List<Integer> ints(String s) {
        List<Integer> out = new ArrayList<>();
        if (s == null) {
            return out;
        }
        Matcher mt = INT.matcher(s);
        while (mt.find()) {
            try {
                out.add(Integer.parseInt(mt.group()));
            } catch (NumberFormatException ignored) {
                // too long to be an id
            }
        }
        return out;
    }
}
