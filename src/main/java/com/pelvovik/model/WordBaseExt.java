/*
 * Holds the editable state of one caption, which is kept as a CaptionExtObject with its items,
 * show rect, scale, frames and key frames. Alongside it sit the per-index maps for styles and
 * animations and the bubble identity fields. The constructors either deep-copy another caption or
 * start fresh from a template. The initDefault variants build a first caption item and then apply
 * the default bubble through setBubble. setBubble turns a StyleInfo into frame arrays, nine-patch
 * data, a show rect and a font size. After loading, recoverBubble reapplies the stored bubble, and
 * correctScale then rescales once against parentSize. The ITracker methods append tracking key
 * frames to the same caption.
 */
package com.pelvovik.model;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.pelvovik.fragment.track.TrackingProcessing;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.handler.caption.AnimApplyHelper;
import com.pelvovik.model.caption.BaseTextTemplateInfo;
import com.pelvovik.model.caption.CaptionItemStyle;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.flower.FlowerManager;
import com.pelvovik.model.flower.WordFlower;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.BaseCaptionTextStyle;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionTextStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class WordBaseExt extends BaseTextTemplateInfo implements ITracker, IPip {

    private static final String TAG = "WordInfoExt";

    /**
     * 默认比例
     */
    public static final float DEFAULT_SCALE = 1.0f;

    public static final float DEFAULT_SCALE_OLD = 2.5f;

    /**
     * Normalized rect (left 0, top 0.1, right 1, bottom 0.2) that setBubble uses as the text rect
     * when the caption auto-wraps. It is one shared mutable instance, so setBubble copies it with
     * new RectF before changing anything.
     */
    public static final RectF mDefaultShowRectF = new RectF(0.0f, 0.1f, 1.0f, 0.2f);

    /**
     * Set by setBubble (refresh path) and recoverBubble. It becomes true for the two default
     * bubble codes, or when the caption is not auto-sized.
     */
    boolean mHideDashed = false;

    /**
     * Together with the two fields below, this identifies the applied bubble; clearBubble nulls
     * all three. recoverBubble and correctScale look up the StyleInfo again by mBubbleResourceId.
     */
    public String mBubbleCategory;

    public String mBubbleResourceId;

    public String mBubblePath;

    boolean mIsCV = false;

    boolean mIsExtractWord = false;

    /**
     * Sentinel -2 means no text color is saved. setFlower stores the item's text color here when a
     * flower is applied, and writes it back when the flower is removed.
     */
    int mTempColor = -2;

    String speechPath;

    String mIdentifier;

    int mGroupId;

    private Object mTAG;
    /**
     * 字幕临时从该时间开始调整的时间点
     */
    int mPreviousTimeFrom = 0;

    public static final int MAX_STROKE_WIDTH = 5;

    public static final int MAX_SHADOW_WIDTH = 10;

    /**
     * Size the caption's geometry was recorded against; null means none. correctScale sets it to
     * null after one successful rescale. recoverBubble treats null or a non-positive side as
     * absent and forces auto size.
     */
    public Point parentSize;

    /**
     * Backing flag for the ITracker isEnableTracking and setEnableTracking pair.
     */
    boolean isEnableTracking;

    boolean mIsTemplate = false;

    boolean mCoverTemplate;

    /**
     * Zero means no theme; isTheme tests for non-zero.
     */
    int mThemeId;

    /**
     * Deep copy of another caption. The caption object, every non-null CaptionItemStyle (through
     * copy()), parentSize, the track rect and the animation maps all get new instances, so later
     * edits to one caption leave the other alone.
     */
    public WordBaseExt(WordBaseExt wordInfoExt) {
        bMeasureImmediately = wordInfoExt.bMeasureImmediately;
        mCaptionExtObject = new CaptionExtObject(wordInfoExt.getCaption());
        mId = wordInfoExt.getId();
        mBubbleCategory = wordInfoExt.getBubbleCategory();
        mBubbleResourceId = wordInfoExt.getBubbleResourceId();
        mBubblePath = wordInfoExt.getBubblePath();
        mLevel = wordInfoExt.getLevel();
        mPreviewAsp = wordInfoExt.getPreviewAsp();
        this.copyLast(wordInfoExt);
        // Null styles are skipped, so their keys are absent in the copy, and getCaptionItemStyle
        // returns null for those indexes.
        if (wordInfoExt.mCaptionStyleMap.size() > 0) {
            Set<Map.Entry<Integer, CaptionItemStyle>> entries = wordInfoExt.mCaptionStyleMap.entrySet();
            for (Map.Entry<Integer, CaptionItemStyle> entry : entries) {
                CaptionItemStyle style = entry.getValue();
                if (style != null) {
                    mCaptionStyleMap.put(entry.getKey(), style.copy());
                }
            }
        }
        mHideDashed = wordInfoExt.mHideDashed;
        setTemplate(wordInfoExt.mTemplateShowRectF, wordInfoExt.mContentList);
        setRecoverScale(wordInfoExt.recoverScale);
        mFontSize = wordInfoExt.mFontSize;
        onlyone = wordInfoExt.onlyone;
        mIdentifier = wordInfoExt.mIdentifier;
        mGroupId = wordInfoExt.mGroupId;
        mIsExtractWord = wordInfoExt.mIsExtractWord;
        mTempColor = wordInfoExt.mTempColor;
        mIsCV = wordInfoExt.mIsCV;
        speechPath = wordInfoExt.speechPath;
        mIdentifierScene = wordInfoExt.mIdentifierScene;
        isEnableTracking = wordInfoExt.isEnableTracking;
        mCoverTemplate = wordInfoExt.mCoverTemplate;
        mPreviousTimeFrom = wordInfoExt.mPreviousTimeFrom;

        mThemeId = wordInfoExt.mThemeId;
        mIsTemplate = wordInfoExt.mIsTemplate;
        // parentSize stays null after copying when the source had none, and correctScale and
        // recoverBubble treat that as absent.
        parentSize = null;
        if (wordInfoExt.parentSize != null) {
            parentSize = new Point(wordInfoExt.parentSize.x, wordInfoExt.parentSize.y);
        }

        // RectF's copy constructor gives this caption its own track rect; a null source stays
        // null.
        if (wordInfoExt.mTrackRectF != null) {
            mTrackRectF = new RectF(wordInfoExt.mTrackRectF);
        } else {
            mTrackRectF = null;
        }
        // copyAnim clears the three animation maps and refills them with copied AnimInfo entries,
        // then calls refreshAnim once.
        copyAnim(wordInfoExt);
    }

    /**
     * Starts a new caption from a template. The bubble fields, style map, identifier, group and
     * track rect are reset, while the caption, template content, scale and speech path come from
     * the template.
     */
    public WordBaseExt(WordTemplateInfo wordTemplateEffectInfo) {
        mCaptionExtObject = new CaptionExtObject(wordTemplateEffectInfo.getCaption());
        mId = wordTemplateEffectInfo.getId();
        mBubbleCategory = null;
        mBubbleResourceId = null;
        mBubblePath = null;
        mLevel = wordTemplateEffectInfo.getLevel();
        mPreviewAsp = wordTemplateEffectInfo.getPreviewAsp();
        this.copyLast(wordTemplateEffectInfo);
        mCaptionStyleMap.clear();
        mHideDashed = false;
        setTemplate(wordTemplateEffectInfo.mTemplateShowRectF, wordTemplateEffectInfo.mContentList);
        setRecoverScale(wordTemplateEffectInfo.recoverScale);
        mFontSize = wordTemplateEffectInfo.mFontSize;
        onlyone = false;
        mIdentifier = null;
        mGroupId = 0;
        mIsExtractWord = false;
        speechPath = wordTemplateEffectInfo.getSpeechPath();
        mIdentifierScene = wordTemplateEffectInfo.mIdentifierScene;
        mCoverTemplate = false;
        // parentSize is never null here: it is (0,0) unless the template caption has a parent
        // size. With (0,0), correctScale does nothing because parentSize.y is 0, and recoverBubble
        // still forces auto size because x <= 0.
        parentSize = new Point();
        if (wordTemplateEffectInfo.getCaption().getParentSize() != null) {
            parentSize.set(wordTemplateEffectInfo.getCaption().getParentSize().x, wordTemplateEffectInfo.getCaption().getParentSize().y);
        }

        mTrackRectF = null;
        copyAnim(wordTemplateEffectInfo);
    }

    /**
     * Empty caption with a fresh id from Utils.getId. The caller fills it through initDefault or
     * setOldWord.
     */
    protected WordBaseExt() {
        mCaptionExtObject = new CaptionExtObject();
        mId = Utils.getId();
    }

    public boolean isCoverTemplate() {
        return mCoverTemplate;
    }

    public void setCoverTemplate(boolean mCoverTemplate) {
        this.mCoverTemplate = mCoverTemplate;
    }

    /**
     * Looks up the style stored for the currently selected caption index. It returns null when
     * nothing is stored for that index, so callers null-check it.
     */
    public CaptionItemStyle getCaptionItemStyle() {
        return mCaptionStyleMap.get(mCaptionExtObject.getIndex());
    }

    /**
     * 复制最基本的
     */
    private void copyLast(BaseTextTemplateInfo wordInfoExt) {
        AnimApplyHelper.copyInOutGroupList(wordInfoExt, this);
        setTextTemplateSource(wordInfoExt.getTemplateCategory(), wordInfoExt.getTemplateResourceId());
        setTextTemplateLocalPath(wordInfoExt.getTemplateLocalPath());
        setTextTemplate(wordInfoExt.getUrl(), wordInfoExt.getIcon());
    }


    /**
     * Default placement is a centered box 0.4–0.6 wide and 0.45–0.55 high with no origin rect, at
     * scale 1.0.
     */
    public void initDefault(String inputText) {
        initDefault(inputText, null, new RectF(0.4f, 0.45f, 0.6f, 0.55f), DEFAULT_SCALE);
    }

    /**
     * 创建初始的CaptionItem
     */
    public CaptionItem initDefaultItem(String inputText) {
        CaptionItem item = new CaptionItem();
        item.setFontSize(CommonStyleUtils.DEFAULT_SIZE);
        item.setTextColor(Color.WHITE);
        item.setHintContent(inputText);
        item.setTextContent(inputText);
        return item;
    }

    /**
     * The label must be added before setBubble. setBubble reads getCaptionItem and returns early
     * when it is null, which would leave the bubble fields set but no frames or rects. With
     * refresh true, setBubble recomputes the show rect around the center of the rect set here.
     */
    public void initDefault(String defaultText, RectF originShow, RectF showRectF, float scale) {
        mCaptionExtObject.addLabel(initDefaultItem(defaultText));
        mCaptionExtObject.setOriginalRectF(originShow, new RectF(showRectF));
        mCaptionExtObject.setScale(scale);
        setBubble(SubUtils.getInstance().getDefault(), true);
    }

    /**
     * 初始化默认
     */
    public void initDefault(String defaultText, String css, float size, int color, float scale) {
        PointF pointF = null;
        if (css != null) {
            String[] splits = css.split("\n");
            int count = 1;
            if (splits != null) {
                count = splits.length;
            }
            pointF = new PointF(0.5f, 0.85f - count * 0.03f);
        }
        initDefault(defaultText, css, size, pointF, null, new RectF(0.4f, 0.45f, 0.6f, 0.55f), true, color, scale);
    }

    /**
     * The font size is set after setBubble, because setBubble with refresh overwrites it (to 0 or
     * a bubble-derived size). The black 0.4 outline and the center are likewise applied after the
     * bubble has placed the rect.
     */
    private void initDefault(String defaultText, String css, float size, PointF centerPointF, RectF origin, RectF showRectF, boolean outLine, int color, float scale) {
        CaptionItem item = new CaptionItem();
        item.setTextColor(color);
        item.setHintContent(defaultText);
        mCaptionExtObject.addLabel(item);
        mCaptionExtObject.setText(css);
        mCaptionExtObject.setOriginalRectF(origin, showRectF);
        mCaptionExtObject.setScale(scale);
        setBubble(SubUtils.getInstance().getDefault(), true);
        item.setFontSize(size);
        if (outLine) {
            item.setOutline(true);
            item.setOutlineColor(Color.BLACK);
            item.setOutlineWidth(0.4f);
        }
        if (centerPointF != null) {
            mCaptionExtObject.setCenter(new PointF(centerPointF.x, centerPointF.y));
        }
    }

    /**
     * 创建字幕
     */

    public boolean setOldWord(WordInfo wordInfo) {

        CaptionObject captionObject = wordInfo.getCaptionObject();
        mId = wordInfo.getId();
        mBubbleCategory = wordInfo.getSortId();
        mBubbleResourceId = wordInfo.getResourceId();
        mLevel = wordInfo.getLevel();

        setTimeline(wordInfo.getStart(), wordInfo.getEnd());
        CaptionItem item = new CaptionItem();

        item.setTextContent(wordInfo.getInputText());
        mCaptionExtObject.addLabel(item);
        StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(wordInfo.getStyleId());

        if (styleInfo == null || TextUtils.isEmpty(styleInfo.mlocalpath)) {
            return false;
        }
        // The found StyleInfo is tagged with this word's category and resource id and put back
        // into the SubUtils cache.
        setBubble(wordInfo.getSortId(), wordInfo.getResourceId(), styleInfo.mlocalpath);
        styleInfo.category = wordInfo.getSortId();
        styleInfo.resourceId = wordInfo.getResourceId();
        SubUtils.getInstance().putStyleInfo(styleInfo);
        setRecoverScale(wordInfo.getDisf());
        // The legacy rotation is stored with its sign flipped.
        mCaptionExtObject.setRotateCaption(-captionObject.getRotateCaption());
        mCaptionExtObject.setOriginalRectF(null, captionObject.getShowRectF());
        // An empty item show rect lets recoverBubble later derive the text area from the bubble
        // padding when parentSize is null.
        item.setShowRect(new RectF(0, 0, 0, 0));
        item.setTextColor(wordInfo.getInputTextColor());
        item.setBackgroundColor(wordInfo.getBackground());
        item.setFontSize(CommonStyleUtils.DEFAULT_SIZE);
        item.setFontFile(captionObject.getFontFilePath());
        item.setBold(wordInfo.isBold());
        item.setItalic(wordInfo.isItalic());
        int align = captionObject.getTextAlignment();
        item.setAlignment(align, align);
        item.setAlpha(wordInfo.getInputTextColorAlpha());

        if (wordInfo.isShadow()) {
            // The legacy shadow width is divided by 10, so a width of 5 gives 0.5, at alpha 0.5
            // and angle 45.
            item.setShadow(wordInfo.getShadowColor(), 0.5f, wordInfo.getShadowWidth() / 10.0f, 45);
        }
        if (wordInfo.getStrokeColor() != 0) {
            item.setOutline(true);
            item.setOutlineColor(wordInfo.getStrokeColor());
            item.setOutlineWidth(wordInfo.getShadowWidth() / 5.0f);
        } else {
            item.setOutline(false);
        }
        // Marks the font size for remeasuring; correctScale calls measureImmediatelySync and
        // refreshFontSize when this is set and parentSize is null.
        mFontSize = true;
        return true;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        this.mThemeId = themeId;
    }

    public boolean isTheme() {
        return mThemeId != 0;
    }

    /**
     * Negative indexes are ignored, and null entries are stored as they are. Passing refresh false
     * lets copyAnim fill many indexes and call refreshAnim only once.
     */
    public void setAnim(int index, AnimInfo animIn, AnimInfo animOut, AnimInfo animGroup, boolean refresh) {
        if (index >= 0) {
            mAnimInList.put(index, animIn);
            mAnimOutList.put(index, animOut);
            mAnimGroupList.put(index, animGroup);
            if (refresh)
                refreshAnim();
        }
    }

    /**
     * Silently does nothing when there is no current caption item.
     */
    public void setKokColor(int color) {
        CaptionItem captionItem = getCaptionItem();
        if (captionItem == null)
            return;
        captionItem.setKtvColor(color);
    }

    /**
     * Scaling by DEFAULT_SCALE (1.0) about the origin's own center maps the origin rect onto
     * itself. The show rect therefore returns to the original size, and then position and rotation
     * are reset to center and 0.
     */
    public void onReset() {
        RectF dest = new RectF();
        RectF showRectF = mCaptionExtObject.getOriginShow();
        Matrix matrix = new Matrix();
        matrix.postScale(DEFAULT_SCALE, DEFAULT_SCALE, showRectF.centerX(), showRectF.centerY());
        matrix.mapRect(dest, showRectF);
        mCaptionExtObject.refreshShowRectF(dest, true);
        mCaptionExtObject.setCenter(new PointF(0.5f, 0.5f));
        mCaptionExtObject.setRotateCaption(0);
    }

    @Override
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {
        super.applyZOrderOnTop(virtualVideo);
        mCaptionExtObject.applyZOrderOnTop();
    }

    /**
     * Null rects are ignored, so callers may pass unchecked results.
     */
    @Override
    public void refreshShow(RectF showRectF) {
        if (showRectF == null || mCaptionExtObject == null)
            return;
        mCaptionExtObject.refreshShowRectF(showRectF, true);
    }

    /**
     * Style id -1 matches what getStyleId returns when no style exists.
     */
    public void clearBubble() {
        CaptionItemStyle captionItemStyle = getCaptionItemStyle();
        if (captionItemStyle != null) {
            captionItemStyle.setStyleId(-1);
        }
        mBubbleCategory = null;
        mBubbleResourceId = null;
        mBubblePath = null;
    }

    /**
     * With refresh true the bubble is laid out fresh: the text rect is scaled by the current
     * caption scale and centered on the current show rect, and font size, alignment and key frames
     * are reset. With refresh false, as recoverBubble uses it, the style's rects are applied
     * directly and those item settings are kept.
     */
    public void setBubble(StyleInfo styleInfo, boolean refresh) {
        if (styleInfo == null)
            return;

        mBubbleCategory = styleInfo.category;
        mBubbleResourceId = styleInfo.resourceId;
        mBubblePath = styleInfo.mlocalpath;
        onlyone = styleInfo.onlyOne;
        // Copied before anything below changes the caption, so it keeps the old center as the
        // anchor for the new rect.
        RectF showRectF = new RectF(mCaptionExtObject.getShowRectF());
        CaptionItem captionItem = mCaptionExtObject.getCaptionItem();
        // This early return comes after the bubble fields and onlyone are already updated.
        if (captionItem == null)
            return;

        // Per-index animations (more than one entry in any map) are dropped when the bubble
        // changes; a single entry is kept.
        if (mAnimInList.size() > 1 || mAnimOutList.size() > 1 || mAnimGroupList.size() > 1) {
            mAnimInList.clear();
            mAnimOutList.clear();
            mAnimGroupList.clear();
            refreshAnim();
        }
        mCaptionExtObject.removeListLiteObject();
        SparseArray<com.alvaza.models.caption.FrameInfo> frameArrays = new SparseArray<>();
        ArrayList<com.alvaza.models.caption.TimeArray> timearrays = new ArrayList<>();
        // Default bubbles keep both arrays empty. That makes setAutoSize false below, which is why
        // default bubbles show no dashed frame.
        boolean isDefaultBubble = isDefaultBubble(styleInfo);
        if (!isDefaultBubble) {
            int size = styleInfo.frameArray.size();
            for (int i = 0; i < size; i++) {
                FrameInfo frameInfo = styleInfo.frameArray.valueAt(i);
                // Converts the model FrameInfo entries, keyed by time, into the library's
                // FrameInfo with the same time and picture.
                frameArrays.put(frameInfo.time, new com.alvaza.models.caption.FrameInfo(frameInfo.time, frameInfo.pic));
            }
            for (int i = 0; i < styleInfo.timeArrays.size(); i++) {
                TimeArray timeArray = styleInfo.timeArrays.get(i);
                timearrays.add(new com.alvaza.models.caption.TimeArray(timeArray.getBegin(), timeArray.getEnd()));
            }
        }
        //重新计算位置
        mCaptionExtObject.setFrameArray(frameArrays, timearrays);
        mCaptionExtObject.setAutoSize(frameArrays.size() > 0);

        RectF textRectF;
        if (getCaption().isAutoWrap()) {//自动换行
            textRectF = new RectF(mDefaultShowRectF);
        } else {
            textRectF = new RectF(styleInfo.mShowRectF);
        }

        if (refresh) {
            // The scale of 1.0 about the empty rect's center is the identity, so originRectF ends
            // up as a plain copy of textRectF.
            RectF originRectF = new RectF();
            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f, originRectF.centerX(), originRectF.centerY());
            matrix.mapRect(originRectF, textRectF);
            float scale = mCaptionExtObject.getScale();
            textRectF.set(originRectF);
            matrix.reset();
            // Scale about its own center, then move it onto the old show rect's center. For
            // example, text (0.4,0.45,0.6,0.55) at scale 2 becomes (0.3,0.4,0.7,0.6); with a show
            // center of (0.5,0.2) it is shifted by (0,-0.3) to (0.3,0.1,0.7,0.3).
            matrix.postScale(scale, scale, textRectF.centerX(), textRectF.centerY());

            matrix.postTranslate(showRectF.centerX() - textRectF.centerX(), showRectF.centerY() - textRectF.centerY());

            matrix.mapRect(textRectF, textRectF);
            mCaptionExtObject.setOriginalRectF(originRectF, textRectF);

            mHideDashed = isDefaultBubble || !mCaptionExtObject.isAutoSize();
            captionItem.setShowRect(styleInfo.getTextRectF());
            // When styleInfo.lashen is set, the bubble is drawn as a nine-patch of the source
            // image size, and auto size is turned off so the frame follows the text.
            if (styleInfo.lashen) {
                mCaptionExtObject.setAutoSize(false);
                RectF dstPoint = styleInfo.getNinePitch();
                mCaptionExtObject.setNinePatch(dstPoint, styleInfo.getTextRectF(), (float) styleInfo.srcWidth, (float) styleInfo.srcHeight);

                float fontSize;
                if (isDefaultBubble(styleInfo)) {//默认模板
                    captionItem.setFontSize(CommonStyleUtils.DEFAULT_SIZE);
                } else {
                    // The font size comes from the text area's share of the source image: the
                    // width for vertical text, the height otherwise. For srcHeight 200 and a text
                    // rect height of 0.5, that is 100, then 99 after the 0.99 factor, capped by
                    // getMaxFontSize and passed to fixTextSize with the parent width.
                    if (styleInfo.vertical) {
                        fontSize = (float) (styleInfo.srcWidth * styleInfo.getTextRectF().width());
                    } else {
                        fontSize = (float) (styleInfo.srcHeight * styleInfo.getTextRectF().height());
                    }
                    captionItem.setFontSize(TemplateUtils.fixTextSize(Math.min(getMaxFontSize(styleInfo.vertical), fontSize * 0.99f), mCaptionExtObject.getParentSize().x));
                }
            } else {
                // Non-stretched bubbles get font size 0 and no nine-patch. The label styles below
                // are zeroed too, so no per-label size remains.
                captionItem.setFontSize(0f);
                mCaptionExtObject.setNinePatch(null, null, 0, 0);
            }
            List<CaptionTextStyle> textStyleList = captionItem.getLabelStyleList();
            if (textStyleList != null && !textStyleList.isEmpty()) {
                for (CaptionTextStyle textStyle : textStyleList) {
                    textStyle.setFontSize(0);
                }
            }

            captionItem.setAlignment(1, 1);

            captionItem.setVertical(styleInfo.vertical ? 1 : 0);
            // Any key-frame animation is removed whenever a bubble is laid out fresh.
            if (mCaptionExtObject.getKeyFrameAnimateList() != null) {
                mCaptionExtObject.setKeyAnimate(null);
            }
        } else {
            // Restore path: the style's own rect becomes the origin rect and the text rect the
            // show rect. Font size, alignment and key frames stay as loaded.
            mCaptionExtObject.setOriginalRectF(styleInfo.mShowRectF, textRectF);
            if (styleInfo.lashen) {
                mCaptionExtObject.setAutoSize(false);
                mCaptionExtObject.setNinePatch(styleInfo.getNinePitch(), styleInfo.getTextRectF(), (float) styleInfo.srcWidth, (float) styleInfo.srcHeight);
            } else {
                mCaptionExtObject.setNinePatch(null, null, 0, 0);
            }

        }
    }

    /**
     * These two codes are the built-in plain horizontal and vertical bubbles; recoverBubble and
     * correctScale use the same test.
     */
    private boolean isDefaultBubble(StyleInfo styleInfo) {
        return "text_sample".equals(styleInfo.code) || "text_vertical".equals(styleInfo.code);
    }

    /**
     * Replaces the style map with one empty style per caption item, then clears the current item's
     * font file and effect config.
     */
    public void clearLastStyle() {
        resetCaptionStyleMap();
        mCaptionExtObject.getCaptionItem().setFontFile(null);
        mCaptionExtObject.getCaptionItem().setEffectConfig(null);
    }

    /**
     * 矫正宽高比
     */
    public void fixAsp(float w, float h) {
        // For auto-sized captions the new width keeps the origin rect's width-to-height ratio
        // times w. An origin 0.2 wide and 0.1 high gives asp 2, so w 1080 gives 2160. The show
        // rect is corrected the same way and re-applied.
        if (mCaptionExtObject.isAutoSize()) {
            RectF rectF = new RectF(getShowRectF());
            RectF originShow = new RectF(mCaptionExtObject.getOriginShow());
            float asp = originShow.width() / originShow.height();
            float newWidth = asp * w;

            originShow = Utils.correctionRatio(originShow, newWidth, w, h);
            rectF = Utils.correctionRatio(rectF, rectF.width() / rectF.height() * w, w, h);
            mCaptionExtObject.setOriginalRectF(originShow, rectF);
            refreshShow(rectF);
        } else {
            mCaptionExtObject.fixAsp();
        }

    }

    public boolean getIsExtractWord() {
        return mIsExtractWord;
    }

    public void setIsExtractWord(boolean mIsExtractWord) {
        this.mIsExtractWord = mIsExtractWord;
    }

    public int getTempColor() {
        return mTempColor;
    }

    public void setTempColor(int mTempColor) {
        this.mTempColor = mTempColor;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String mIdentifier) {
        this.mIdentifier = mIdentifier;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getBubbleCategory() {
        return mBubbleCategory;
    }

    public boolean isCV() {
        return mIsCV;
    }

    public void setCV(boolean mIsCV) {
        this.mIsCV = mIsCV;
    }

    public String getBubbleResourceId() {
        return mBubbleResourceId;
    }

    public String getBubblePath() {
        return mBubblePath;
    }

    /**
     * Each of these three getters reads the map entry for the current caption index and returns
     * null when that index has no animation.
     */
    public AnimInfo getAnimIn() {
        int index = getCaption().getIndex();
        return mAnimInList.get(index);
    }

    public AnimInfo getAnimOut() {
        int index = getCaption().getIndex();
        return mAnimOutList.get(index);
    }

    public AnimInfo getAnimGroup() {
        int index = getCaption().getIndex();
        return mAnimGroupList.get(index);
    }

    public Flower getFlower() {
        return getCaptionItemStyle() != null ? getCaptionItemStyle().getFlower() : null;
    }

    /**
     * Example: the text is white and mTempColor is -2. Applying a flower saves white; a later
     * setFlower(null) restores white and resets the sentinel. Replacing one flower with another
     * keeps the first saved color. Unlike setFontInfo, this creates a style entry for the index
     * when none exists.
     */
    public void setFlower(Flower flower) {
        CaptionItem captionItem = getCaptionItem();
        if (captionItem == null) {
            Log.e(TAG, "setFlower: captionItem is null, " + flower);
            return;
        }
        if (mTempColor == -2 && flower != null) {
            mTempColor = captionItem.getTextColor();
        } else if (mTempColor != -2 && flower == null) {
            captionItem.setTextColor(mTempColor);
            mTempColor = -2;
        }
        applyFlower(captionItem, flower);
        CaptionItemStyle captionItemStyle = getCaptionItemStyle();
        if (captionItemStyle == null) {
            captionItemStyle = new CaptionItemStyle();
            mCaptionStyleMap.put(getCaption().getIndex(), captionItemStyle);
        }
        captionItemStyle.setFlower(flower);
    }

    public boolean isHideDashed() {
        return mHideDashed;
    }

    public String getSpeechPath() {
        return speechPath;
    }

    public void setSpeechPath(String speechPath) {
        this.speechPath = speechPath;
    }

    public FontInfo getFontInfo() {
        CaptionItemStyle captionItemStyle = getCaptionItemStyle();
        return captionItemStyle != null ? captionItemStyle.getFontInfo() : null;
    }

    /**
     * The font is always applied to the item, but it is recorded only when a style already exists
     * at the current index.
     */
    public void setFontInfo(FontInfo fontInfo) {
        applyFont(getCaptionItem(), fontInfo);
        CaptionItemStyle captionItemStyle = getCaptionItemStyle();
        if (captionItemStyle != null)
            captionItemStyle.setFontInfo(fontInfo);
    }

    /**
     * Only records the bubble identity; no frames, rects or font sizes are recomputed.
     */
    public void setBubble(String mBubbleCategory, String mBubbleResourceId, String mBubblePath) {
        this.mBubbleCategory = mBubbleCategory;
        this.mBubbleResourceId = mBubbleResourceId;
        this.mBubblePath = mBubblePath;
    }

    /**
     * Reapplies the stored bubble after loading. The anchor rect is the second key frame when
     * there are at least two, and that frame's scale also replaces recoverScale; otherwise it is
     * the current show rect. The style comes from the cache by resource id, or the default style
     * if none is found, with config.json read from its local path first.
     */
    public void recoverBubble() {
        RectF rect = null;
        List<AnimationObject> animationObjectList = mCaptionExtObject.getKeyFrameAnimateList();
        if (animationObjectList != null && animationObjectList.size() > 1) {
            AnimationObject animationObject = animationObjectList.get(1);
            recoverScale = animationObject.getScale();
            rect = new RectF(animationObject.getRectPosition());
        }
        if (rect == null) {
            rect = new RectF(getShowRectF());

        }
        StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(mBubbleResourceId);
        if (styleInfo == null) {
            styleInfo = SubUtils.getInstance().getDefault();
        }
        if (styleInfo != null) {
            CommonStyleUtils.getConfig(new File(styleInfo.mlocalpath, "config.json"), styleInfo);
            setBubble(styleInfo, false);
        }
        if (recoverScale > 0) {
            RectF originRectF = new RectF();
            Matrix matrix = new Matrix();
            // The origin rect is the anchor shrunk by recoverScale about its center. For example,
            // a rect 0.2 wide with recoverScale 2 gives an origin 0.1 wide at the same center.
            matrix.postScale(1.0f / recoverScale, 1.0f / recoverScale, rect.centerX(), rect.centerY());
            matrix.mapRect(originRectF, rect);
            mCaptionExtObject.setOriginalRectF(originRectF, rect);

            if (styleInfo != null && !mCaptionExtObject.isAutoSize()) {
                mHideDashed = "text_sample".equals(styleInfo.code) || "text_vertical".equals(styleInfo.code);
                CaptionItem captionItem = mCaptionExtObject.getCaptionItem();
                if (parentSize == null && captionItem != null && captionItem.getShowRect().isEmpty()) {
                    // derive the text area from the bubble's padding at preview size
                    float w = CommonStyleUtils.previewWidth;
                    float h = CommonStyleUtils.previewHeight;
                    RectF styleShowRectF = styleInfo.mShowRectF;
                    RectF showRectF = styleInfo.getTextRectF();
                    // The bubble padding is converted to preview pixels and then to fractions of
                    // the origin rect. With previewWidth 1000, a style width of 0.5 and a text
                    // left of 0.1, the inset is 50 px; with an origin width of 0.25, ww is 250, so
                    // the left edge is 0.2.
                    float left = showRectF.left * styleShowRectF.width() * w;
                    float top = showRectF.top * styleShowRectF.height() * h;
                    float right = (1 - showRectF.right) * styleShowRectF.width() * w;
                    float bottom = (1 - showRectF.bottom) * styleShowRectF.height() * h;
                    float ww = originRectF.width() * w;
                    float hh = originRectF.height() * h;
                    captionItem.setShowRect(new RectF(left / ww, top / hh, (ww - right) / ww, (hh - bottom) / hh));
                }

            }
        }
        // mFontSize captures whether the caption was fixed-size before auto size is forced, so
        // correctScale knows to remeasure.
        if (parentSize == null || parentSize.x <= 0 || parentSize.y <= 0) {
            mFontSize = !mCaptionExtObject.isAutoSize();
            mCaptionExtObject.setAutoSize(true);
        }

        refreshShow(rect);
    }

    /**
     * Stores the given Point itself, not a copy, so later changes the caller makes to it show
     * here.
     */
    public void setParentSize(Point size) {
        parentSize = size;
    }

    public int getPreviousTimeFrom() {
        return mPreviousTimeFrom;
    }

    public void setPreviousTimeFrom(int mPreviousTimeFrom) {
        this.mPreviousTimeFrom = mPreviousTimeFrom;
    }

    /**
     * Flag that correctScale reads to decide whether to remeasure when parentSize is null.
     */
    public void setFontSize(boolean fontSize) {
        this.mFontSize = fontSize;
    }

    /**
     * 当宽高比与parentSize一致时按高度调整scale
     */
    public void correctScale(float width, float height) {
        if (parentSize == null) {
            if (mFontSize) {
                measureImmediatelySync();
                refreshFontSize();
            }
        } else if (height > 0 && parentSize.y > 0) {
            float ifs = (width / height - parentSize.x * 1.0f / parentSize.y);
            if (Math.abs(ifs) < 0.01f) {
                float offsetScale = 1.0f;
                if (!mCaptionExtObject.isEnableCenterPosition()) {
                    offsetScale = height / parentSize.y;
                }
                mCaptionExtObject.correctScale(mCaptionExtObject.getScale() * offsetScale);
                parentSize = null;
                mCaptionExtObject.refreshSize();
                refresh(true);
                if (!getCaption().isAutoSize()) {

                    StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(mBubbleResourceId);
                    if (styleInfo != null && !isDefaultBubble(styleInfo)) {
                        measureImmediatelySync();
                        refreshFontSize();
                    }
                } else {
                    measureImmediatelySync();
                    refreshFontSize();
                }
            }
        }
    }


    public float getScale() {
        return mCaptionExtObject.getScale();
    }

    /**
     * The scale is absolute with respect to the origin rect, and the position is kept. An origin
     * 0.2 wide at scale 1.5 becomes 0.3 wide, centered on the current show rect's center.
     */
    public void setScale(float scale) {
        RectF originShow = mCaptionExtObject.getOriginShow();
        RectF showRectF = mCaptionExtObject.getShowRectF();
        RectF dest = new RectF();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, originShow.centerX(), originShow.centerY());
        matrix.postTranslate(showRectF.centerX() - originShow.centerX(), showRectF.centerY() - originShow.centerY());
        matrix.mapRect(dest, originShow);
        refreshShow(dest);
    }

    public int getStyleId() {
        return getCaptionItemStyle() != null ? getCaptionItemStyle().getStyleId() : -1;
    }

    /**
     * No-op when no style exists for the current index.
     */
    public void setStyleId(int styleId) {
        CaptionItemStyle captionItemStyle = getCaptionItemStyle();
        if (captionItemStyle != null) {
            captionItemStyle.setStyleId(styleId);
        }
    }

    public boolean isTemplate() {
        return mIsTemplate;
    }

    public void setTemplate(boolean template) {
        this.mIsTemplate = template;
    }

    ///////////////////ITracker-Begin////////////////////
    @Override
    public void clearAllKeyFrame() {
        getCaption().setKeyAnimate(null);
    }

    @Override
    public int getTimeLineFrom() {
        return getStart();
    }

    @Override
    public int getTimeLineTo() {
        return getEnd();
    }

    @Override
    public void addFrameRect(float frameTime, RectF playRectF, RectF rectF, float offsetPlayX, float offsetPlayY, float rotation) {
        List<AnimationObject> keyFrameAnimateList = getCaption().getKeyFrameAnimateList();
        if (keyFrameAnimateList == null) {
            keyFrameAnimateList = new ArrayList<>();
        }
        AnimationObject animationObject = new AnimationObject(frameTime);
        // Copied so the caller's rect is not offset by the steps below.
        playRectF = new RectF(playRectF);//当前预览区域

        RectF mRectF = new RectF(playRectF);
        mRectF.offset(rectF.centerX() - playRectF.centerX(), rectF.centerY() - playRectF.centerY());//设置矩形放在焦点中间
        mRectF.offset(-offsetPlayX, -offsetPlayY);
        TrackingProcessing.scaleRect(mRectF, rotation);//居中后在居中范围进行缩放，而不是在默认的1，1的预览区
        animationObject.setRectPosition(mRectF);//最后矩形
        animationObject.setRotate((int) getAngle());
        animationObject.setScale(getCaption().getScale());
        keyFrameAnimateList.add(animationObject);
        getCaption().setKeyAnimate(keyFrameAnimateList);
    }

    @Override
    public RectF getTrackRectF() {

        return mTrackRectF;
    }

    @Override
    public void setTrackRectF(RectF rectF) {
        mTrackRectF = rectF;
    }

    /**
     * setTrackRectF keeps the caller's RectF by reference; only the copy constructor makes an
     * independent copy.
     */
    RectF mTrackRectF;

    @Override
    public void trackerRefresh(VirtualVideo ve) {
        refresh(false);
    }

    @Override
    public boolean isEnableTracking() {
        return isEnableTracking;
    }

    @Override
    public void setEnableTracking(boolean enableTracking) {
        isEnableTracking = enableTracking;
    }

    @Override
    public com.alvaza.models.Pip getPip() {
        return getCaption();
    }

    ///////////////////ITracker-End///////////////////

    @Override
    public String toString() {
        return "WordInfoExt{hash=" + hashCode() +
                " super=" + super.toString() +
                ", mBubbleCategory='" + mBubbleCategory + '\'' +
                ", mBubbleResourceId='" + mBubbleResourceId + '\'' +
                ", mBubblePath='" + mBubblePath + '\'' +
                ", mHideDashed=" + mHideDashed +
                ", mIsCV=" + mIsCV +
                ", speechPath='" + speechPath + '\'' +
                ", mIdentifier='" + mIdentifier + '\'' +
                ", onlyone=" + onlyone +
                ", mPreviousTimeFrom=" + mPreviousTimeFrom +
                ", parentSize=" + parentSize +
                ", mTrackRectF=" + mTrackRectF +
                ", isEnableTracking=" + isEnableTracking +
                '}';
    }

    /**
     * The effect config is cleared when the flower is null or when parsing its local config yields
     * null.
     */
    public static void applyFlower(BaseCaptionTextStyle captionItem, Flower flower) {
        WordFlower flowerInfo = null;
        if (flower != null) {
            flowerInfo = FlowerManager.getInstance().parsingConfig(flower.getLocalPath());
        }
        captionItem.setEffectConfig(flowerInfo != null ? flowerInfo.getEffect() : null);
    }

    /**
     * 应用字体
     */
    public static void applyFont(BaseCaptionTextStyle captionItem, FontInfo fontInfo) {
        if (fontInfo == null) {
            captionItem.setFontFile(null);
        } else {
            captionItem.setFontFile(fontInfo.getLocalPath());
        }
    }

    /**
     * Copies look and animations from another caption, but not its position, scale or bubble.
     * setFlower runs before setTextColor, so the source's text color wins even if setFlower
     * restored a saved color. The style id is copied only when this caption already has a style at
     * its index.
     */
    public void setWordInfoExt(WordBaseExt wordInfoExt) {
        setStyleId(wordInfoExt.getStyleId());
        copyAnim(wordInfoExt);
        setText(wordInfoExt.getText());
        setFlower(wordInfoExt.getFlower());
        CaptionItem ci = wordInfoExt.getCaptionItem();
        getCaptionItem().setTextColor(ci.getTextColor());
        getCaptionItem().setFontFile(ci.getFontFile());
        getCaptionItem().setBold(ci.isBold());
        getCaptionItem().setItalic(ci.isItalic());
        getCaptionItem().setUnderline(ci.isUnderline());
        getCaptionItem().setOutline(ci.isOutline());
        getCaptionItem().setOutlineColor(ci.getOutlineColor());
        getCaptionItem().setOutlineWidth(ci.getOutlineWidth());
        getCaptionItem().setOutLineAlpha(ci.getOutLineAlpha());
        getCaptionItem().setShadow(ci.isShadow());
        getCaptionItem().setShadowAlpha(ci.getShadowAlpha());
        getCaptionItem().setAlpha(ci.getAlpha());
        getCaptionItem().setLineSpacing(ci.getLineSpacing());
        getCaptionItem().setWordKerning(ci.getWordKerning());
        // With a background the curved degree is set to NaN; without one the source's curved
        // degree is copied.
        if (ci.getBackground() != null) {
            getCaptionItem().setBackground(ci.getBackground().copy());
            getCaptionItem().setCurvedDegree(Float.NaN);
        } else {
            getCaptionItem().setBackground(null);
            getCaptionItem().setCurvedDegree(ci.getCurvedDegree());
        }
        getCaptionItem().setGlowConfig(ci.getGlowConfig() != null ? ci.getGlowConfig().copy() : null);
    }

    /**
     * 复制动画
     */
    public void copyAnim(BaseTextTemplateInfo wordEffectInfoExt) {
        HashMap<Integer, AnimInfo> animInfoHashMap = wordEffectInfoExt.getAnimInList();
        HashMap<Integer, AnimInfo> animOutInfoHashMap = wordEffectInfoExt.getAnimOutList();
        HashMap<Integer, AnimInfo> animGroupInfoHashMap = wordEffectInfoExt.getAnimGroupList();
        mAnimInList.clear();
        mAnimOutList.clear();
        mAnimGroupList.clear();
        Set<Map.Entry<Integer, AnimInfo>> entries = animInfoHashMap.entrySet();
        for (Map.Entry<Integer, AnimInfo> entry : entries) {
            int index = entry.getKey();
            AnimInfo animInfo = entry.getValue();
            AnimInfo animOutInfo = animOutInfoHashMap.get(index);
            AnimInfo animGroupInfo = animGroupInfoHashMap.get(index);
            setAnim(index, animInfo != null ? animInfo.copy() : null,
                    animOutInfo != null ? animOutInfo.copy() : null,
                    animGroupInfo != null ? animGroupInfo.copy() : null, false);
        }
        refreshAnim();
    }

    /**
     * Creates one empty style for each caption item index, 0 to size - 1.
     */
    private void resetCaptionStyleMap() {
        mCaptionStyleMap.clear();
        int size = getCaption().getCaptionAll().size();
        for (int i = 0; i < size; i++) {
            CaptionItemStyle captionItemStyle = new CaptionItemStyle();
            mCaptionStyleMap.put(i, captionItemStyle);
        }
    }

    /**
     * Returns the live map, so changes made by callers affect this caption.
     */
    public Map<Integer, CaptionItemStyle> getCaptionStyleMap() {
        return mCaptionStyleMap;

    }

    /**
     * Does nothing without a template rect. Saved content is written into the caption items by
     * index; empty strings keep the current text, and extra entries are ignored. For example,
     * three texts and two items leave the third text unused. recoverSize then runs.
     */
    public void recoverNewTextTemplate(SubTemplateInfo subTemplateInfo) {
        if (subTemplateInfo == null || mTemplateShowRectF == null) {
            return;
        }
        recoverTextTemplate(subTemplateInfo);
        ArrayList<CaptionItem> captionItemList = mCaptionExtObject.getCaptionAll();
        for (int i = 0; i < mContentList.size(); i++) {
            String text = mContentList.get(i);
            if (i < captionItemList.size()) {
                if (!TextUtils.isEmpty(text)) {
                    captionItemList.get(i).setTextContent(text);
                }
            } else {
                break;
            }
        }
        recoverSize();
    }


    /**
     * A caption counts as a text template whenever it has a non-empty template resource id.
     */
    public boolean isTextTemplate() {
        return !TextUtils.isEmpty(getTemplateResourceId());
    }

    public Object getTAG() {
        return mTAG;
    }

    public void setTAG(Object TAG) {
        mTAG = TAG;
    }
}
