// Stand-in for the lite tools' image AI cloud (com.dalrivio.lite.ae.AIUtil: Baidu AI Cloud's token, image-process and
// image-classify APIs, host https://aip.baidubce.com unless zone.aip.url names another), which can't be had here: a small
// HTTP server on 127.0.0.1. It gives an access token for a pair of keys and, for a request carrying a token it gave, answers
// from the picture sent (Base64, PNG or JPEG): the anime portrait (selfie_anime) and each style of style_trans as the
// picture laid over white, tinted and cut to fewer colour levels, the style's own; the body segmentation (body_seg) as the
// picture's middle ellipse with the rest transparent; the body analysis (body_analysis) as one person whose head sits in
// the upper middle.
package org.prirelio.sjcam.zone.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * {@code new ImageAiServer().start(0)}; {@link #pointAppHere()} sets {@code zone.aip.url} ("http://127.0.0.1:port"),
 * which AIUtil reads when it loads.
 */
public class ImageAiServer extends HttpStandIn {

    /** A style: the tint mixed in (ARGB, at 35%) and the colour levels a channel keeps. */
    private static final Map<String, int[]> STYLES = Map.ofEntries(
            Map.entry("anime", new int[]{0xffffa0c0, 4}),
            Map.entry("pencil", new int[]{0xffd0d0d0, 2}),
            Map.entry("cartoon", new int[]{0xffffe040, 3}),
            Map.entry("color_pencil", new int[]{0xffa0c0ff, 5}),
            Map.entry("warm", new int[]{0xffff8000, 8}),
            Map.entry("wave", new int[]{0xff2060ff, 4}),
            Map.entry("lavender", new int[]{0xffc0a0ff, 6}),
            Map.entry("mononoke", new int[]{0xff40a040, 4}),
            Map.entry("scream", new int[]{0xffff4000, 3}),
            Map.entry("gothic", new int[]{0xff202020, 3}));

    private final Set<String> tokens = new HashSet<>();

    /** Points the app at this stand-in (the setting AIUtil reads). */
    public void pointAppHere() {
        System.setProperty("zone.aip.url", "http://127.0.0.1:" + getPort());
    }

    /** The access token the stand-in gives for a pair of keys. */
    public static String token(String apiKey, String secretKey) {
        return "24." + md5((apiKey + ":" + secretKey).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected synchronized byte[] answer(Request r) {
        if (r.path.equals("oauth/2.0/token")) {
            String id = r.form.getOrDefault("client_id", ""), secret = r.form.getOrDefault("client_secret", "");
            if (id.isEmpty() || secret.isEmpty()) {
                return json(m("error", "invalid_client", "error_description", "unknown client id"));
            }
            tokens.add(token(id, secret));
            return json(m("access_token", token(id, secret), "expires_in", 2592000));
        }
        if (!r.path.startsWith("rest/2.0/")) {
            return null;
        }
        if (!tokens.contains(r.form.get("access_token"))) {
            return json(m("error_code", 110, "error_msg", "Access token invalid or no longer valid"));
        }
        BufferedImage picture = picture(r.form.get("image"));
        if (picture == null) {
            return json(m("error_code", 216201, "error_msg", "image format error"));
        }
        int w = picture.getWidth(), h = picture.getHeight();
        switch (r.path) {
            case "rest/2.0/image-process/v1/selfie_anime":
                return json(m("log_id", 1, "image", styled(picture, STYLES.get("anime"))));
            case "rest/2.0/image-process/v1/style_trans": {
                int[] style = STYLES.get(r.form.getOrDefault("option", ""));
                return style == null ? json(m("error_code", 216100, "error_msg", "invalid option"))
                        : json(m("log_id", 2, "image", styled(picture, style)));
            }
            case "rest/2.0/image-classify/v1/body_seg": {
                int[] px = picture.getRGB(0, 0, w, h, null, 0, w);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        double dx = (x + 0.5) / w - 0.5, dy = (y + 0.5) / h - 0.5;
                        if (dx * dx / 0.09 + dy * dy / 0.16 > 1) {
                            px[y * w + x] = 0;
                        }
                    }
                }
                return json(m("log_id", 3, "person_num", 1, "foreground", png(w, h, px)));
            }
            case "rest/2.0/image-classify/v1/body_analysis":
                return json(m("log_id", 4, "person_num", 1, "person_info", List.of(m(
                        "location", m("left", w / 5, "top", 0, "width", w * 3 / 5, "height", h, "score", 0.9),
                        "body_parts", m("top_head", point(w / 2, h / 10), "neck", point(w / 2, h * 2 / 5),
                                "right_ear", point(w * 2 / 5, h / 4), "left_ear", point(w * 3 / 5, h / 4))))));
            default:
                return null;
        }
    }

    private static Map<String, Object> point(int x, int y) {
        return m("x", x, "y", y, "score", 0.9);
    }

    private static BufferedImage picture(String base64) {
        try {
            return base64 == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture over white, tinted and cut to the style's levels, opaque, as Base64 PNG. */
    private static String styled(BufferedImage picture, int[] style) {
        int w = picture.getWidth(), h = picture.getHeight();
        int[] px = picture.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < px.length; i++) {
            int c = 0xff000000;
            float alpha = (px[i] >>> 24) / 255f;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float over = (px[i] >> shift & 0xff) * alpha + 255 * (1 - alpha);
                float v = (over * 0.65f + (style[0] >> shift & 0xff) * 0.35f) / 255f;
                int level = Math.round(v * (style[1] - 1));
                c |= Math.round(level * 255f / (style[1] - 1)) << shift;
            }
            px[i] = c;
        }
        return png(w, h, px);
    }

    private static String png(int w, int h, int[] px) {
        return Base64.getEncoder().encodeToString(EditorResourceFiles.png(w, h, px));
    }
}
