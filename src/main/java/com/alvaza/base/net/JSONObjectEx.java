package com.alvaza.base.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject parsed from text, as the SDK's config parsers take it.
 */
public class JSONObjectEx extends JSONObject {
    public JSONObjectEx() {
        super();
    }

    public JSONObjectEx(String json) throws JSONException {
        super(json);
    }
}
