// Stand-in for the web services of the editor's text or link to video screen (TextImageActivity: UIConfiguration's search
// and article addresses, which the code leaves to the app and which can't be had here): a small HTTP server on 127.0.0.1.
// The picture search answers a request signed with a token of the app key's private key (VEToken; the private cloud,
// EditorResourceServer, gives that key) with one landscape photo made from the words sent, its colour from the words; the
// article service answers a link with the article its words make: the path's first part is the title and each further part
// a sentence ("-" and "_" read as spaces).
package org.prirelio.sjcam.zone.stub;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * {@code new TextVideoServer().start(0)}; {@link #pointAppHere()} sets {@code zone.search.url} and
 * {@code zone.article.url}, which AppInit hands to the editor's UIConfiguration.
 */
public class TextVideoServer extends HttpStandIn {

    public static final String SEARCH = "api/v1/search";
    public static final String ARTICLE = "api/v1/article";

    private final List<String> searches = new ArrayList<>();

    /** Points the app at this stand-in (the settings AppInit reads). */
    public void pointAppHere() {
        System.setProperty("zone.search.url", getBaseUrl() + SEARCH);
        System.setProperty("zone.article.url", getBaseUrl() + ARTICLE);
    }

    /** The private key that the private cloud gives for an app key. */
    static String privateKey(String appkey) {
        return md5(("pk:" + appkey).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    /** The words the search was asked for, in order. */
    public synchronized List<String> searches() {
        return new ArrayList<>(searches);
    }

    /** The photo the search gives for some words: 64 x 40, one colour taken from the words, as PNG. */
    public static byte[] photo(String words) {
        int colour = 0xff000000 | Integer.parseInt(md5(words.getBytes(StandardCharsets.UTF_8)).substring(0, 6), 16);
        return EditorResourceFiles.png(64, 40, colour);
    }

    @Override
    protected synchronized byte[] answer(Request r) {
        if (r.path.equals(SEARCH)) {
            if (!signed(r.header("token"))) {
                return json(m("code", 401, "msg", "token not valid"));
            }
            String words = r.form.getOrDefault("query", "").trim();
            searches.add(words);
            List<Object> photos = new ArrayList<>();
            if (!words.isEmpty()) {
                photos.add(m("url", getBaseUrl() + "photos/" + URLEncoder.encode(words, StandardCharsets.UTF_8).replace("+", "%20")
                        + ".png", "width", 64, "height", 40));
            }
            return json(m("code", 200, "data", m("total", photos.size(), "photos", photos)));
        } else if (r.path.equals(ARTICLE)) {
            return article(r.form.getOrDefault("link", ""));
        } else if (r.path.startsWith("photos/") && r.path.endsWith(".png")) {
            return photo(r.path.substring("photos/".length(), r.path.length() - ".png".length()));
        }
        return null;
    }

    /** A token of VEToken's form: Base64 of "appkey:timestamp:md5(appkey + timestamp + private key)". */
    private static boolean signed(String token) {
        try {
            String[] f = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).split(":");
            return f.length == 3 && !f[0].isEmpty()
                    && f[2].equals(md5((f[0] + f[1] + privateKey(f[0])).getBytes(StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static byte[] article(String link) {
        List<String> parts = new ArrayList<>();
        try {
            String path = URI.create(link.trim()).getPath();
            for (String part : (path == null ? "" : path).split("/")) {
                part = part.replaceFirst("\\.[A-Za-z]+$", "").replaceAll("[-_]+", " ").trim();
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        } catch (IllegalArgumentException e) {
            return json(m("code", 1, "msg", "not a link: " + link));
        }
        if (parts.size() < 2) {
            return json(m("code", 1, "msg", "no article at " + link));
        }
        return json(m("code", 0, "data", m("title", parts.get(0),
                "content", String.join("\n", parts.subList(1, parts.size())))));
    }
}
