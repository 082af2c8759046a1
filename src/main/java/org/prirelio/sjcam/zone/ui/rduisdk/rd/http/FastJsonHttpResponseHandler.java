package org.prirelio.sjcam.zone.ui.rduisdk.rd.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A response handler that reads the response text as JSON into an object of the given class and
 * hands it to onGetDataSuccess.
 */
public abstract class FastJsonHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    private final Class<T> mClass;

    public FastJsonHttpResponseHandler(Class<T> clazz) {
        mClass = clazz;
    }

    @Override
    public void onSuccess(String content) {
        T data;
        try {
            data = new Gson().fromJson(content, mClass);
        } catch (JsonParseException e) {
            onFailure(e, content);
            return;
        }
        onGetDataSuccess(data);
    }

    public abstract void onGetDataSuccess(T data);
}
