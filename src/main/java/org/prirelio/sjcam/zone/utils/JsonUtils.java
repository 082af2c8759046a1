package org.prirelio.sjcam.zone.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON with Gson: to and from objects, and one field of a JSON object as text.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object of the JSON text, or null when it does not parse.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * A field of a JSON object: a text field as its text, any other value as its JSON; null when
     * the field or the object is missing.
     */
    public static String getStringFromJSON(String json, String key) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            JsonElement element = obj.get(key);
            if (element == null || element.isJsonNull()) {
                return null;
            }
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
            return element.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
