/*
 * Parsing runs in two stages. The stream form buffers all the bytes, decodes them as UTF-8 and
 * wraps the outcome in a Result; the JSONObject form builds the composition. Assets are read
 * before the top-level layers, so precomposition layer lists are stored first. Each layer's
 * transform (position, opacity, rotation, text, optional motion path) goes through the generic
 * parse, which turns keyframe JSON into spans, with a small ValueReader for each value type. The
 * same composition object is passed to every layer built.
 */
package composition;

import android.graphics.Color;
import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import animatable.KeyframeAnimation;
import animatable.PathAnimation;
import layer.AELayer;
import value.Keyframe;
import value.TextDocument;

/**
 * Reads an AE fragment (the JSON export: "fr" frame rate, "ip"/"op" in and out frames, "w"/"h",
 * "layers", "assets") into a {@link FragmentComposition}.
 */
public class CompositionParser {

    /**
     * The parsed composition, or the error that stopped parsing.
     */
    public static class Result {
        /**
         * parse sets exactly one of the two: a composition with no exception, or null with the
         * caught exception.
         */
        private final FragmentComposition result;
        private final Throwable exception;

        Result(FragmentComposition result, Throwable exception) {
            this.result = result;
            this.exception = exception;
        }

        public FragmentComposition getResult() {
            return result;
        }

        public Throwable getException() {
            return exception;
        }
    }

