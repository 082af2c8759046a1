/*
 * Gson adapter for SparseArray; it is built with the class of its values, and a null array
 * round-trips as JSON null.
 */
package com.pelvovik.gson;

import android.util.SparseArray;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes a SparseArray as a JSON object keyed by the int keys ({"0": {...}, "200": {...}}) and
 * reads it back; the values go through a plain Gson of their class.
 */
public class SparseArrayTypeAdapter<T> extends TypeAdapter<SparseArray<T>> {

    private final com.google.gson.Gson mGson = new com.google.gson.Gson();
    private final Class<T> mClass;

    public SparseArrayTypeAdapter(Class<T> cls) {
        mClass = cls;
    }

    @Override
    public void write(JsonWriter out, SparseArray<T> value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (int i = 0; i < value.size(); i++) {
            out.name(String.valueOf(value.keyAt(i)));
            // Values go through a separate plain Gson, so adapters registered on the Gson that
            // uses this adapter do not apply to them.
            mGson.toJson(value.valueAt(i), mClass, out);
        }
        out.endObject();
    }

    @Override
    public SparseArray<T> read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        SparseArray<T> array = new SparseArray<>();
        in.beginObject();
        while (in.hasNext()) {
            // Keys are stored as strings, and a name that is not an integer makes parseInt throw
            // NumberFormatException.
            int key = Integer.parseInt(in.nextName());
            T value = mGson.fromJson(in, mClass);
            array.put(key, value);
        }
        in.endObject();
        return array;
    }
}
