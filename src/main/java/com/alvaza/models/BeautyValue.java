/*
 * Holds one face's beauty and shaping strengths as plain public floats plus the index of the face,
 * and resets them, tests whether any is set, copies them and converts them to and from JSON.
 * toJson writes each value under its field name and the face index under "index"; readJson reads
 * the same keys back, so the two must change together.
 */
package com.alvaza.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beauty of one face: smoothing, whitening and ruddiness (0..1), and face shaping values
 * (-1..1, 0 = unchanged). mIndex is the face it belongs to (-1 = every face).
 */
public class BeautyValue {
    /**
     * A new value must be added to onInitialValue, isModify, copy, toJson and readJson, since each
     * of them lists the fields one by one.
     */
    public float beauty;
    public float whitening;
    public float ruddy;
    public float thin_face;
    public float eye_size;
    public float nose_width;
    public float small_face;
    public float narrow_face;
    public float eyetail_elevation;
    public float eyebrow_tail_elevation;
    public float small_mouth;
    public float nose_height;
    public float eyebrow_spacing;
    public float eyebrow_height;
    public float binocular_spacing;
    public float eye_height;
    public float eyebrow_thickness;
    /**
     * Not reset by onInitialValue and not counted by isModify, so a value for face 2 with every
     * strength at 0 still reports unmodified.
     */
    public int mIndex = -1;

    public BeautyValue() {
        // Sets every strength to 0 through the same method a later reset uses.
        onInitialValue();
    }

    /** Sets every value back to "unchanged". */
    public void onInitialValue() {
        // Zero means unchanged for every value, both the 0..1 strengths and the -1..1 shaping
        // values.
        beauty = 0;
        whitening = 0;
        ruddy = 0;
        thin_face = 0;
        eye_size = 0;
        nose_width = 0;
        small_face = 0;
        narrow_face = 0;
        eyetail_elevation = 0;
        eyebrow_tail_elevation = 0;
        small_mouth = 0;
        nose_height = 0;
        eyebrow_spacing = 0;
        eyebrow_height = 0;
        binocular_spacing = 0;
        eye_height = 0;
        eyebrow_thickness = 0;
    }

    /** Whether any value differs from "unchanged". */
    public boolean isModify() {
        // Exact comparison: 0.0001 counts as modified, while -0.0 equals 0 and does not.
        return beauty != 0
                || whitening != 0
                || ruddy != 0
                || thin_face != 0
                || eye_size != 0
                || nose_width != 0
                || small_face != 0
                || narrow_face != 0
                || eyetail_elevation != 0
                || eyebrow_tail_elevation != 0
                || small_mouth != 0
                || nose_height != 0
                || eyebrow_spacing != 0
                || eyebrow_height != 0
                || binocular_spacing != 0
                || eye_height != 0
                || eyebrow_thickness != 0;
    }

    public BeautyValue copy() {
        // The new object starts at 0, and every field, mIndex included, is then overwritten.
        BeautyValue c = new BeautyValue();
        c.beauty = beauty;
        c.whitening = whitening;
        c.ruddy = ruddy;
        c.thin_face = thin_face;
        c.eye_size = eye_size;
        c.nose_width = nose_width;
        c.small_face = small_face;
        c.narrow_face = narrow_face;
        c.eyetail_elevation = eyetail_elevation;
        c.eyebrow_tail_elevation = eyebrow_tail_elevation;
        c.small_mouth = small_mouth;
        c.nose_height = nose_height;
        c.eyebrow_spacing = eyebrow_spacing;
        c.eyebrow_height = eyebrow_height;
        c.binocular_spacing = binocular_spacing;
        c.eye_height = eye_height;
        c.eyebrow_thickness = eyebrow_thickness;
        c.mIndex = mIndex;
        return c;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The cast selects JSONObject.put(String, double); that overload throws JSONException
            // for NaN or an infinite value.
            json.put("beauty", (double) beauty);
            json.put("whitening", (double) whitening);
            json.put("ruddy", (double) ruddy);
            json.put("thin_face", (double) thin_face);
            json.put("eye_size", (double) eye_size);
            json.put("nose_width", (double) nose_width);
            json.put("small_face", (double) small_face);
            json.put("narrow_face", (double) narrow_face);
            json.put("eyetail_elevation", (double) eyetail_elevation);
            json.put("eyebrow_tail_elevation", (double) eyebrow_tail_elevation);
            json.put("small_mouth", (double) small_mouth);
            json.put("nose_height", (double) nose_height);
            json.put("eyebrow_spacing", (double) eyebrow_spacing);
            json.put("eyebrow_height", (double) eyebrow_height);
            json.put("binocular_spacing", (double) binocular_spacing);
            json.put("eye_height", (double) eye_height);
            json.put("eyebrow_thickness", (double) eyebrow_thickness);
            json.put("index", mIndex);
        } catch (JSONException e) {
            // A NaN or infinite value thus reaches callers as an unchecked IllegalStateException
            // instead of a checked exception.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** Reads the values toJson wrote; missing ones stay unchanged. */
    public void readJson(JSONObject json) {
        if (json == null) {
            // A null object changes nothing.
            return;
        }
        // optDouble falls back to the current value, so missing keys leave fields as they are
        // rather than resetting them; call onInitialValue first for a full replacement. JSON
        // doubles are narrowed to float.
        beauty = (float) json.optDouble("beauty", beauty);
        whitening = (float) json.optDouble("whitening", whitening);
        ruddy = (float) json.optDouble("ruddy", ruddy);
        thin_face = (float) json.optDouble("thin_face", thin_face);
        eye_size = (float) json.optDouble("eye_size", eye_size);
        nose_width = (float) json.optDouble("nose_width", nose_width);
        small_face = (float) json.optDouble("small_face", small_face);
        narrow_face = (float) json.optDouble("narrow_face", narrow_face);
        eyetail_elevation = (float) json.optDouble("eyetail_elevation", eyetail_elevation);
        eyebrow_tail_elevation = (float) json.optDouble("eyebrow_tail_elevation", eyebrow_tail_elevation);
        small_mouth = (float) json.optDouble("small_mouth", small_mouth);
        nose_height = (float) json.optDouble("nose_height", nose_height);
        eyebrow_spacing = (float) json.optDouble("eyebrow_spacing", eyebrow_spacing);
        eyebrow_height = (float) json.optDouble("eyebrow_height", eyebrow_height);
        binocular_spacing = (float) json.optDouble("binocular_spacing", binocular_spacing);
        eye_height = (float) json.optDouble("eye_height", eye_height);
        eyebrow_thickness = (float) json.optDouble("eyebrow_thickness", eyebrow_thickness);
        // Read from the key "index", matching what toJson writes, not from the field name.
        mIndex = json.optInt("index", mIndex);
    }
}