    /**
     * Reads the whole stream (not closed here) and parses it.
     *
     * @param cacheKey unused name of the source; may be null
     */
    public static Result parse(InputStream stream, String cacheKey) {
        // IOException from reading and JSONException from bad JSON are returned in the Result, not
        // thrown.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads to the end of the stream in 8 KB chunks, so the whole file is held in memory
            // before parsing.
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded in one piece, so a multi-byte character split across two
            // chunks still reads correctly.
            return new Result(parse(new JSONObject(out.toString("UTF-8"))), null);
        } catch (IOException | JSONException e) {
            return new Result(null, e);
        }
    }

    static FragmentComposition parse(JSONObject json) throws JSONException {
        // The duration is in frames. For example, ip 0 and op 90 at fr 30 give 90 frames, or three
        // seconds. A missing ip or op counts as 0, and a missing fr as 30.
        float inFrame = (float) json.optDouble("ip", 0);
        float outFrame = (float) json.optDouble("op", 0);
        FragmentComposition composition = new FragmentComposition((float) json.optDouble("fr", 30),
                outFrame - inFrame, json.optInt("w"), json.optInt("h"), json.optInt("rf", 0));
        // An asset with its own layers is a precomposition, read with the same layer reader. Any
        // other asset becomes an image with its w, h, p and u values.
        JSONArray assets = json.optJSONArray("assets");
        if (assets != null) {
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                String id = asset.optString("id");
                JSONArray precompLayers = asset.optJSONArray("layers");
                if (precompLayers != null) {
                    composition.addPrecomp(id, parseLayers(composition, precompLayers));
                } else {
                    composition.addAsset(new ImageAsset(id, asset.optInt("w"), asset.optInt("h"),
                            asset.optString("p"), asset.optString("u")));
                }
            }
        }
        JSONArray layers = json.optJSONArray("layers");
        if (layers != null) {
            for (AELayer layer : parseLayers(composition, layers)) {
                composition.addLayer(layer);
            }
        }
        return composition;
    }

    private static List<AELayer> parseLayers(FragmentComposition composition, JSONArray array) throws JSONException {
        List<AELayer> layers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            JSONObject ks = json.optJSONObject("ks");
            // These stay null when the layer has no ks. When ks exists but a property is missing,
            // parse gives a constant with the fallback: the origin, opacity 100 or rotation 0.
            KeyframeAnimation<PointF> position = null;
            KeyframeAnimation<Integer> opacity = null;
            KeyframeAnimation<Float> rotation = null;
            PathAnimation path = null;
            if (ks != null) {
                JSONObject p = ks.optJSONObject("p");
                position = parsePoints(p);
                if (isMotionPath(p)) {
                    // own keyframe objects, so shifting the position does not move the path twice
                    path = new PathAnimation(parsePoints(p).getKeyframes());
                }
                opacity = parseIntegers(ks.optJSONObject("o"));
                rotation = parseFloats(ks.optJSONObject("r"));
            }
            KeyframeAnimation<TextDocument> text = null;
            JSONObject t = json.optJSONObject("t");
            if (t != null) {
                // A t without d gives an empty text animation, because parseText treats a null d
                // as having no keyframes.
                text = parseText(t.optJSONObject("d"));
            }
            // optString("refId", null) leaves refId null when it is absent, unlike nm, which
            // becomes an empty string. A missing ty is passed on as -1.
            layers.add(new AELayer(composition, json.optString("nm"), json.optString("refId", null),
                    AELayer.LayerType.of(json.optInt("ty", -1)), (float) json.optDouble("ip", 0),
                    (float) json.optDouble("op", 0), (float) json.optDouble("st", 0),
                    new AELayer.Transform(position, opacity, rotation, text, path)));
        }
        return layers;
    }

    /**
     * A position moves along a path when its keyframes carry spatial tangents ("to"/"ti").
     */
    private static boolean isMotionPath(JSONObject property) {
        // Only animated properties (a == 1) with keyframe objects count, and one keyframe with to
        // or ti is enough.
        if (property == null || property.optInt("a") != 1) {
            return false;
        }
        JSONArray k = property.optJSONArray("k");
        if (k == null) {
            return false;
        }
        for (int i = 0; i < k.length(); i++) {
            JSONObject keyframe = k.optJSONObject(i);
            if (keyframe != null && (keyframe.has("to") || keyframe.has("ti"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts one raw JSON value (number, array or object) into the value type, so parse itself
     * stays generic.
     */
    private interface ValueReader<T> {
        T read(Object value) throws JSONException;
    }

    /**
     * Reads {"a":0,"k":value} as a fixed value, or {"a":1,"k":[{"t":frame,"s":start,"e":end},...]}
     * as keyframe spans; each span ends at the next keyframe's frame, and when "e" is missing it
     * goes to the next keyframe's "s".
     */
    private static <T> KeyframeAnimation<T> parse(JSONObject property, ValueReader<T> reader, T fallback) throws JSONException {
        if (property == null) {
            return new KeyframeAnimation<>(fallback);
        }
        JSONArray k = property.optJSONArray("k");
        // Any form without keyframe objects is read as one constant. This includes a = 1 with an
        // empty list, or a plain list such as [120,80], which is passed whole to the reader.
        if (property.optInt("a") != 1 || k == null || k.length() == 0 || !(k.get(0) instanceof JSONObject)) {
            Object value = property.opt("k");
            return new KeyframeAnimation<>(value != null ? reader.read(value) : fallback);
        }
        List<Keyframe<T>> keyframes = new ArrayList<>();
        // Stops before the last entry so each keyframe can read the next one's t, and skips
        // keyframes without s. Example: t 0, s [0,0] followed by t 30, s [100,0] with no e gives
        // one span from frame 0 to 30, running from (0,0) to (100,0).
        for (int i = 0; i < k.length() - 1; i++) {
            JSONObject keyframe = k.getJSONObject(i);
            JSONObject next = k.getJSONObject(i + 1);
            if (!keyframe.has("s")) {
                continue;
            }
            T start = reader.read(keyframe.get("s"));
            T end = keyframe.has("e") ? reader.read(keyframe.get("e"))
                    : next.has("s") ? reader.read(next.get("s")) : start;
            keyframes.add(new Keyframe<>(Keyframe.TIME_VALUE, (float) keyframe.optDouble("t", 0),
                    (float) next.optDouble("t", 0), start, end));
        }
        // The loop never reaches the final keyframe, so it is handled here. A final entry with
        // only t adds nothing.
        JSONObject last = k.getJSONObject(k.length() - 1);
        if (last.has("s")) {
            // a last keyframe holding a value is a span of zero length: the value from then on
            T value = reader.read(last.get("s"));
            float frame = (float) last.optDouble("t", 0);
            keyframes.add(new Keyframe<>(Keyframe.TIME_VALUE, frame, frame, value, value));
        }
        return new KeyframeAnimation<>(keyframes);
    }

    /**
     * A scalar may come as a number or as an array whose first entry is used, so [50] reads 50. An
     * empty array, or any other type, reads 0.
     */
    private static double first(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() > 0 ? ((JSONArray) value).getDouble(0) : 0;
        }
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    private static KeyframeAnimation<PointF> parsePoints(JSONObject property) throws JSONException {
        return parse(property, value -> {
            if (value instanceof JSONArray) {
                JSONArray a = (JSONArray) value;
                // Missing coordinates read 0, and a third entry is ignored: [10,20,0] gives
                // (10,20).
                return new PointF((float) a.optDouble(0, 0), (float) a.optDouble(1, 0));
            }
            return new PointF();
        }, new PointF());
    }

    private static KeyframeAnimation<Integer> parseIntegers(JSONObject property) throws JSONException {
        // Opacity is rounded to a whole number, so 49.6 gives 50. A missing opacity means 100.
        return parse(property, value -> (int) Math.round(first(value)), 100);
    }

    private static KeyframeAnimation<Float> parseFloats(JSONObject property) throws JSONException {
        return parse(property, value -> (float) first(value), 0f);
    }

    /**
     * Text documents: {"k":[{"s":{"t":text,"f":font,"s":size,"fc":[r,g,b]},"t":frame},...]}, each
     * shown from its frame to the next one's.
     */
    private static KeyframeAnimation<TextDocument> parseText(JSONObject d) throws JSONException {
        List<Keyframe<TextDocument>> keyframes = new ArrayList<>();
        JSONArray k = d != null ? d.optJSONArray("k") : null;
        if (k != null) {
            for (int i = 0; i < k.length(); i++) {
                JSONObject keyframe = k.getJSONObject(i);
                JSONObject s = keyframe.optJSONObject("s");
                if (s == null) {
                    continue;
                }
                JSONArray fc = s.optJSONArray("fc");
                // The text is black when fc is absent.
                int color = fc == null ? Color.BLACK : Color.rgb(channel(fc, 0), channel(fc, 1), channel(fc, 2));
                TextDocument document = new TextDocument(s.optString("t"), s.optString("f"),
                        (float) s.optDouble("s", 0), color);
                float start = (float) keyframe.optDouble("t", 0);
                // The last document gets end equal to start. For example, documents at t 0 and 60
                // give the spans 0..60 and 60..60. A next keyframe without t also ends the span at
                // its start.
                float end = i + 1 < k.length() ? (float) k.getJSONObject(i + 1).optDouble("t", start) : start;
                // The same document is given at both ends of the span.
                keyframes.add(new Keyframe<>(Keyframe.TIME_VALUE, start, end, document, document));
            }
        }
        return new KeyframeAnimation<>(keyframes);
    }

    /**
     * Colour channels come as 0..1 fractions (or 0..255 values in older files).
     */
    private static int channel(JSONArray fc, int index) {
        double v = fc.optDouble(index, 0);
        // Example: 0.5 gives Math.round(127.5) = 128, and 200 stays 200. Exactly 1 counts as a
        // fraction, so it gives 255.
        return (int) Math.round(v <= 1 ? v * 255 : v);
    }
}
