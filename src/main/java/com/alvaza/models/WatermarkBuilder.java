package com.alvaza.models;

import android.content.Context;

/**
 * Makes the picture of a watermark (e.g. a text drawn into a png) when an export needs it. The
 * picture is written to the given path; a subclass draws it.
 */
public abstract class WatermarkBuilder {
    private final Context context;
    private final String path;

    public WatermarkBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public Context getContext() {
        return context;
    }

    /** Where the watermark picture is written. */
    public String getPath() {
        return path;
    }
}
