/*
 * Holds the editing session's values in plain fields, with no computing or checking: each getter
 * returns what was last stored. The screen writes them one by one through the setters, or all at
 * once from a saved draft through restore, and panels read them through IParamData or the extra
 * getters. Duration is the one value restore does not take, so the screen has to call setDuration
 * whether or not a draft is restored.
 */
package com.dalrivio.publik.utils;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.publik.model.GraffitiInfo;
import com.pelvovik.model.ShortVideoInfoImp;

import java.util.ArrayList;

/**
 * The editing session's values (see IParamData), set by the screen.
 */
public class IParamDataImp implements IParamData {

    private int mDuration;
    private int mFilterIndex = 0;
    private int mCurrentFilterType = 0;
    private VisualFilterConfig mLookupConfig;
    private int mSoundEffectId = 0;
    private boolean mZoomOut = false;
    /**
     * No setter exists for this flag; only restore changes it, so without a draft
     * isEnableBackground reports false.
     */
    private boolean mEnableBackground = false;
    private int mBgColor = -1;
    /**
     * Volumes (0..100) of the clips' own sound and of the music.
     */
    private int mFactor = 100;
    /**
     * Like mEnableBackground and mMVId, this has no setter and changes only through restore;
     * otherwise getMusicFactor gives 100.
     */
    private int mMusicFactor = 100;
    private boolean mMediaMute = false;
    private int mMusicIndex = 0;
    private String mMusicName;
    private float mMusicPitch = 0.5f;
    private int mMVId = 0;
    private boolean mRemoveMVMusic = false;
    /**
     * Starts as an empty list, and setGraffitiList swaps null for a new empty list, so
     * getGraffitiList never returns null.
     */
    private ArrayList<GraffitiInfo> mGraffitiList = new ArrayList<>();
    private CaptionLiteObject mCoverCaption;
    /**
     * Proportion (width / height) chosen; 0 follows the media.
     */
    private float mProportionAsp = 0;

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public int getFilterIndex() {
        return mFilterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        mFilterIndex = filterIndex;
    }

    public int getCurrentFilterType() {
        return mCurrentFilterType;
    }

    public void setCurrentFilterType(int currentFilterType) {
        mCurrentFilterType = currentFilterType;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        mLookupConfig = lookupConfig;
    }

    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public void setSoundEffectId(int soundEffectId) {
        mSoundEffectId = soundEffectId;
    }

    public boolean isZoomOut() {
        return mZoomOut;
    }

    public void setZoomOut(boolean zoomOut) {
        mZoomOut = zoomOut;
    }

    @Override
    public boolean isEnableBackground() {
        return mEnableBackground;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public int getFactor() {
        return mFactor;
    }

    public void setFactor(int factor) {
        mFactor = factor;
    }

    public int getMusicFactor() {
        return mMusicFactor;
    }

    @Override
    public boolean isMediaMute() {
        return mMediaMute;
    }

    public void setMediaMute(boolean mediaMute) {
        mMediaMute = mediaMute;
    }

    public int getMusicIndex() {
        return mMusicIndex;
    }

    public String getMusicName() {
        return mMusicName;
    }

    /**
     * The music chosen: its index in the music list and its name.
     */
    public void setMusic(int musicIndex, String musicName) {
        mMusicIndex = musicIndex;
        mMusicName = musicName;
    }

    public float getMusicPitch() {
        return mMusicPitch;
    }

    public void setMusicPitch(float musicPitch) {
        mMusicPitch = musicPitch;
    }

    public int getMVId() {
        return mMVId;
    }

    public boolean isRemoveMVMusic() {
        return mRemoveMVMusic;
    }

    public void setRemoveMVMusic(boolean removeMVMusic) {
        mRemoveMVMusic = removeMVMusic;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it change the session's
     * list.
     */
    public ArrayList<GraffitiInfo> getGraffitiList() {
        return mGraffitiList;
    }

    public void setGraffitiList(ArrayList<GraffitiInfo> list) {
        mGraffitiList = list == null ? new ArrayList<>() : list;
    }

    @Override
    public CaptionLiteObject getCoverCaption() {
        return mCoverCaption;
    }

    @Override
    public void setCoverCaption(CaptionLiteObject coverCaption) {
        mCoverCaption = coverCaption;
    }

    public float getProportionAsp() {
        return mProportionAsp;
    }

    public void setProportionAsp(float proportionAsp) {
        mProportionAsp = proportionAsp;
    }

    /**
     * Takes back the values a draft was saved with.
     */
    public void restore(ShortVideoInfoImp info) {
        // Overwrites every field except mDuration with the draft's values, so anything set earlier
        // is lost; info must not be null. Values the draft returns as null (music name, lookup
        // config, cover caption) are stored as they are.
        mSoundEffectId = info.getSoundEffectId();
        mZoomOut = info.isZoomOut();
        mEnableBackground = info.isEnableBackground();
        mFactor = info.getFactor();
        mMusicFactor = info.getMusicFactor();
        mMediaMute = info.isMediaMute();
        mMusicIndex = info.getMusicIndex();
        mMusicName = info.getMusicName();
        mFilterIndex = info.getFilterIndex();
        mCurrentFilterType = info.getCurrentFilterType();
        mLookupConfig = info.getLookupConfig();
        mMVId = info.getMVId();
        mRemoveMVMusic = info.isRemoveMVMusic();
        // Goes through the setter so that a draft without a graffiti list still leaves an empty
        // list here.
        setGraffitiList(info.getGraffitiList());
        mMusicPitch = info.getMusicPitch();
        mCoverCaption = info.getCoverCaption();
        mBgColor = info.getBgColor();
        mProportionAsp = info.getProportionAsp();
    }
}
