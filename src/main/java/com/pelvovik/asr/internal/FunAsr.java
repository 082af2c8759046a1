/*
 * Private-cloud recognizer whose extra options hold only method "funasr".
 */
package com.pelvovik.asr.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class FunAsr extends BasePrivateAsr {
    @Override
    JSONObject createExtra() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "funasr");
        return jsonObject;
    }

}
