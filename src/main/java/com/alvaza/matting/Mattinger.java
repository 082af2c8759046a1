package com.alvaza.matting;

/**
 * Separates the subject (portrait or sky) of pictures from the background with a matting model
 * (made by {@link MattingerFactory}).
 */
public interface Mattinger {

    /**
     * The mask of the picture: the subject opaque, the background transparent; null on failure.
     */
    MattingResult process(InputImage image);

    /** Frees the model; the mattinger can not be used afterwards. */
    void release();
}
