package com.dalrivio.publik.model;

import android.graphics.Color;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.pelvovik.listener.ITimeLine;

/**
 * A caption (text template) put on the video: the engine's caption object and its time on the
 * timeline (milliseconds). Stacked with the other overlays by ZOrderOnTop.
 */
public class WordInfoExt extends ZOrderOnTop implements ITimeLine {

    private static int sNextId = 1;

    private final int mId = sNextId++;
    private CaptionExtObject mCaption;
    /**
     * Text last given to the caption (setText / initDefault).
     */
    private String mText;
    private int mStart;
    private int mEnd;
    /**
     * The caption comes from speech recognition (auto captions).
     */
    private boolean mTencentAI = false;
    /**
     * The font size is fitted to the box once the engine has measured the text.
     */
    private boolean mFontSize = false;

    public WordInfoExt() {
    }

    public WordInfoExt(CaptionExtObject caption, int start, int end) {
        mCaption = caption;
        mStart = start;
        mEnd = end;
    }

    public CaptionExtObject getCaption() {
        return mCaption;
    }

    public void setCaption(CaptionExtObject caption) {
        mCaption = caption;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int getStart() {
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    /**
     * Moves the caption on the timeline (milliseconds).
     */
    public void setTimeline(int start, int end) {
        mStart = start;
        mEnd = end;
        if (mCaption != null) {
            mCaption.setTimeline(start / 1000f, end / 1000f);
        }
    }

    public boolean isTencentAI() {
        return mTencentAI;
    }

    public void setTencentAI(boolean tencentAI) {
        mTencentAI = tencentAI;
    }

    public boolean isFontSize() {
        return mFontSize;
    }

    public void setFontSize(boolean fontSize) {
        mFontSize = fontSize;
    }

    /**
     * Binds the caption (made here if there is none yet) to the player it is shown in.
     */
    public void setVirtualVideo(VirtualVideo video, VirtualVideoView view) {
        if (mCaption == null) {
            mCaption = new CaptionExtObject();
        }
        try {
            mCaption.setVirtualVideo(video, view);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the caption one white text label showing text (made here if there is none yet).
     */
    public void initDefault(String text) {
        if (mCaption == null) {
            mCaption = new CaptionExtObject();
        }
        CaptionItem item = new CaptionItem();
        item.setTextColor(Color.WHITE);
        item.setHintContent(text);
        item.setTextContent(text);
        mCaption.addLabel(item);
        mText = text;
    }

    public void setText(String text) {
        mCaption.setText(text);
        mText = text;
    }

    /**
     * The caption's text label, null when it has none.
     */
    public CaptionItem getCaptionItem() {
        return mCaption == null ? null : mCaption.getCaptionItem();
    }

    /**
     * Registers the caption with the player, so the engine measures and draws it.
     */
    public void registeredCaption() {
        if (mCaption != null) {
            mCaption.registered(null);
        }
    }

    /**
     * Redraws the caption's text (isForce: even when nothing changed).
     */
    public void refresh(boolean isForce) {
        if (mCaption != null) {
            mCaption.refresh(isForce, false);
        }
    }

    /**
     * Takes the size the engine measured for the text.
     */
    public void refreshSize() {
        if (mCaption != null) {
            mCaption.refreshSize();
        }
    }
}
