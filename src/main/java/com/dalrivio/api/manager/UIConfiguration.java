/*
 * Extends the editor's catalog settings with the SDK's music addresses, effect and MV options, and
 * three private flags. Instances travel between screens as a Parcel. The protected Parcel
 * constructor reads the values back in exactly the order writeToParcel writes them, and CREATOR
 * recreates instances through that constructor. The Builder fills one instance directly and hands
 * that same instance out. Any field added to the class has to be written and read at the same
 * position on both sides, or every value after it is read into the wrong field.
 */
package com.dalrivio.api.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Catalog addresses and options of the SDK's editing screens: the editor's UIConfiguration, plus
 * the music library addresses and the Builder the host fills at start.
 */
public class UIConfiguration extends com.pelvovik.manager.UIConfiguration implements Parcelable {

    /**
     * Local music library ("new music") address.
     */
    public String newMusicUrl;
    /**
     * Cloud music library: categories and files.
     */
    public String newCloudMusicTypeUrl;
    public String newCloudMusicUrl;
    /**
     * Authorization text shown with cloud music.
     */
    public String mCloudAuthorizationInfo;
    public String specialEffectsUrl;
    public String mAEUrl;
    /**
     * MV (template) editing, and its catalog address.
     */
    public boolean enableMV;
    public String mvUrl;
    /**
     * Whether subtitles and special effects are offered outside the editor's main menu.
     */
    public boolean enableTitlingAndSpecialEffectOuter;
    /**
     * The older editor's music page: the music list and cloud music addresses (used when the new
     * ones are not set), the dubbing layout type, whether local music is offered.
     */
    public String musicUrl;
    public String cloudMusicUrl;
    public int voiceLayoutTpye = 0;
    public boolean enableLocalMusic = true;
    /**
     * Whether the editor's player starts over at the end.
     */
    public boolean enableAutoRepeat = true;
    /**
     * mEnableWizard and mEnableRandTransition have no setter here, and being private they cannot
     * be set by the superclass. Apart from their false defaults, they only get a value when read
     * back from a Parcel. mHideDubbing can also be set through setHideDubbing.
     */
    private boolean mEnableWizard = false;
    private boolean mHideDubbing = false;
    private boolean mEnableRandTransition = false;

    public UIConfiguration() {
    }

    /**
     * Whether the editor was opened as a step of the wizard (album, then edit), which keeps its
     * temporary files and proportion when it closes.
     */
    public boolean isEnableWizard() {
        return mEnableWizard;
    }

    public boolean isHideDubbing() {
        return mHideDubbing;
    }

    /**
     * Returns this so the call can be chained with other setters.
     */
    public UIConfiguration setHideDubbing(boolean hide) {
        mHideDubbing = hide;
        return this;
    }

    /**
     * Whether scenes without a transition get a random one.
     */
    public boolean isEnableRandTransition() {
        return mEnableRandTransition;
    }

