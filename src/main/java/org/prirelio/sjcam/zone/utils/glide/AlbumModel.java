package org.prirelio.sjcam.zone.utils.glide;

import java.util.Objects;

/**
 * Glide model for the album art of a media file, given by its path. Equal paths give equal
 * models, so the path is the cache key.
 */
public class AlbumModel {

    private final String path;

    public AlbumModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlbumModel && Objects.equals(path, ((AlbumModel) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
