package com.pelvovik.model;

/**
 * A clip of the online material library: its file address, cover, name and duration (ms); the
 * local file once downloaded.
 */
public class MaterialLibrary extends ICategoryApi {

    public MaterialLibrary(String file, String cover, String name, int duration) {
        super(file, cover, name);
        setId(file);
        setDuration(duration);
    }
}