    /**
     * Read back from a Parcel (a screen's arguments): the addresses, limits and options, in the
     * order writeToParcel wrote them.
     */
    protected UIConfiguration(Parcel in) {
        // Superclass fields come first, then the SDK's own fields, and then the three private
        // flags, mirroring writeToParcel line by line.
        mResTypeUrl = in.readString();
        filterUrl = in.readString();
        fontUrl = in.readString();
        stickerUrl = in.readString();
        subUrl = in.readString();
        transitionUrl = in.readString();
        soundTypeUrl = in.readString();
        soundUrl = in.readString();
        backgroundUrl = in.readString();
        mEffectUrl = in.readString();
        mPrivateCloudUrl = in.readString();
        mPrivateCloudKey = in.readString();
        // The search and article addresses are both read before setSearchUrl, because that setter
        // takes them together. writeToParcel writes them as getSearchUrl() then getArticleUrl(),
        // so the local variables receive them in that order.
        String searchUrl = in.readString();
        String articleUrl = in.readString();
        setSearchUrl(searchUrl, articleUrl);
        mMinVerSub = in.readInt();
        mMinVerEffect = in.readInt();
        mMinVerFilter = in.readInt();
        mMinVerSticker = in.readInt();
        mMinVerTransition = in.readInt();
        mediaCountLimit = in.readInt();
        // Superclass values without a field visible here go through their setters. The matching
        // getters supply them on the write side.
        setMediaLimitMin(in.readInt());
        // Each boolean occupies one byte. Any nonzero byte reads as true, and writeToParcel only
        // ever writes 1 or 0.
        useCustomAlbum = in.readByte() != 0;
        videoProportion = in.readInt();
        setPad(in.readByte() != 0);
        setMember(in.readByte() != 0);
        setDeluxe(in.readByte() != 0);
        setScreenRecording(in.readByte() != 0);
        setEditMode(in.readInt());
        setAsrModel(in.readString());
        // The SDK's own addresses and options start here, after the last superclass value, the ASR
        // model string.
        newMusicUrl = in.readString();
        newCloudMusicTypeUrl = in.readString();
        newCloudMusicUrl = in.readString();
        mCloudAuthorizationInfo = in.readString();
        specialEffectsUrl = in.readString();
        mAEUrl = in.readString();
        enableMV = in.readByte() != 0;
        mvUrl = in.readString();
        enableTitlingAndSpecialEffectOuter = in.readByte() != 0;
        musicUrl = in.readString();
        cloudMusicUrl = in.readString();
        voiceLayoutTpye = in.readInt();
        enableLocalMusic = in.readByte() != 0;
        enableAutoRepeat = in.readByte() != 0;
        // The three private flags end the stream, in the same order as the last three writes.
        mEnableWizard = in.readByte() != 0;
        mHideDubbing = in.readByte() != 0;
        mEnableRandTransition = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor. Inserting, removing or reordering one
        // write shifts every later read to the wrong field, with no error raised.
        dest.writeString(mResTypeUrl);
        dest.writeString(filterUrl);
        dest.writeString(fontUrl);
        dest.writeString(stickerUrl);
        dest.writeString(subUrl);
        dest.writeString(transitionUrl);
        dest.writeString(soundTypeUrl);
        dest.writeString(soundUrl);
        dest.writeString(backgroundUrl);
        dest.writeString(mEffectUrl);
        dest.writeString(mPrivateCloudUrl);
        dest.writeString(mPrivateCloudKey);
        dest.writeString(getSearchUrl());
        dest.writeString(getArticleUrl());
        dest.writeInt(mMinVerSub);
        dest.writeInt(mMinVerEffect);
        dest.writeInt(mMinVerFilter);
        dest.writeInt(mMinVerSticker);
        dest.writeInt(mMinVerTransition);
        dest.writeInt(mediaCountLimit);
        dest.writeInt(getMediaLimitMin());
        dest.writeByte((byte) (useCustomAlbum ? 1 : 0));
        dest.writeInt(videoProportion);
        dest.writeByte((byte) (isPad() ? 1 : 0));
        dest.writeByte((byte) (isMember() ? 1 : 0));
        dest.writeByte((byte) (isDeluxe() ? 1 : 0));
        dest.writeByte((byte) (isScreenRecording() ? 1 : 0));
        dest.writeInt(getEditMode());
        dest.writeString(getAsrModel());
        dest.writeString(newMusicUrl);
        dest.writeString(newCloudMusicTypeUrl);
        dest.writeString(newCloudMusicUrl);
        dest.writeString(mCloudAuthorizationInfo);
        dest.writeString(specialEffectsUrl);
        dest.writeString(mAEUrl);
        dest.writeByte((byte) (enableMV ? 1 : 0));
        dest.writeString(mvUrl);
        dest.writeByte((byte) (enableTitlingAndSpecialEffectOuter ? 1 : 0));
        dest.writeString(musicUrl);
        dest.writeString(cloudMusicUrl);
        dest.writeInt(voiceLayoutTpye);
        dest.writeByte((byte) (enableLocalMusic ? 1 : 0));
        dest.writeByte((byte) (enableAutoRepeat ? 1 : 0));
        dest.writeByte((byte) (mEnableWizard ? 1 : 0));
        dest.writeByte((byte) (mHideDubbing ? 1 : 0));
        dest.writeByte((byte) (mEnableRandTransition ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Parcel looks up this static CREATOR to rebuild the object. createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<UIConfiguration> CREATOR = new Creator<UIConfiguration>() {
        @Override
        public UIConfiguration createFromParcel(Parcel in) {
            return new UIConfiguration(in);
        }

        @Override
        public UIConfiguration[] newArray(int size) {
            // The array comes back filled with nulls. Parcel fills its slots afterwards.
            return new UIConfiguration[size];
        }
    };

    public static class Builder {
        /**
         * The Builder creates its one instance up front, and each setter writes straight into it.
         * Fields no setter touches keep the class defaults, such as enableLocalMusic and
         * enableAutoRepeat being true.
         */
        private final UIConfiguration mConfig = new UIConfiguration();

        public Builder enableNewMV(boolean enable, String url) {
            mConfig.enableMV = enable;
            mConfig.mvUrl = url;
            return this;
        }

        public Builder setTitlingUrl(String url) {
            mConfig.subUrl = url;
            return this;
        }

        public Builder setFontUrl(String url) {
            mConfig.fontUrl = url;
            return this;
        }

        public Builder setSpecialEffectsUrl(String url) {
            mConfig.specialEffectsUrl = url;
            return this;
        }

        public Builder setFilterUrl(String url) {
            mConfig.filterUrl = url;
            return this;
        }

        public Builder setTransitionUrl(String url) {
            mConfig.transitionUrl = url;
            return this;
        }

        public Builder setNewMusicUrl(String url) {
            mConfig.newMusicUrl = url;
            return this;
        }

        /**
         * Sets the category address and the file address of the cloud music library together.
         * Passing null for one clears it.
         */
        public Builder setNewCloudMusicUrl(String typeUrl, String url) {
            mConfig.newCloudMusicTypeUrl = typeUrl;
            mConfig.newCloudMusicUrl = url;
            return this;
        }

        public Builder setCloudAuthorizationInfo(String info) {
            mConfig.mCloudAuthorizationInfo = info;
            return this;
        }

        /**
         * Sets the sound category address (soundTypeUrl) and the sound list address (soundUrl) in
         * one call.
         */
        public Builder setSoundUrl(String typeUrl, String url) {
            mConfig.soundTypeUrl = typeUrl;
            mConfig.soundUrl = url;
            return this;
        }

        public Builder setEffectUrl(String url) {
            mConfig.mEffectUrl = url;
            return this;
        }

        public Builder setResouceTypeUrl(String url) {
            mConfig.mResTypeUrl = url;
            return this;
        }

        public Builder setAEUrl(String url) {
            mConfig.mAEUrl = url;
            return this;
        }

        public Builder enableTitlingAndSpecialEffectOuter(boolean enable) {
            mConfig.enableTitlingAndSpecialEffectOuter = enable;
            return this;
        }

        /**
         * Returns the Builder's own instance, not a copy. Setters called on the Builder afterwards
         * therefore change the object already returned, and a second get() returns that same
         * object.
         */
        public UIConfiguration get() {
            return mConfig;
        }
    }
}
