package com.alvaza.models;

/**
 * An image shown over the end of the video: it fades in over fadeDuration and stays for
 * trailerDuration seconds at the end.
 */
public class Trailer {
    private final String path;
    private final float trailerDuration;
    private final float fadeDuration;

    public Trailer(String path, float trailerDuration, float fadeDuration) {
        this.path = path;
        this.trailerDuration = Math.max(0, trailerDuration);
        this.fadeDuration = Math.max(0, fadeDuration);
    }

    public String getPath() {
        return path;
    }

    public float getTrailerDuration() {
        return trailerDuration;
    }

    public float getFadeDuration() {
        return fadeDuration;
    }
}
