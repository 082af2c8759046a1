// Stand-in for the editor resource service that the app names (AppInit: http://vesystem.effectlib.com/api/v1/...), which
// can't be had here, and for the editor's private cloud that recognises speech (UIConfiguration.mPrivateCloudUrl): a small
// HTTP server on 127.0.0.1. It answers the category list and the file list of each resource type from its catalogue
// (EditorResourceStore; by type and category, paged when the request asks for a page, searched by keyword; a request that
// names a category gets its files whichever list it asks, one that names none gets the type's categories from the category
// list and all its files from the file list), the link parse
// of the music picker, the function check (ServiceHelper), and serves the catalogue's files. The private cloud takes an
// uploaded audio file, makes a recognition task and answers it with SRT cues, one every two seconds of the audio, and
// gives an app key's private key. The HTTP plumbing is HttpStandIn's.
package org.prirelio.sjcam.zone.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * {@code new EditorResourceServer().start(0)}; {@link #getBaseUrl()} is the "http://127.0.0.1:port/" that replaces
 * "http://vesystem.effectlib.com/" (system property {@code zone.editor.url}, read by AppInit), and
 * {@link #getCloudUrl()} the private cloud's address (system property {@code zone.asr.url}).
 * {@link #pointAppHere()} sets both.
 */
public class EditorResourceServer extends HttpStandIn {

    /** Where the app's paths sit under the base. */
    private static final String CATEGORY_LIST = "api/v1/category/list";
    private static final String FILE_LIST = "api/v1/file/list";
    private static final String MEDIA_PARSE = "api/v1/media/parse";
    private static final String SERVICE_CHECK = "api/v1/service/check";
    private static final String CLOUD = "api/v1/cloud";
    /** Items a page when the request names no page size. */
    static final int PAGE_SIZE = 10;

    private final EditorResourceStore store = new EditorResourceStore();
    /** Recognition tasks of the private cloud: id → the SRT it made. */
    private final Map<String, String> tasks = new LinkedHashMap<>();
    private int uploads;

    private String getCloudUrl() {
        return getBaseUrl() + CLOUD;
    }

    /** Points the app at this stand-in (the settings AppInit reads). */
    public void pointAppHere() {
        System.setProperty("zone.editor.url", getBaseUrl());
        System.setProperty("zone.asr.url", getCloudUrl());
    }

    EditorResourceStore store() {
        return store;
    }

    /** Opens or closes an online service (ServiceHelper's "music2", the music picker's library) for the function check. */
    public void setServiceOpen(String service, boolean open) {
        synchronized (store) {
            store.openServices.remove(service);
            if (open) {
                store.openServices.add(service);
            }
        }
    }

    // ------------------------------------------------------------------ the service

    private byte[] route(String path, Map<String, String> form, byte[] body, String contentType) {
        synchronized (store) {
            if (path.equals(CATEGORY_LIST) && form.getOrDefault("category", "").isEmpty()) {
                return categories(form.get("type"));
            } else if (path.equals(CATEGORY_LIST) || path.equals(FILE_LIST)) {
                return items(form);
            } else if (path.equals(MEDIA_PARSE)) {
                return parse(form.get("media"));
            } else if (path.equals(SERVICE_CHECK)) {
                String service = form.get("service");
                return store.openServices.contains(service) ? json(m("code", 0, "msg", "ok"))
                        : json(m("code", 1, "msg", "service " + service + " is not open"));
            } else if (path.equals(CLOUD)) {
                return cloud(body, contentType);
            } else if (path.startsWith("files/")) {
                return store.files.get(path.substring("files/".length()));
            }
        }
        return null;
    }

    private byte[] categories(String type) {
        List<Object> list = new ArrayList<>();
        List<EditorResourceStore.Category> cats = store.types.get(type);
        if (cats != null) {
            for (EditorResourceStore.Category c : cats) {
                list.add(m("id", c.id, "name", c.name, "name_en", c.name, "icon", "", "updatetime", "1"));
            }
        }
        return json(m("code", 0, "msg", "ok", "data", list));
    }

    private byte[] items(Map<String, String> form) {
        String type = form.get("type");
        String keyword = form.get("keyword");
        List<EditorResourceStore.Item> found = store.items(type, keyword != null ? null : form.get("category"));
        if (found == null) {
            return json(m("code", 1, "msg", "no category " + form.get("category") + " of " + type));
        }
        List<String> exclude = new ArrayList<>();
        for (String name : form.getOrDefault("exclude", "").split(",")) {
            exclude.add(name.trim());
        }
        List<Object> list = new ArrayList<>();
        for (EditorResourceStore.Item item : found) {
            if (exclude.contains(item.name)
                    || keyword != null && !item.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                continue;
            }
            String file = getBaseUrl() + "files/" + item.fileKey, cover = getBaseUrl() + "files/" + item.coverKey;
            Map<String, Object> one = m("id", item.id, "name", item.name, "file", file, "cover", cover, "cover2", cover,
                    "updatetime", 1);
            if (item.duration > 0) {
                one.put("duration", item.duration);
            }
            if (item.extra != null) {
                one.put("extra", item.extra);
            }
            list.add(one);
        }
        int page = number(form.get("page"), 0);
        if (page <= 0) {
            return json(m("code", 0, "msg", "ok", "data", list));
        }
        int size = number(form.get("per_page"), number(form.get("limit"), PAGE_SIZE));
        int last = Math.max(1, (list.size() + size - 1) / size);
        List<Object> onPage = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        return json(m("code", 0, "msg", "ok", "data", m("current_page", page, "last_page", last, "per_page", size,
                "total", list.size(), "data", onPage)));
    }

    /**
     * A share link's sound: the stand-in's own file when the link is one, else a sound made for the link (MP3 silence
     * of 3 to 7 seconds, as the link's digest says).
     */
    private byte[] parse(String link) {
        if (link == null || !link.matches("(?i)https?://\\S+")) {
            return json(m("code", 1, "msg", "not a link: " + link));
        }
        String ours = getBaseUrl() + "files/";
        String key;
        if (link.startsWith(ours) && store.files.containsKey(link.substring(ours.length()))) {
            key = link.substring(ours.length());
        } else {
            String digest = md5(link.getBytes(StandardCharsets.UTF_8));
            key = "parsed/" + digest + ".mp3";
            store.files.put(key, EditorResourceFiles.mp3Silence(3 + Integer.parseInt(digest.substring(0, 2), 16) % 5));
            store.fileTypes.put(key, "audio/mpeg");
        }
        store.parsed.put(link, key);
        boolean video = key.endsWith(".mp4");
        return json(m("code", 200, "msg", "ok", "data", m("audio_url", video ? "" : ours + key, "video_url", video ? ours + key : "")));
    }

    /**
     * The private cloud: {appkey, cmd, param} as JSON, or a multipart upload (appkey, cmd "upload", file); "pk" gives the
     * app key's private key, which signs the requests of the text to video services (TextVideoServer).
     */
    private byte[] cloud(byte[] body, String contentType) {
        if (contentType.startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = multipart(body, contentType);
            if (!"upload".equals(text(parts.get("cmd"))) || parts.get("file") == null) {
                return json(m("code", 1, "msg", "upload needs cmd upload and a file"));
            }
            String key = "asr/upload" + (++uploads) + "-" + text(parts.get("file.name"));
            store.files.put(key, parts.get("file"));
            store.fileTypes.put(key, "application/octet-stream");
            return json(m("code", 0, "data", m("url", getBaseUrl() + "files/" + key)));
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(m("code", 1, "msg", "not JSON"));
        }
        String cmd = req.has("cmd") ? req.get("cmd").getAsString() : "";
        JsonObject param = req.has("param") && req.get("param").isJsonObject() ? req.getAsJsonObject("param") : new JsonObject();
        if (cmd.equals("pk")) {
            String appkey = req.has("appkey") ? req.get("appkey").getAsString() : "";
            return appkey.isEmpty() ? json(m("code", 1, "msg", "no appkey"))
                    : json(m("code", 0, "data", m("pk", TextVideoServer.privateKey(appkey))));
        } else if (cmd.equals("make")) {
            JsonArray pics = param.has("pics") ? param.getAsJsonArray("pics") : new JsonArray();
            String url = pics.size() > 0 ? pics.get(0).getAsString() : "";
            String ours = getBaseUrl() + "files/";
            byte[] audio = url.startsWith(ours) ? store.files.get(url.substring(ours.length())) : null;
            if (audio == null) {
                return json(m("code", 1, "msg", "no uploaded audio at " + url));
            }
            String taskId = "task" + (tasks.size() + 1);
            tasks.put(taskId, srt(EditorResourceFiles.audioSeconds(audio)));
            return json(m("code", 0, "data", m("taskId", taskId)));
        } else if (cmd.equals("quest")) {
            String taskId = param.has("taskId") ? param.get("taskId").getAsString() : "";
            String srt = tasks.get(taskId);
            if (srt == null) {
                return json(m("code", 0, "data", m("status", -1)));
            }
            String key = "asr/" + taskId + ".srt";
            store.files.put(key, srt.getBytes(StandardCharsets.UTF_8));
            store.fileTypes.put(key, "application/x-subrip");
            return json(m("code", 0, "data", m("status", 2, "videoUrl", getBaseUrl() + "files/" + key)));
        }
        return json(m("code", 1, "msg", "unknown cmd " + cmd));
    }

    /** Cues of two seconds over the audio's length (the last one shorter), numbered as they are heard. */
    static String srt(float seconds) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (float from = 0; from < seconds - 0.05f; from += 2) {
            float to = Math.min(seconds, from + 2);
            n++;
            sb.append(n).append('\n').append(time(from)).append(" --> ").append(time(to)).append('\n')
                    .append("Line ").append(n).append(" at ").append(Math.round(from)).append(" s").append("\n\n");
        }
        return sb.toString();
    }

    private static String time(float s) {
        int ms = Math.round(s * 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    protected byte[] answer(Request r) {
        return route(r.path, r.form, r.body, r.contentType);
    }

    @Override
    protected String contentType(String path) {
        if (!path.startsWith("files/")) {
            return super.contentType(path);
        }
        synchronized (store) {
            return store.fileTypes.getOrDefault(path.substring("files/".length()), "application/octet-stream");
        }
    }
}
