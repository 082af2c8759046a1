/*
 * Holds the state of one replaceable template item through plain getters and setters: its fixed
 * ReplaceType, the identifiers that tie it to the project, locking, placement numbers and timing,
 * and the media, text, background, transition and text-on-picture data it holds now. The id comes
 * from Utils.getId when the object is built and has no setter, so it stays the same for the
 * object's life. The add-text list is never null, because setAddTextList swaps null for an empty
 * list.
 */
package com.pelvovik.model.template;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Transition;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.utils.Utils;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One replaceable item of a template (a main-track clip, a picture in picture, a text, a title, the
 * watermark...): what it is, how it may be replaced, where it sits (milliseconds) and what it
 * holds now.
 */
public class ReplaceMedia {

    /**
     * Taken once at construction; with no setter it identifies this object for as long as it
     * lives.
     */
    private int mId = Utils.getId();
    /**
     * Final, so the kind can't change; a different kind needs a new object.
     */
    private final ReplaceType mMediaType;
    private String mIdentifier;
    private String mIdentifierOther;
    /**
     * Starts as LockingNone and is kept apart from the mLocking flag below; each has its own
     * setter.
     */
    private LockingType mLockingType = LockingType.LockingNone;
    private boolean mLocking;
    /**
     * Position, group and segment are 0 until set.
     */
    private int mPosition;
    private int mGroup;
    private int mSegment;
    private int mMid;
    private int mDuration;
    private int mTimeLineStart;
    private String mCover;
    private String mName;
    private String mText;
    private MediaObject mMediaObject;
    private MediaObject mBackgroundMedia;
    /**
     * 0 until set.
     */
    private int mBackgroundColor;
    private Transition mTransitionInfo;
    private WordInfoExt mWordInfoExt;
    private WordTemplateInfo mWordInfoTemplate;
    private String mAddTextOriginalImageUrl;
    private RectF mAddTextCrop;
    /**
     * Starts empty and stays non-null through setAddTextList, so callers may add to it directly.
     */
    private ArrayList<WordInfoExt> mAddTextList = new ArrayList<>();
    private boolean mAddTextReplaceType;

    /**
     * Leaves the identifier null; setIdentifier can give it one later.
     */
    public ReplaceMedia(ReplaceType mediaType) {
        mMediaType = mediaType;
    }

    /**
     * @param identifier the scene or media it stands for in the project
     */
    public ReplaceMedia(String identifier, ReplaceType mediaType) {
        mIdentifier = identifier;
        mMediaType = mediaType;
    }

    public int getId() {
        return mId;
    }

    public ReplaceType getMediaType() {
        return mMediaType;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * The scene a picture in picture belongs to.
     */
    public String getIdentifierOther() {
        return mIdentifierOther;
    }

    public void setIdentifierOther(String identifierOther) {
        mIdentifierOther = identifierOther;
    }

    public LockingType getLockingType() {
        return mLockingType;
    }

    public void setLockingType(LockingType lockingType) {
        mLockingType = lockingType;
    }

    public boolean isLocking() {
        return mLocking;
    }

    public void setLocking(boolean locking) {
        mLocking = locking;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getGroup() {
        return mGroup;
    }

    public void setGroup(int group) {
        mGroup = group;
    }

    public int getSegment() {
        return mSegment;
    }

    public void setSegment(int segment) {
        mSegment = segment;
    }

    /**
     * The id of the project item (collage) it came from.
     */
    public int getMid() {
        return mMid;
    }

    public void setMid(int mid) {
        mMid = mid;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getTimeLineStart() {
        return mTimeLineStart;
    }

    public void setTimeLineStart(int timeLineStart) {
        mTimeLineStart = timeLineStart;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
    }

    public MediaObject getBackgroundMedia() {
        return mBackgroundMedia;
    }

    public void setBackgroundMedia(MediaObject backgroundMedia) {
        mBackgroundMedia = backgroundMedia;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public Transition getTransitionInfo() {
        return mTransitionInfo;
    }

    public void setTransitionInfo(Transition transitionInfo) {
        mTransitionInfo = transitionInfo;
    }

    public WordInfoExt getWordInfoExt() {
        return mWordInfoExt;
    }

    public void setWordInfoExt(WordInfoExt wordInfoExt) {
        mWordInfoExt = wordInfoExt;
    }

    public WordTemplateInfo getWordInfoTemplate() {
        return mWordInfoTemplate;
    }

    public String getAddTextOriginalImageUrl() {
        return mAddTextOriginalImageUrl;
    }

    public void setAddTextOriginalImageUrl(String url) {
        mAddTextOriginalImageUrl = url;
    }

    public RectF getAddTextCrop() {
        return mAddTextCrop;
    }

    public void setAddTextCrop(RectF crop) {
        mAddTextCrop = crop;
    }

    /**
     * Texts laid on a replaced picture.
     */
    public ArrayList<WordInfoExt> getAddTextList() {
        // Returns the live list, so changes made through it stay in this item.
        return mAddTextList;
    }

    public void setAddTextList(ArrayList<WordInfoExt> list) {
        // Stores the given list itself, so later changes by the caller show here; null becomes a
        // new empty list.
        mAddTextList = list == null ? new ArrayList<>() : list;
    }

    public boolean isAddTextReplaceType() {
        return mAddTextReplaceType;
    }

    public void setAddTextReplaceType(boolean addTextReplaceType) {
        mAddTextReplaceType = addTextReplaceType;
    }
}
