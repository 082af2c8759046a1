package org.prirelio.sjcam.zone.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reading the cloud's JSON answers: a bean, or one field.
 */
public class GsonUtils {

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return JsonUtils.fromJson(json, cls);
    }

    public static String getStringFromJSON(String json, String key) {
        return JsonUtils.getStringFromJSON(json, key);
    }

    /**
     * A boolean field; false when it is missing or not a boolean.
     */
    public static boolean getBooleanFormJSON(String json, String key) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            JsonElement element = obj.get(key);
            return element != null && element.isJsonPrimitive() && element.getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }
}
