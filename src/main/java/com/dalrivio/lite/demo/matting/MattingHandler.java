package com.dalrivio.lite.demo.matting;

import com.alvaza.models.MattingStrokeObject;

/**
 * What the keying / matting panels ask of their screen: the keying effect and colour, the new
 * background (original, colour, picture), the size / opacity / offset of the person, the
 * proportion, and the sound of the video and of the music.
 */
public interface MattingHandler {

    void pauseVideo();

    /**
     * Output proportion (width / height).
     */
    void onProportion(float proportion);

    /**
     * The background picture in use, null when there is none.
     */
    String getPath();

    void onOriginalBg();

    void onBgColor(int color);

    /**
     * Background picture: type is its position in the list.
     */
    void onBgPath(int type, String path);

    void onVideoVolume(int volume);

    void onMusicVolume(int volume);

    /**
     * Back to the video's own sound as the music.
     */
    void onDefaultMusic();

    /**
     * Pick another music.
     */
    void onReplaceMusic();

    /**
     * Keying effect at position of the list; isExtraMedia: on the added picture-in-picture clip.
     */
    void onReplaceKeying(int position, MattingStrokeObject object, boolean isExtraMedia);

    /**
     * Whether the person can be moved (a background is set).
     */
    boolean isShifting();

    void setSize(float size);

    void setAlpha(float alpha);

    void setOffSetX(float offSetX);

    void setOffSetY(float offSetY);

    void onKeyingColor(int color);

    /**
     * Start picking the keyed colour from the preview.
     */
    void onPickupColor(boolean isExtraMedia);

    /**
     * Open the colour panel.
     */
    void onColorFragment(boolean isExtraMedia);
}
