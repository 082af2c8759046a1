/*
 * Models a text template caption: it keeps the template's source data (url, icon, local path,
 * category, resource id) and drives a CaptionExtObject that holds the labels, layout, timing and
 * measuring. setTemplateInfo rebuilds every label from a SubTemplateInfo. It maps design units
 * into normalized rects, corrects them for the preview aspect, and fills the per-label animation
 * and style maps, which refreshAnim turns into timed animations. recoverTextTemplate,
 * recoverTemplate and recoverSize restore a template onto an existing caption. registeredCaption
 * and refreshFontSize attach a CaptionBroadcastReceiver tied to this object. Nearly every method
 * dereferences mCaptionExtObject, so it must be set first.
 */
package com.pelvovik.model.caption;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.manager.CaptionBroadcastReceiver;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.ZOrderOnTop;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.subtitle.SubBackground;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.subtitle.SubText;
import com.pelvovik.model.subtitle.SubTextAnim;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseTextTemplateInfo extends ZOrderOnTop {

    /**
     * Template widths and heights are divided by these; centers are used as given. Example: width
     * 540 gives a half extent of 540/1080/2 = 0.25, so a center of 0.5 spans 0.25 to 0.75.
     */
    public static final float WIDTH_DESIGN = 1080F;
    public static final float HEIGHT_DESIGN = 1080F;
    /**
     * Used in applyNinePatch on the label height before it is capped by getMaxFontSize(false).
     * Example: height 100 gives 99, then min(80, 99) = 80.
     */
    public static final float SCALE_FONT_SIZE = 0.99f;
    private static final String TAG = "BaseTextTemplateInfo";
    /**
     * Label index to style, filled by bindFlower; setTemplateInfo does not clear it, so a style
     * stays across template changes and is reused for the same index.
     */
    public final HashMap<Integer, CaptionItemStyle> mCaptionStyleMap = new HashMap<>();
    /**
     * In, out and group animations keyed by label index: bindAnim fills them, setTemplateInfo
     * clears them, refreshAnim reads them.
     */
    public final HashMap<Integer, AnimInfo> mAnimInList = new HashMap<>();
    public final HashMap<Integer, AnimInfo> mAnimOutList = new HashMap<>();
    public final HashMap<Integer, AnimInfo> mAnimGroupList = new HashMap<>();
    public int mId;
    public String mIdentifierScene;
    /**
     * Every layout, timing, text and measuring call below goes through this object.
     */
    public CaptionExtObject mCaptionExtObject;
    /**
     * Set only while a receiver is registered or cut over; transient, so it is not serialized with
     * the rest of the fields.
     */
    public transient CaptionBroadcastReceiver mReceiver;
    public int mLevel = 0;
    public String mUrl;
    public String mIcon;
    public String mCategory;
    public String mResourceId;
    public String mLocalPath;
    /**
     * A value of 1 (within 0.0001) means no aspect correction in setTemplateInfo and
     * recoverTextTemplate.
     */
    public float mPreviewAsp = 1.f;
    /**
     * When true, registeredCaption registers even for auto-size captions, and refreshFontSize fits
     * the font once and then clears this flag.
     */
    public boolean mFontSize = false;
    /**
     * Divisor in recoverSize, so it must be nonzero before recoverTemplate or recoverSize runs.
     */
    public float recoverScale;
    /**
     * Saved by setTemplate and read by recoverTemplate and recoverSize.
     */
    public RectF mTemplateShowRectF;
    public ArrayList<String> mContentList;
    /**
     * Set once either measureImmediately method has run.
     */
    public boolean bMeasureImmediately = false;

    /**
     * True when the template's single-line value is 1; setTemplateInfo and recoverTextTemplate
     * both reassign it.
     */
    public boolean onlyone;


    public BaseTextTemplateInfo() {

    }

    /**
     * Delegates to setTextTemplate, so a non-empty url also derives mLocalPath.
     */
    public BaseTextTemplateInfo(String url, String icon) {
        setTextTemplate(url, icon);
    }

    public BaseTextTemplateInfo(String category, String resourceId, String localPath) {

        this.mCategory = category;
        this.mResourceId = resourceId;
        this.mLocalPath = localPath;
    }


    public String getUrl() {
        return mUrl;
    }

    public String getIcon() {
        return mIcon;
    }


    public String getTemplateCategory() {
        return mCategory;
    }

    public String getTemplateResourceId() {
        return mResourceId;
    }

    public String getTemplateLocalPath() {
        return mLocalPath;
    }

    public void setTextTemplateLocalPath(String filePath) {
        this.mLocalPath = filePath;
    }

    /**
     * The local path is the url's hashCode under the sub path, so the same url always maps to the
     * same file and isDown can find an earlier download. An empty url leaves mLocalPath unchanged.
     */
    public void setTextTemplate(String url, String icon) {
        this.mUrl = url;
        this.mIcon = icon;
        if (!TextUtils.isEmpty(mUrl)) {
            this.mLocalPath = PathUtils.getFilePath(PathUtils.getRdSubPath(), String.valueOf(mUrl.hashCode()));
        }
    }

    public void setTextTemplateSource(String category, String resourceId) {
        this.mCategory = category;
        this.mResourceId = resourceId;
    }

    /**
     * Clears only the source data; the caption, the maps and the scene binding are kept.
     */
    public void clearTextTemplate() {
        mUrl = null;
        mIcon = null;
        mLocalPath = null;
        mCategory = null;
        mResourceId = null;
    }

    /**
     * True only when a local path is set and that file exists.
     */
    public boolean isDown() {
        return !TextUtils.isEmpty(mLocalPath) && PathUtils.fileExists(mLocalPath);
    }


    /**
     * 偏移
     *
     * @param pffset Second
     */
    public void offset(float pffset) {
        // Both ends shift by the offset in seconds, but only the start is clamped at 0. Example:
        // start 1, end 3 and offset -2 give start 0 and end 1.
        float startTime = mCaptionExtObject.getStartTimeline() + pffset;
        float endTime = mCaptionExtObject.getEndTimeline() + pffset;
        startTime = Math.max(0, startTime);
        mCaptionExtObject.setTimeline(startTime, endTime);
    }

    /**
     * 获得ID,
     */
    public int getId() {
        return mId;
    }

    /**
     * 设置ID
     */
    public void setId(int id) {
        this.mId = id;
    }


    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }


    /**
     * @see CaptionExtObject#setTimeline(float, float)
     */
    public void setTimeline(int in, int out) {
        // Takes milliseconds and converts them to seconds, the unit of the caption timeline.
        mCaptionExtObject.setTimeline(Utils.ms2s(in), Utils.ms2s(out));
    }

    public CaptionExtObject getCaption() {
        return mCaptionExtObject;
    }

    public CaptionItem getCaptionItem() {
        return mCaptionExtObject.getCaptionItem();
    }

    public float getAngle() {
        return mCaptionExtObject.getRotateCaption();
    }

    public void setAngle(float angle) {
        mCaptionExtObject.setRotateCaption(angle);
    }

    public RectF getShowRectF() {
        return mCaptionExtObject.getShowRectF();
    }

    public void setShowRectF(RectF showRectF) {
        mCaptionExtObject.refreshShowRectF(showRectF, false);
    }

    public int getStart() {
        return Utils.s2ms(mCaptionExtObject.getStartTimeline());
    }

    public int getEnd() {
        return Utils.s2ms(mCaptionExtObject.getEndTimeline());
    }

    public int getDuration() {
        // The difference is taken in seconds and converted once, so getDuration can differ by
        // rounding from getEnd() - getStart().
        return Utils.s2ms(mCaptionExtObject.getEndTimeline() - mCaptionExtObject.getStartTimeline());
    }

    /**
     * After the caption resizes, each keyframe rect takes the new show rect size but keeps its own
     * center. Example: a show rect 0.4 wide and a keyframe centered at 0.7 give 0.5 to 0.9. The
     * list is then written back with setKeyAnimate.
     */
    public void refreshSize() {
        mCaptionExtObject.refreshSize();

        List<AnimationObject> keyAnimList = mCaptionExtObject.getKeyFrameAnimateList();
        if (keyAnimList != null && !keyAnimList.isEmpty()) {
            RectF rect = mCaptionExtObject.getShowRectF();
            for (AnimationObject keyAnim : keyAnimList) {
                RectF keyRect = keyAnim.getRectPosition();
                RectF newRect = new RectF(rect);
                newRect.offset(keyRect.centerX() - newRect.centerX(), keyRect.centerY() - newRect.centerY());
                keyAnim.setRectPosition(newRect);
            }
            mCaptionExtObject.setKeyAnimate(keyAnimList);
        }
    }

    /**
     * 重新绑定
     */
    public void setApplyScene(Scene scene, boolean isReBind) {
        // A null scene, or a call without isReBind on an item that is already bound, unbinds it.
        // So calling without rebind on a bound item drops the binding.
        if (scene == null || (!TextUtils.isEmpty(this.mIdentifierScene) && !isReBind)) {
            this.mIdentifierScene = null;
            mCaptionExtObject.setApplyScene(null);
            return;
        }
        // The scene gets a random identifier if it has none, so the binding can later be found
        // through mIdentifierScene.
        if (scene.identifier == null) {
            scene.identifier = Utils.getRandom();
        }
        this.mIdentifierScene = scene.identifier;
        mCaptionExtObject.setApplyScene(scene);
    }


    public boolean isBindScene() {
        return !TextUtils.isEmpty(this.mIdentifierScene);
    }


    public String getIdentifierScene() {
        return mIdentifierScene;
    }

    public void setIdentifierScene(String identifierScene) {
        this.mIdentifierScene = identifierScene;
    }

    public float getPreviewAsp() {
        return mPreviewAsp;
    }

    public void setPreviewAsp(float previewAsp) {
        this.mPreviewAsp = previewAsp;
    }

    public void setParentSize(int w, int h) {
        // The only accessor here that tolerates a missing caption object.
        if (mCaptionExtObject != null) {
            mCaptionExtObject.setParentSize(w, h, false);
        }
    }

    public void setVirtualVideo(VirtualVideo video, VirtualVideoView vvv) {
        try {
            mCaptionExtObject.setVirtualVideo(video, vvv);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public String getText() {
        // Returns null when the caption has no current item.
        CaptionItem item = mCaptionExtObject.getCaptionItem();
        if (item == null)
            return null;
        return item.getTextContent();
    }

    public void setText(String text) {
        mCaptionExtObject.setText(text);
    }

    public String getHintText() {
        CaptionItem item = mCaptionExtObject.getCaptionItem();
        if (item == null)
            return null;
        return item.getHintContent();
    }

    public HashMap<Integer, AnimInfo> getAnimInList() {
        return mAnimInList;
    }

    public HashMap<Integer, AnimInfo> getAnimOutList() {
        return mAnimOutList;
    }

    public HashMap<Integer, AnimInfo> getAnimGroupList() {
        return mAnimGroupList;
    }

    public boolean isFontSize() {
        return mFontSize;
    }

    public void setTemplateInfo(SubTemplateInfo info) {
        if (info == null) {
            return;
        }
        // The show rect is copied before reset so its center can be restored at the end and used
        // to place the new original rect.
        RectF rect = new RectF(mCaptionExtObject.getShowRectF());
        //保存原来的设置
        ArrayList<CaptionItem> captionAll = mCaptionExtObject.getCaptionAll();
        mCaptionExtObject.reset();
        // The animation maps are cleared so indexes from the previous template do not animate the
        // new labels.
        mAnimInList.clear();
        mAnimOutList.clear();
        mAnimGroupList.clear();

        //先设置单排
        onlyone = info.getSingleLine() == 1;

        SubText[] subTexts = info.getText();

        if (subTexts != null && subTexts.length > 0) {
            // Without a template size, auto size is turned off and labels are added with no show
            // rect or nine patch; here bindFlower runs after addLabel, while the sized branch runs
            // it before.
            if (info.getWidth() <= 0 || info.getHeight() <= 0) {
                mCaptionExtObject.setAutoSize(false);
                for (int i = 0; i < subTexts.length; i++) {
                    SubText sub = subTexts[i];
                    CaptionItem item = sub.getLabel();
                    bindText(captionAll, i, item, sub);
                    bindAnim(i, sub);
                    mCaptionExtObject.addLabel(item);
                    bindFlower(i, sub);
                }
            } else {
                mCaptionExtObject.setAutoSize(true);
                // ww and hh are normalized half extents. Example: width 1080 and centerX 0.5 give
                // ww 0.5 and a rect from 0 to 1.
                float ww = info.getWidth() * 1f / WIDTH_DESIGN / 2;
                float hh = info.getHeight() * 1f / HEIGHT_DESIGN / 2;
                float l = info.getCenterX() - ww, t = info.getCenterY() - hh, rr = info.getCenterX() + ww, b = info.getCenterY() + hh;
                RectF srcRect = new RectF(l, t, rr, b);
                RectF finalRect;
                float xs = 1.f, ys = 1.f;
                // For a non-square preview, correctionRatio adjusts the source rect, and xs and ys
                // keep how much each axis changed so the labels can be scaled to match.
                if (Math.abs(1.f - mPreviewAsp) > 0.0001f) {
                    finalRect = Utils.correctionRatio(srcRect, srcRect.width() / srcRect.height() * 1.0f, 1.f, mPreviewAsp);
                    xs = finalRect.width() / srcRect.width();
                    ys = finalRect.height() / srcRect.height();
                    // The rect is scaled by the caption's current scale about the template center,
                    // then moved so that center lands on the previous show rect center; dest is
                    // the on-screen rect and the first argument the unscaled one.
                    Matrix matrix = new Matrix();
                    float scale = mCaptionExtObject.getScale();
                    matrix.postScale(scale, scale, srcRect.centerX(), srcRect.centerY());
                    matrix.postTranslate(rect.centerX() - srcRect.centerX(), rect.centerY() - srcRect.centerY());
                    RectF dest = new RectF();
                    matrix.mapRect(dest, finalRect);
                    mCaptionExtObject.setOriginalRectF(finalRect, dest);
                } else {
                    Matrix matrix = new Matrix();
                    float scale = mCaptionExtObject.getScale();
                    matrix.postScale(scale, scale, srcRect.centerX(), srcRect.centerY());
                    matrix.postTranslate(rect.centerX() - srcRect.centerX(), rect.centerY() - srcRect.centerY());
                    RectF dest = new RectF();
                    matrix.mapRect(dest, srcRect);
                    mCaptionExtObject.setOriginalRectF(srcRect, dest);
                }

                //按预览比例缩放各文本的显示区域
                Matrix scaleMatrix = new Matrix();
                // The label rects get the same per-axis aspect scaling; with a preview aspect of 1
                // this stays identity and is not applied.
                scaleMatrix.postScale(xs, ys, srcRect.centerX(), srcRect.centerY());
                for (int i = 0; i < subTexts.length; i++) {
                    SubText sub = subTexts[i];
                    CaptionItem item = sub.getLabel();
                    bindText(captionAll, i, item, sub);
                    // The label rect is in design units for the given template size; an empty rect
                    // makes the label fill the whole caption.
                    RectF showRect = sub.getShowRect(info.getWidth(), info.getHeight());
                    if (showRect.isEmpty()) {
                        // 显示区域为空时铺满整个区域
                        item.setShowRect(new RectF(0, 0, 1, 1));
                    } else {
                        // Converts the label rect into the template's normalized space, offset
                        // from srcRect's top-left. Example: srcRect.left 0.25 and a label left of
                        // 108 give 0.25 + 108/1080 = 0.35.
                        RectF src = new RectF(srcRect.left + showRect.left / WIDTH_DESIGN, srcRect.top + showRect.top / HEIGHT_DESIGN, srcRect.left + showRect.right / WIDTH_DESIGN, srcRect.top + showRect.bottom / HEIGHT_DESIGN);
                        float w = 1.f, h = 1.f;
                        if (Math.abs(1.f - mPreviewAsp) > 0.0001f) {
                            scaleMatrix.mapRect(src, src);
                        }
                        // The label rect is stored relative to the caption's origin rect. Example:
                        // origin left 0.25 and width 0.5 with src.left 0.35 give (0.35 - 0.25) /
                        // 0.5 = 0.2.
                        RectF original = mCaptionExtObject.getOriginShow();
                        w = original.width();
                        h = original.height();
                        item.setShowRect(new RectF((src.left - original.left) / w, (src.top - original.top) / h, (src.right - original.left) / w, (src.bottom - original.top) / h));
                    }
                    // Sets the label's font size and the caption's nine patch, and may turn auto
                    // size off for a stretchable template.
                    applyNinePatch(info, item, showRect);
                    bindAnim(i, sub);
                    bindFlower(i, sub);
                    mCaptionExtObject.addLabel(item);
                }
            }
            // Runs after all labels are added because it walks getCaptionAll() by index.
            refreshAnim();
        }
        SubBackground subBackground = info.getBackground();
        if (subBackground != null) {
            // Background frames are built from the template's local path and name, in both
            // branches.
            mCaptionExtObject.setFrameArray(subBackground.getFrameInfo(info.getLocalPath(), info.getName()), subBackground.getTimeInfo());
        }
        //保留为原始的中心坐标
        mCaptionExtObject.setCenter(new PointF(rect.centerX(), rect.centerY()));
        // Selects the first label as the current item.
        mCaptionExtObject.setIndex(0);
    }


    /**
     * A stretchability of 1 turns on nine-patch scaling. Padding entries 0 and 2 are divided by
     * the width and 1 and 3 by the height, and the label rect becomes fractions of the template
     * size. The font size is min(80, label height × 0.99), then fixed against the parent width.
     * Example: height 60 gives 59.4. Any other value sets font size 0 and clears the nine patch.
     */
    private void applyNinePatch(SubTemplateInfo info, CaptionItem item, RectF showRect) {

        if (info.getStretchability() == 1) {
            mCaptionExtObject.setAutoSize(false);
            int[] ninePathPadding = info.getBorderPadding();
            int dstW = info.getWidth(), dstH = info.getHeight();
            RectF ninePath = new RectF(ninePathPadding[0] * 1.f / dstW, ninePathPadding[1] * 1.f / dstH, ninePathPadding[2] * 1.f / dstW, ninePathPadding[3] * 1.f / dstH);
            RectF layoutRect = new RectF(showRect.left / dstW, showRect.top / dstH, showRect.right / dstW, showRect.bottom / dstH);
            mCaptionExtObject.setNinePatch(ninePath, layoutRect, dstW, dstH);

            float size = Math.min(getMaxFontSize(false), showRect.height() * SCALE_FONT_SIZE);
            item.setFontSize(TemplateUtils.fixTextSize(size, mCaptionExtObject.getParentSize().x));
        } else {
            item.setFontSize(0);
            mCaptionExtObject.setNinePatch(null, null, 0, 0);
        }
    }

    /**
     * 绑定的字体
     */
    private void bindText(List<CaptionItem> captionAll, int i, CaptionItem dst, SubText subText) {
        // The earlier label at the same index keeps its text only if that text is non-empty and
        // differs from its hint. Example: text "Hi" with a hint of "Enter" is kept, while text
        // equal to the hint falls back to the template's text.
        if (captionAll != null && i < captionAll.size()) {
            CaptionItem srcItem = captionAll.get(i);
            String srcText = srcItem.getTextContent();
            if (!TextUtils.isEmpty(srcText) && !TextUtils.equals(srcText, srcItem.getHintContent())) {
                dst.setTextContent(srcText);
                return;
            }
        }
        dst.setTextContent(subText.getTextContent());
    }

    private void bindAnim(int idx, SubText subText) {
        SubTextAnim[] subAnims = subText.getAnim();
        // A null or empty animation array leaves the maps untouched for this index.
        if (subAnims == null || subAnims.length <= 0)
            return;
        // "repeat" is stored as a group animation, and unknown types and null infos are skipped. A
        // later entry of the same type replaces an earlier one for the index.
        for (SubTextAnim subAnim : subAnims) {
            AnimInfo anim = subAnim.getAnimInfo();
            if ("in".equals(subAnim.getAnimType())) {
                if (anim != null) {
                    mAnimInList.put(idx, anim);
                }
            } else if ("out".equals(subAnim.getAnimType())) {
                if (anim != null) {
                    mAnimOutList.put(idx, anim);
                }
            } else if ("group".equals(subAnim.getAnimType()) || "repeat".equals(subAnim.getAnimType())) {
                if (anim != null) {
                    mAnimGroupList.put(idx, anim);
                }
            }
        }
    }

    private void bindFlower(int idx, SubText subText) {
        // An existing style for this index is reused, so a null flower path keeps the previous
        // flower; the style is always put back.
        CaptionItemStyle captionItemStyle = mCaptionStyleMap.get(idx);
        if (captionItemStyle == null) {
            captionItemStyle = new CaptionItemStyle();
        }
        String flowerId = subText.getFlowerPath();
        if (flowerId != null) {
            captionItemStyle.setFlower(new Flower(null, null, flowerId));
        }
        mCaptionStyleMap.put(idx, captionItemStyle);
    }

    /**
     * Unlike setTemplateInfo, this neither resets the caption nor rebuilds labels or animation
     * maps. It only recomputes the original rect, applies the first label's nine patch to the
     * current item and rereads the maps.
     */
    public void recoverTextTemplate(SubTemplateInfo info) {
        if (info == null) {
            return;
        }
        //先设置单排
        onlyone = info.getSingleLine() == 1;

        RectF rect = new RectF(mCaptionExtObject.getShowRectF());
        SubText[] subTexts = info.getText();
        if (subTexts != null && subTexts.length > 0) {
            if (info.getWidth() <= 0 || info.getHeight() <= 0) {
                mCaptionExtObject.setAutoSize(false);
            } else {
                mCaptionExtObject.setAutoSize(true);
                float ww = info.getWidth() * 1f / WIDTH_DESIGN / 2;
                float hh = info.getHeight() * 1f / HEIGHT_DESIGN / 2;
                float l = info.getCenterX() - ww, t = info.getCenterY() - hh, rr = info.getCenterX() + ww, b = info.getCenterY() + hh;
                RectF srcRect = new RectF(l, t, rr, b);
                RectF finalRect;
                Matrix matrix;
                if (Math.abs(1.f - mPreviewAsp) > 0.0001f) {
                    finalRect = Utils.correctionRatio(srcRect, srcRect.width() / srcRect.height() * 1.0f, 1.f, mPreviewAsp);
                    matrix = new Matrix();
                    float scale = mCaptionExtObject.getScale();
                    matrix.postScale(scale, scale, srcRect.centerX(), srcRect.centerY());
                    matrix.postTranslate(rect.centerX() - srcRect.centerX(), rect.centerY() - srcRect.centerY());
                    RectF dest = new RectF();
                    matrix.mapRect(dest, finalRect);
                    mCaptionExtObject.setOriginalRectF(finalRect, dest);
                } else {
                    matrix = new Matrix();
                    float scale = mCaptionExtObject.getScale();
                    matrix.postScale(scale, scale, srcRect.centerX(), srcRect.centerY());
                    matrix.postTranslate(rect.centerX() - srcRect.centerX(), rect.centerY() - srcRect.centerY());
                    RectF dest = new RectF();
                    matrix.mapRect(dest, srcRect);
                    mCaptionExtObject.setOriginalRectF(srcRect, dest);
                }
                // Only the first label's rect is used for the nine patch.
                RectF showRect = subTexts[0].getShowRect(info.getWidth(), info.getHeight());
                CaptionItem item = mCaptionExtObject.getCaptionItem();
                applyNinePatch(info, item, showRect);
            }
            refreshAnim();
        }
        SubBackground subBackground = info.getBackground();
        if (subBackground != null) {
            mCaptionExtObject.setFrameArray(subBackground.getFrameInfo(info.getLocalPath(), info.getName()), subBackground.getTimeInfo());
        }
        //保留为原始的中心坐标
        mCaptionExtObject.setCenter(new PointF(rect.centerX(), rect.centerY()));
        mCaptionExtObject.setIndex(0);
    }

    /**
     * In, out and group are applied in that order for each label because group timing uses the
     * repeatStart and repeatEnd set by the two calls before it.
     */
    public void refreshAnim() {
        ArrayList<CaptionItem> captionAll = mCaptionExtObject.getCaptionAll();
        for (int i = 0; i < captionAll.size(); i++) {
            CaptionItem captionItem = captionAll.get(i);
            // 1：入场，2：出场，3：组合
            animInfo(captionItem, mAnimInList.get(i), 1);
            animInfo(captionItem, mAnimOutList.get(i), 2);
            animInfo(captionItem, mAnimGroupList.get(i), 3);
        }
    }

    /**
     * 组合动画的起止时间：入场动画结束到出场动画开始
     */
    private transient float repeatStart;
    private transient float repeatEnd;

    /**
     * Example with a 5 s duration, an in-animation of 0.5 and an out-animation of 1: in runs 0 to
     * 0.5, out runs 4 to 5, and group runs 0.5 to 4. With no in-animation the group starts at 0;
     * with no out-animation it runs to the full duration.
     */
    private void animInfo(CaptionItem captionItem, AnimInfo animInfo, int type) {
        if (captionItem == null) {
            return;
        }
        if (animInfo == null) {
            if (type == 1) {
                repeatStart = 0;
            } else if (type == 2) {
                repeatEnd = MiscUtils.ms2s(getDuration());
            }
            captionItem.setAnimation(type, 0, 0, 0, false);
        } else {
            AnimInfo render;
            // A custom paint supplies only the animation id; the timing and cycle still come from
            // animInfo.
            if (animInfo.getCustomPaint() != null) {
                render = animInfo.getCustomPaint();
            } else {
                render = animInfo;
            }
            if (type == 1) {
                repeatStart = animInfo.getAnimDuration();
                captionItem.setAnimation(type, render.getAnimId(), 0, repeatStart, animInfo.getCycleDuration(), animInfo.mIsKok);
            } else if (type == 2) {
                float duration = MiscUtils.ms2s(getDuration());
                repeatEnd = duration - animInfo.getAnimDuration();
                captionItem.setAnimation(type, render.getAnimId(), repeatEnd, duration, animInfo.getCycleDuration(), animInfo.mIsKok);
            } else if (type == 3) {
                captionItem.setAnimation(type, render.getAnimId(), repeatStart, repeatEnd, animInfo.getCycleDuration(), animInfo.mIsKok);
            }
        }
    }

    public void registeredCaption() {
        // An auto-size caption needs no receiver unless a font fit is pending.
        if (mCaptionExtObject.isAutoSize() && !mFontSize) {
            return;
        }
        mReceiver = new CaptionBroadcastReceiver();
        // The receiver is kept only when registered returns non-null, and it is given this object
        // when it is a WordTemplateInfo or a WordBaseExt.
        if (mCaptionExtObject.registered(mReceiver) == null) {
            mReceiver = null;
        } else {
            if (this instanceof WordTemplateInfo) {
                mReceiver.setWordTemplateInfo((WordTemplateInfo) this);
            } else if (this instanceof WordBaseExt) {
                mReceiver.setWordInfoExt((WordBaseExt) this);
            }
        }
    }


    public void unRegisteredCaption() {
        if (mReceiver != null) {
            mCaptionExtObject.unRegistered(mReceiver);
        }
        // Cleared even when nothing was registered.
        mReceiver = null;
    }

    public void refresh() {
        // Non-forced refresh; refreshFontSize uses the forced form.
        refresh(false);
    }


    /**
     * 刷新预测获取宽高
     */
    public void refreshMeasuring() {
        mCaptionExtObject.refreshMeasuring();
    }

    /**
     * 直接出预测结果，mFontSize==true 出最终结果
     */
    public void measureImmediately() {
        getCaption().measureImmediately();
        // The flag is set after the measure call returns.
        bMeasureImmediately = true;
    }

    /**
     * 直接出预测结果，mFontSize==true 出最终结果
     */
    public void measureImmediatelySync() {
        getCaption().measureImmediatelySync();
        bMeasureImmediately = true;
    }


    //刷新文字的效果
    public void refresh(boolean isForce) {
        if (mCaptionExtObject != null) {
            mCaptionExtObject.refresh(isForce, false);
        }
    }

    /**
     * 字体自适应
     */
    public void refreshFontSize() {
        // The fit runs once: any receiver is detached and mFontSize cleared. If the fit reports a
        // fixed size, auto size is turned off and a new receiver goes to cutoverCaption; otherwise
        // the caption is refreshed by force. Without a pending fit, the size is recomputed before
        // the forced refresh.
        if (mFontSize) {
            boolean isFont = mCaptionExtObject.refreshFontSize();
            unRegisteredCaption();
            mFontSize = false;
            if (isFont) { //固定宽高的话则进行渲染
                mCaptionExtObject.setAutoSize(false);
                mReceiver = new CaptionBroadcastReceiver();
                if (this instanceof WordTemplateInfo) {
                    mReceiver.setWordTemplateInfo((WordTemplateInfo) this);
                } else if (this instanceof WordBaseExt) {
                    mReceiver.setWordInfoExt((WordBaseExt) this);
                }
                mCaptionExtObject.cutoverCaption(mReceiver);
            } else {
                refresh(true);
            }
        } else {
            unRegisteredCaption();
            mCaptionExtObject.refreshSize();
            refresh(true);
        }

    }

    /**
     * Both values are copied, and a null argument keeps the earlier saved value.
     */
    public void setTemplate(RectF showRectF, ArrayList<String> list) {
        if (showRectF != null) {
            mTemplateShowRectF = new RectF(showRectF);
        }

        if (list != null) {
            mContentList = new ArrayList<>(list);
        }
    }

    public void setRecoverScale(float recoverScale) {
        this.recoverScale = recoverScale;
    }

    /**
     * Rebuilds the labels from the template, then writes back each saved non-empty text by index;
     * saved entries beyond the label count are dropped. mContentList is read without a null check,
     * so setTemplate must have been given a list.
     */
    public void recoverTemplate(SubTemplateInfo sInfo) {
        if (sInfo == null || mTemplateShowRectF == null) {
            return;
        }
        setTemplateInfo(sInfo);
        ArrayList<CaptionItem> captionAll = mCaptionExtObject.getCaptionAll();
        for (int i = 0; i < mContentList.size(); i++) {
            String content = mContentList.get(i);
            if (i >= captionAll.size()) {
                break;
            }
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            CaptionItem captionItem = captionAll.get(i);
            captionItem.setTextContent(content);
        }
        recoverSize();
    }

    /**
     * The origin rect is the saved rect scaled by 1/recoverScale about its center. Example: width
     * 0.4 with recoverScale 2 gives 0.2. mFontSize records whether auto size was off before it is
     * forced on, so a later refreshFontSize fits the font.
     */
    public void recoverSize() {
        RectF dest = new RectF();
        mCaptionExtObject.setCenter(new PointF(mTemplateShowRectF.centerX(), mTemplateShowRectF.centerY()));
        Matrix matrix = new Matrix();
        matrix.postScale(1.f / recoverScale, 1.f / recoverScale, mTemplateShowRectF.centerX(), mTemplateShowRectF.centerY());
        matrix.mapRect(dest, mTemplateShowRectF);
        mCaptionExtObject.setOriginalRectF(dest, mTemplateShowRectF);
        mFontSize = !mCaptionExtObject.isAutoSize();
        mCaptionExtObject.setAutoSize(true);
        refreshShow(mTemplateShowRectF);
    }

    public void refreshShow(RectF rf) {
        // A null rect or caption makes this a no-op.
        if (rf != null && mCaptionExtObject != null) {
            mCaptionExtObject.refreshShowRectF(rf, true);
        }
    }


    @Override
    public String toString() {
        return "BaseTextTemplateInfo{" +
                "mIdentifierScene='" + mIdentifierScene + '\'' +
                ", mId=" + mId +
                ", mLevel=" + mLevel +
                ", mUrl='" + mUrl + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mResourceId='" + mResourceId + '\'' +
                ", mLocalPath='" + mLocalPath + '\'' +
                ", mPreviewAsp=" + mPreviewAsp +
                ", mFontSize=" + mFontSize +
                ", recoverScale=" + recoverScale +
                ", mTemplateShowRectF=" + mTemplateShowRectF +
                ", mContentList=" + mContentList +
                '}';
    }

    /**
     * 60 for edit thumbnails, 80 otherwise; applyNinePatch passes false.
     */
    public static int getMaxFontSize(boolean isEditThumb) {
        if (isEditThumb) {
            return 60;
        }
        return 80;
    }
}
