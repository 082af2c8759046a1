/*
 * Gathers the content of a live room: scene media, stickers, subtitles, music, a collage and its
 * foreground media, plus a BeautyData for effects. Setters that change effects rebuild the
 * BeautyData filter list and push it into the collage, if one is set.
 */
package com.pelvovik.demo.live.bean;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomData {

    private final ArrayList<MediaObject> sceneList = new ArrayList<>();
    private final ArrayList<StickerInfo> stickerList = new ArrayList<>();
    private final ArrayList<WordInfoExt> subtitlesList = new ArrayList<>();
    private SoundInfo music;
    private CollageInfo collageInfo;

    /**
     * Receives the collage media object each time setCollageInfo is called.
     */
    private List<MediaObject> mForegroundList = new ArrayList<>();

    private final BeautyData beautyData = new BeautyData();


    public FilterInfo getFilterInfo() {
        return this.beautyData.getFilter();
    }

    /**
     * The new filter list reaches the collage right away; without a collage only the flag is
     * stored.
     */
    public void setGreenScreen(boolean greenScreen) {
        this.beautyData.setGreenScreen(greenScreen);
        if (collageInfo != null) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    public boolean isGreenScreen() {
        return beautyData.isGreenScreen();
    }

    /**
     * Same pattern as setGreenScreen, with the filter changed instead.
     */
    public void freshFilter(FilterInfo filterInfo) {
        beautyData.setFilter(filterInfo);
        if (collageInfo != null)
            collageInfo.changeFilterList(beautyData.getList());
    }

    public float getBeautyValue() {
        return beautyData.getBeautyValue();
    }

    public boolean isFace() {
        return beautyData.isFace();
    }

    public ArrayList<MediaObject> getSceneList() {
        return sceneList;
    }

    /**
     * Appends to the scene list rather than replacing it.
     */
    public void setBG(MediaObject obj) {
        sceneList.add(obj);
    }

    /**
     * Replaces the scene list; null leaves it empty.
     */
    public void setMediaList(List<MediaObject> list) {
        sceneList.clear();
        if (list != null) {
            sceneList.addAll(list);
        }
    }

    public SoundInfo getMusic() {
        return music;
    }

    public void setMusic(SoundInfo music) {
        this.music = music;
    }

    public ArrayList<StickerInfo> getStickerList() {
        return stickerList;
    }

    public ArrayList<WordInfoExt> getSubtitlesList() {
        return subtitlesList;
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    /**
     * Needs a non-null argument, because its media object is read and added to the foreground
     * list.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
        mForegroundList.add(collageInfo.getMediaObject());
    }

    public List<MediaObject> getForegroundList() {
        return mForegroundList;
    }

    /**
     * Pushes the current filter list into the collage after chroma-key settings were changed
     * through the getters below.
     */
    public void refreshChroma() {
        if (collageInfo != null) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    public VisualFilterConfig.ChromaKey getChromaGreen() {
        return beautyData.getChromaGreen();
    }

    public VisualFilterConfig.ChromaKey getChromaColor() {
        return beautyData.getChromaColor();
    }

    /**
     * Does not push to the collage; refreshChroma or another effect setter has to follow before
     * the new mode shows.
     */
    public void changeCutMode(int cutMode) {
        beautyData.changeCutoutMode(cutMode);

    }

    public int getCutMode() {
        return beautyData.getCutMode();
    }
}
