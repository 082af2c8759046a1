/*
 * Converts one caption template entry between three forms: template JSON (readJson/toJson), the
 * CaptionItem rendering model (getData builds one, setData reads one back), and resource files on
 * disk (moveFile copies them, fixUnMovePath re-roots those left in place). getData builds its
 * CaptionItem once and caches it in mCaptionItem, so reSetVertical only works after getData has
 * run. Backgrounds follow a fixed priority on every path: a curve excludes backgrounds, and a
 * LabelBackground wins over the legacy colour-plus-mode pair. setBubblePath must be called before
 * moveFile and fixUnMovePath, because it sets the flags that decide which font and flower paths
 * are copied or only re-rooted.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.fragment.subtitle.LabelStyleHandler;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.BackgroundConfig;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;
import com.alvaza.models.caption.GlowConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字幕模板属性
 */
public class WordItem extends BaseTemplateTextStyle implements BaseInfo<CaptionItem> {
    /**
     * Legacy background modes: BG_1 and BG_2 become BackgroundConfig(0) and BackgroundConfig(1) in
     * getData, and BG_NONE means no legacy background.
     */
    @Deprecated
    private static final int BG_1 = 0;
    @Deprecated
    private static final int BG_2 = 1;

    /**
     * Glow modes match GlowConfig modes 0 and 1 in both directions, and GLOW_NONE means no glow;
     * any other stored value produces no GlowConfig.
     */
    private static final int GLOW_1 = 0;
    private static final int GLOW_2 = 1;
    @Deprecated
    private static final int BG_NONE = -1;
    private static final int GLOW_NONE = -1;
    /**
     * Orientation unknown: applyVertical then leaves the item's alignment alone, and toJson omits
     * the isVertical key.
     */
    static final int ERROR_VERTICAL = -1;

    /**
     * JSON keys shared by readJson and toJson, so both sides of a round trip use the same names.
     */
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_HINT = "textHint";
    private static final String KEY_SHOW = "showRectF";
    private static final String KEY_ALIGNMENT = "textAlignment";
    private static final String KEY_IS_VERTICAL_TEXT = "isVertical";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_KTV_COLOR = "ktvColor";
    private static final String KEY_KTV_OUTLINE_COLOR = "ktvOutlineColor";
    private static final String KEY_KTV_SHADOW_COLOR = "ktvShadowColor";
    private static final String KEY_TIME_FROM = "startTime";
    private static final String KEY_TIME_DURATION = "duration";
    private static final String KEY_LINE_SPACING = "lineSpacing";
    private static final String KEY_WORD_KERNING = "wordSpacing";
    private static final String KEY_LABEL_LIST = "labelStyleList";
    @Deprecated
    private static final String KEY_BACKGROUND_MODE = "backgroundMode";
    @Deprecated
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_ANIM_CUSTOM = "animates";
    private static final String KEY_CURVED = "curved";
    private static final String KEY_GLOW_COLOR = "glowColor";
    private static final String KEY_GLOW_MODE = "glowMode";
    /**
     * Display rectangle; getData replaces an empty one with the unit rectangle.
     */
    public final SizeInfo showInfo = new SizeInfo();


    /**
     * Applied to the horizontal or the vertical axis depending on isVertical; setData reads it
     * back from the matching axis.
     */
    public int textAlignment;
    public String textContent;
    public float startTime;
    public float duration;
    public float lineSpacing;
    public float wordKerning;
    /**
     * Raw label styles kept by setData; getData builds its label list from mTemplateLabelList
     * instead.
     */
    public List<CaptionTextStyle> mLabelTextStyles;
    /**
     * Preview width, passed to the base getData and copied into every TemplateLabelStyle before it
     * converts.
     */
    public int previewW;
    public int angle;
    @Deprecated
    public int bgMode;
    public int mGlowMode;
    /**
     * Set by setBubblePath when the inherited font or flower path lies under the bubble directory;
     * moveFile then skips the copy and fixUnMovePath rewrites the root instead.
     */
    private boolean unMoveFont;
    private boolean unMoveFlower;
    /**
     * Curve as a fraction of a full turn: JSON 90 is stored as 0.25. NaN means no curve key was
     * present.
     */
    public float mCurvedDegree;
    public TemplateColor ktvColor;
    public TemplateColor ktvOutlineColor;
    public TemplateColor ktvShadowColor;
    public ArrayList<AnimCustom> animCustomList;
    @Deprecated
    public TemplateColor backgroundColor;
    public TemplateColor glowColor;
    List<TemplateLabelStyle> mTemplateLabelList;
    /**
     * Tri-state orientation: 1 vertical, 0 horizontal, ERROR_VERTICAL unknown.
     */
    int isVertical = ERROR_VERTICAL;
    /**
     * Makes a completed moveFile a no-op on repeat calls; the copy callbacks also clear it to
     * report failure.
     */
    private boolean mSuccess;
    /**
     * Cached result of getData; setData and the JSON methods do not reset it.
     */
    private CaptionItem mCaptionItem;
    /**
     * Full background config; when present it takes priority over bgMode and backgroundColor.
     */
    private LabelBackground mLabelBackground;
    private boolean isAutoTextSize;//字体根据预览分辨率自动调整大小


    private WordItem() {

    }

    public WordItem(boolean autoFontSize) {
        isAutoTextSize = autoFontSize;
    }


    /**
     * Copies the entries into this object's own list rather than keeping the caller's list; null
     * or empty input leaves the list empty.
     */
    public void setAnim(ArrayList<AnimCustom> animDatas) {
        if (animCustomList == null)
            animCustomList = new ArrayList<>();
        else
            animCustomList.clear();
        if (animDatas != null && animDatas.size() > 0) {
            animCustomList.addAll(animDatas);
        }
    }

    /**
     * Stores 1 or 0 and pushes it straight to the cached CaptionItem, which applyVertical
     * dereferences, so getData must have run first.
     */
    public void reSetVertical(boolean value) {
        isVertical = value ? 1 : 0;
        applyVertical();
    }

    /**
     * Vertical text fixes the horizontal alignment at 1 and puts textAlignment on the vertical
     * axis; horizontal text does the reverse. Example: textAlignment 2 and vertical gives
     * setAlignment(1, 2). ERROR_VERTICAL matches neither branch, so nothing changes.
     */
    private void applyVertical() {
        if (isVertical == 1) {
            mCaptionItem.setAlignment(1, textAlignment);
            mCaptionItem.setVertical(1);
        } else if (isVertical == 0) {
            mCaptionItem.setAlignment(textAlignment, 1);
            mCaptionItem.setVertical(0);
        }
    }

    /**
     * Only the first call builds the item; later calls return the same object whatever workSpace
     * is passed, so field changes made afterwards do not reach it.
     */
    @Override
    public CaptionItem getData(String workSpace) {
        if (mCaptionItem == null) {//转换后 使用一个CaptionItem 防止重复解析

            mCaptionItem = new CaptionItem();

            // The base class fills the shared text style fields first; the rest of this method
            // layers caption-specific settings on top.
            getData(mCaptionItem, workSpace, previewW);

            mCaptionItem.setTextContent(textContent);
            RectF rectF = showInfo.getShowRectF();
            // An empty rectangle would leave the caption with no area, so it falls back to the
            // whole unit rectangle 0,0,1,1.
            if (rectF.isEmpty())
                rectF.set(0, 0, 1, 1);
            mCaptionItem.setShowRect(rectF);

            applyVertical();

            mCaptionItem.setAngle(angle);

            // Background priority: LabelBackground first, then the legacy mode with its colour.
            // The curve is applied only when neither background branch is taken.
            if (mLabelBackground != null) {
                BackgroundConfig backgroundConfig = mLabelBackground.toConfig();
                mCaptionItem.setBackground(backgroundConfig);
            } else {
                if (bgMode != BG_NONE && backgroundColor != null) {//使用备选背景
                    BackgroundConfig backgroundConfig = null;

                    // A bgMode other than BG_1 or BG_2 leaves backgroundConfig null, so no
                    // background is set.
                    if (bgMode == BG_1) {
                        backgroundConfig = new BackgroundConfig(0);
                    } else if (bgMode == BG_2) {
                        backgroundConfig = new BackgroundConfig(1);
                    }
                    if (backgroundConfig != null) {
                        backgroundConfig.setColor(backgroundColor.getRGB());
                        backgroundConfig.setAlpha(backgroundColor.getAlpha());

                        mCaptionItem.setBackground(backgroundConfig);
                    }
                } else if (!Float.isNaN(mCurvedDegree)) {
                    mCaptionItem.setCurvedDegree(mCurvedDegree);
                }
            }
            if (mGlowMode != GLOW_NONE) {
                GlowConfig config = null;

                // Modes other than GLOW_1 and GLOW_2 leave config null and no glow is set.
                if (mGlowMode == GLOW_1) {
                    config = new GlowConfig(0);
                } else if (mGlowMode == GLOW_2) {
                    config = new GlowConfig(1);
                }
                if (config != null) {
                    // With no stored colour, the glow is told not to use a set colour.
                    if (glowColor != null) {
                        config.setUseSetColor(true);
                        config.setColor(glowColor.getData(workSpace));
                    } else
                        config.setUseSetColor(false);
                    mCaptionItem.setGlowConfig(config);
                }
            }

            if (ktvColor != null)
                mCaptionItem.setKtvColor(ktvColor.getData(workSpace));

            if (ktvOutlineColor != null)
                mCaptionItem.setKtvOutlineColor(ktvOutlineColor.getData(workSpace));
            if (ktvShadowColor != null)
                mCaptionItem.setKtvShadowColor(ktvShadowColor.getData(workSpace));

            mCaptionItem.setStartTime(startTime);
            mCaptionItem.setDuration(duration);
            mCaptionItem.setLineSpacing(lineSpacing);
            mCaptionItem.setWordKerning(wordKerning);

            // Each label style receives previewW before its own getData, matching the conversion
            // of the whole item.
            if (mTemplateLabelList != null && !mTemplateLabelList.isEmpty()) {
                List<CaptionTextStyle> labelList = new ArrayList<>();
                CaptionTextStyle captionTextStyle;
                TemplateLabelStyle templateLabelStyle;
                int len = mTemplateLabelList.size();
                for (int i = 0; i < len; i++) {
                    templateLabelStyle = mTemplateLabelList.get(i);
                    templateLabelStyle.previewW = previewW;

                    captionTextStyle = templateLabelStyle.getData(workSpace);
                    // applyFlower may change the text colour, so it is saved first and restored
                    // afterwards; the handler attached to the style also records the flower.
                    if (!TextUtils.isEmpty(templateLabelStyle.flowerPath)) {
                        int textColor = captionTextStyle.getTextColor();
                        String flowerPath = TemplateUtils.getPath(workSpace, templateLabelStyle.flowerPath);
                        Flower flower = new Flower(templateLabelStyle.flowerCategoryId, templateLabelStyle.flowerResourceId, flowerPath);
                        WordInfoExt.applyFlower(captionTextStyle, flower);
                        captionTextStyle.setTextColor(textColor);
                        LabelStyleHandler.init(captionTextStyle).flower = flower;
                    }

                    labelList.add(captionTextStyle);
                }

                mCaptionItem.setLabelStyleList(labelList);
            }

        }
        return mCaptionItem;
    }

    /**
     * Reverse of getData: copies a CaptionItem into the template fields. Empty text falls back to
     * the hint. The cached mCaptionItem is kept as it is.
     */
    @Override
    public boolean setData(CaptionItem item) {
        if (item == null)
            return false;
        super.setData(item, isAutoTextSize);
        textContent = TextUtils.isEmpty(item.getTextContent()) ? item.getHintContent() : item.getTextContent();

        showInfo.setShowRectF(item.getShowRect());

        // Alignment is read from the axis that matches the item's orientation, mirroring
        // applyVertical.
        isVertical = item.getVertical();
        if (isVertical == 1)
            textAlignment = item.getAlignmentVer();
        else
            textAlignment = item.getAlignmentHor();

        angle = item.getAngle();
        // A global background replaces mLabelBackground, and its absence clears it. bgMode and
        // backgroundColor are not touched here.
        BackgroundConfig rawBgConfig = item.getBackground();//优先全局背景
        if (rawBgConfig != null) {
            mLabelBackground = new LabelBackground();
            mLabelBackground.read(rawBgConfig);
        } else {
            mLabelBackground = null;
        }
        mCurvedDegree = item.getCurvedDegree();

        // Glow is reset before reading, so an item without glow clears earlier values. A mode
        // other than 0 or 1 stays GLOW_NONE, but a set colour is still kept.
        mGlowMode = GLOW_NONE;
        glowColor = null;
        GlowConfig glowConfig = item.getGlowConfig();//其次使用光效
        if (glowConfig != null) {
            int mode = glowConfig.getMode();

            if (mode == 0) {
                mGlowMode = GLOW_1;
            } else if (mode == 1) {
                mGlowMode = GLOW_2;
            }

            if (glowConfig.useSetColor) {
                glowColor = new TemplateColor();
                glowColor.setData(glowConfig.getColor());
            }
        }

        // Unlike readJson, which drops a KTV colour it cannot parse, this path always creates all
        // three colour objects.
        ktvColor = new TemplateColor();
        ktvColor.setData(item.getKtvColor());

        ktvOutlineColor = new TemplateColor();
        ktvOutlineColor.setData(item.getKtvOutlineColor());

        ktvShadowColor = new TemplateColor();
        ktvShadowColor.setData(item.getKtvShadowColor());

        startTime = item.getStartTime();
        duration = item.getDuration();
        lineSpacing = item.getLineSpacing();
        wordKerning = item.getWordKerning();

        // Each CaptionTextStyle becomes a TemplateLabelStyle, with previewW and isAutoTextSize
        // assigned before its setData runs.
        mLabelTextStyles = item.getLabelStyleList();
        mTemplateLabelList = null;

        if (mLabelTextStyles != null && !mLabelTextStyles.isEmpty()) {
            mTemplateLabelList = new ArrayList<>();
            TemplateLabelStyle templateLabelStyle;

            for (CaptionTextStyle style : mLabelTextStyles) {
                templateLabelStyle = new TemplateLabelStyle();
                templateLabelStyle.previewW = previewW;
                templateLabelStyle.isAutoTextSize = isAutoTextSize;
                templateLabelStyle.setData(style);

                mTemplateLabelList.add(templateLabelStyle);
            }
        }


        return true;
    }

    private String mBubblePath;

    /**
     * Both flags are reset first, so an empty path leaves both false. Prefix check example: bubble
     * "/a/b" and fontPath "/a/b/f.ttf" sets unMoveFont. Every label style receives the same bubble
     * path.
     */
    public void setBubblePath(String bubblePath) {
        unMoveFont = unMoveFlower = false;
        this.mBubblePath = bubblePath;
        if (TextUtils.isEmpty(mBubblePath))
            return;
        if (!TextUtils.isEmpty(flowerPath) && flowerPath.startsWith(mBubblePath)) {
            unMoveFlower = true;
        }
        if (!TextUtils.isEmpty(fontPath) && fontPath.startsWith(mBubblePath))
            unMoveFont = true;
        if (mTemplateLabelList != null && !mTemplateLabelList.isEmpty()) {
            for (TemplateLabelStyle style : mTemplateLabelList) {
                style.setBubblePath(bubblePath);
            }
        }
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;
        super.readJson(jsonObject);

        // When "text" is missing or empty, the hint text is used instead.
        textContent = jsonObject.optString(KEY_TEXT);
        if (TextUtils.isEmpty(textContent))
            textContent = jsonObject.optString(KEY_TEXT_HINT);

        showInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));

        textAlignment = jsonObject.optInt(KEY_ALIGNMENT);

        // isVertical is only definite when the key exists; otherwise it stays unknown and toJson
        // will not write it.
        if (jsonObject.has(KEY_IS_VERTICAL_TEXT))
            isVertical = jsonObject.optBoolean(KEY_IS_VERTICAL_TEXT) ? 1 : 0;
        else
            isVertical = ERROR_VERTICAL;
        angle = jsonObject.optInt(KEY_ANGLE);

        // Each KTV colour is kept only when its readJson succeeds; otherwise the field is null and
        // getData skips it.
        ktvColor = new TemplateColor();
        if (!ktvColor.readJson(jsonObject.optJSONObject(KEY_KTV_COLOR)))
            ktvColor = null;
        ktvOutlineColor = new TemplateColor();
        if (!ktvOutlineColor.readJson(jsonObject.optJSONObject(KEY_KTV_OUTLINE_COLOR)))
            ktvOutlineColor = null;
        ktvShadowColor = new TemplateColor();
        if (!ktvShadowColor.readJson(jsonObject.optJSONObject(KEY_KTV_SHADOW_COLOR)))
            ktvShadowColor = null;

        // optDouble returns NaN for missing keys, so these may be NaN; toJson skips NaN values.
        startTime = (float) jsonObject.optDouble(KEY_TIME_FROM);
        duration = (float) jsonObject.optDouble(KEY_TIME_DURATION);
        lineSpacing = (float) jsonObject.optDouble(KEY_LINE_SPACING);
        wordKerning = (float) jsonObject.optDouble(KEY_WORD_KERNING);

        // The animation list is always replaced; entries whose readJson fails are dropped.
        animCustomList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (jsonArray != null && jsonArray.length() > 0) {
            AnimCustom animCustom;
            for (int j = 0; j < jsonArray.length(); j++) {
                animCustom = new AnimCustom();
                if (animCustom.readJson(jsonArray.optJSONObject(j)))
                    animCustomList.add(animCustom);
            }
        }

        // No curve key leaves NaN; a present key is divided by 360, so 180 becomes 0.5. A value
        // that is not a number reads as the default 0.
        mCurvedDegree = Float.NaN;
        mLabelBackground = null;
        if (jsonObject.has(KEY_CURVED)) {
            mCurvedDegree = (float) (jsonObject.optDouble(KEY_CURVED, 0) / 360);
        }

        // Backgrounds are read only when there is no curve (NaN or 0). The background object wins
        // over the legacy colour key. bgMode and backgroundColor are only assigned in the legacy
        // branch.
        if (Float.isNaN(mCurvedDegree) || mCurvedDegree == 0) {//默认背景
            if (jsonObject.has(KEY_BACKGROUND)) {//全局设置
                mLabelBackground = new LabelBackground();
                mLabelBackground.readJson(jsonObject.optJSONObject(KEY_BACKGROUND));
            } else if (jsonObject.has(KEY_BACKGROUND_COLOR)) {
                bgMode = jsonObject.optInt(KEY_BACKGROUND_MODE, BG_NONE);
                backgroundColor = new TemplateColor();
                if (!backgroundColor.readJson(jsonObject.optJSONObject(KEY_BACKGROUND_COLOR)))
                    backgroundColor = null;
                // A colour with no mode would otherwise draw nothing, so the mode is promoted to
                // BG_1.
                if (backgroundColor != null && bgMode == BG_NONE) {//有背景颜色但无模式时 使用 BG_1
                    bgMode = BG_1;
                }
            }
        }

        // A missing mode gives GLOW_NONE; the glow colour is read only when a mode is set.
        mGlowMode = jsonObject.optInt(KEY_GLOW_MODE, GLOW_NONE);

        glowColor = null;
        if (mGlowMode != GLOW_NONE) {
            if (jsonObject.has(KEY_GLOW_COLOR)) {
                glowColor = new TemplateColor();
                if (!glowColor.readJson(jsonObject.optJSONObject(KEY_GLOW_COLOR)))
                    glowColor = null;
            }
        }

        // getJSONObject throws for an entry that is not an object; that entry is logged and
        // skipped, so the list can be shorter than the array.
        mTemplateLabelList = null;
        jsonArray = jsonObject.optJSONArray(KEY_LABEL_LIST);
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject tempJson;
            TemplateLabelStyle templateLabelStyle;
            int len = jsonArray.length();
            mTemplateLabelList = new ArrayList<>();

            for (int i = 0; i < len; i++) {
                try {
                    tempJson = jsonArray.getJSONObject(i);

                    templateLabelStyle = new TemplateLabelStyle();
                    templateLabelStyle.readJson(tempJson);

                    mTemplateLabelList.add(templateLabelStyle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Writes the base style first, then this class's keys. A JSONException is logged and the
     * object built so far is returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            toJson(jsonObject);

            jsonObject.put(KEY_TEXT, textContent);
            jsonObject.put(KEY_SHOW, showInfo.toJson());

            jsonObject.put(KEY_ALIGNMENT, textAlignment);
            // An unknown orientation is omitted, so reading the output back yields ERROR_VERTICAL
            // again.
            if (isVertical >= 0)
                jsonObject.put(KEY_IS_VERTICAL_TEXT, isVertical == 1);
            jsonObject.put(KEY_ANGLE, angle);

            if (ktvColor != null)
                jsonObject.put(KEY_KTV_COLOR, ktvColor.toJson());
            if (ktvOutlineColor != null)
                jsonObject.put(KEY_KTV_OUTLINE_COLOR, ktvOutlineColor.toJson());
            if (ktvShadowColor != null)
                jsonObject.put(KEY_KTV_SHADOW_COLOR, ktvShadowColor.toJson());

            // org.json put rejects NaN with a JSONException, which would abort the rest of the
            // object; NaN values from readJson are therefore skipped.
            if (!Float.isNaN(startTime))
                jsonObject.put(KEY_TIME_FROM, startTime);
            if (!Float.isNaN(duration))
                jsonObject.put(KEY_TIME_DURATION, duration);
            if (!Float.isNaN(lineSpacing))
                jsonObject.put(KEY_LINE_SPACING, lineSpacing);
            if (!Float.isNaN(wordKerning))
                jsonObject.put(KEY_WORD_KERNING, wordKerning);

            if (animCustomList != null && animCustomList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AnimCustom animCustom : animCustomList) {
                    jsonArray.put(animCustom.toJson());
                }
                jsonObject.put(KEY_ANIM_CUSTOM, jsonArray);
            }

            // Same priority as readJson: a non-zero curve is written as degrees (0.25 becomes 90)
            // and suppresses both background forms.
            if (!Float.isNaN(mCurvedDegree) && mCurvedDegree != 0) {//使用曲线
                jsonObject.put(KEY_CURVED, mCurvedDegree * 360);
            } else if (mLabelBackground != null) {
                jsonObject.put(KEY_BACKGROUND, mLabelBackground.toJson());
            } else if (bgMode != BG_NONE && backgroundColor != null) {
                jsonObject.put(KEY_BACKGROUND_COLOR, backgroundColor.toJson());
                jsonObject.put(KEY_BACKGROUND_MODE, bgMode);
            }

            // The glow colour is written only together with a mode, matching readJson, which
            // ignores the colour without a mode.
            if (mGlowMode != GLOW_NONE) {
                if (glowColor != null)
                    jsonObject.put(KEY_GLOW_COLOR, glowColor.toJson());
                jsonObject.put(KEY_GLOW_MODE, mGlowMode);
            }

            if (mTemplateLabelList != null && mTemplateLabelList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateLabelStyle templateLabelStyle : mTemplateLabelList) {
                    jsonArray.put(templateLabelStyle.toJson());
                }
                jsonObject.put(KEY_LABEL_LIST, jsonArray);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Copies resources in this order: animations, font, flower, then label styles, and returns the
     * first failure. Success makes later calls return immediately; after a failure mSuccess is
     * false, so the whole move can be retried.
     */
    @Override
    public ResultInfo moveFile(final String rootPath, String targetPath, String dirName) {
        if (mSuccess)
            return new ResultInfo();
        mSuccess = true;
        if (animCustomList != null && animCustomList.size() > 0) {
            for (AnimCustom animCustom : animCustomList) {
                // Animations inside the bubble directory stay in place; the others always go to an
                // "Anim" folder under rootPath.
                if (mBubblePath != null && animCustom.folderPath.startsWith(mBubblePath))
                    continue;
                String animDir = TemplateUtils.mkDir(rootPath, "Anim");
                ResultInfo resultInfo = animCustom.moveFile(rootPath, animDir, "Anim");
                if (resultInfo.isFail()) {
                    mSuccess = false;
                    return resultInfo;
                }
            }
        }

        // Copies the font into targetPath and rewrites fontPath relative to dirName. A missing
        // font file clears fontPath.
        if (!TextUtils.isEmpty(fontPath) && !unMoveFont) {
            String newFontName = null;

            File fontFile = new File(fontPath);
            if (fontFile.exists()) {
                newFontName = fontFile.getName();
                File to = new File(targetPath, fontFile.getName());

                // The copy reports failure only through onError, which clears mSuccess; the check
                // after the copy turns that into a failed ResultInfo.
                FileUtils.syncCopyFile(fontFile, to, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int current, int total) {
                        return false;

                    }
                });
                if (!mSuccess)
                    return new ResultInfo(fontPath + "move error");
            } else
                fontPath = null;
            if (!TextUtils.isEmpty(newFontName))
                fontPath = dirName + "/" + newFontName;
        }

        // Flower folder copy. With no .json file at the top level but at least one subdirectory,
        // the first subdirectory is the source. Example: /x/flowerA holding only "v1" copies
        // /x/flowerA/v1 into targetPath/flowerA, keeping the outer name.
        if (!TextUtils.isEmpty(flowerPath) && !unMoveFlower) {//花字【多套】
            String flowerName = null;
            File resultFlower;
            File fromFlower = new File(flowerPath);
            flowerName = fromFlower.getName();
            resultFlower = new File(targetPath, flowerName);
            boolean isRoot = true;

            File[] files = fromFlower.listFiles();
            if (files != null && files.length > 0) {
                File tempFile = null;
                for (File file : files) {
                    if (file.isDirectory() && tempFile == null) {
                        tempFile = file;
                    }
                    if (file.getName().endsWith(".json")) {//存在json一定是真实目录
                        isRoot = false;
                        break;
                    }
                }
                if (isRoot && tempFile != null) {
                    fromFlower = tempFile;
                }
            }
            FileUtils.syncCopyFolder(fromFlower, resultFlower, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int current, int total) {
                    return false;
                }
            });
            if (!mSuccess)
                return new ResultInfo(flowerPath + "move error");

            // flowerPath now points to the copy, relative to dirName.
            if (!TextUtils.isEmpty(flowerName))
                flowerPath = dirName + "/" + flowerName;
        }

        // Each label style moves its own resources into the same target, and the first failure is
        // returned.
        if (mTemplateLabelList != null && mTemplateLabelList.size() > 0) {
            for (TemplateLabelStyle templateLabelStyle : mTemplateLabelList) {
                ResultInfo resultInfo = templateLabelStyle.moveFile(rootPath, targetPath, dirName);
                if (resultInfo.isFail()) {
                    mSuccess = false;
                    return resultInfo;
                }
            }
        }
        return new ResultInfo();
    }

    /**
     * For resources left under the bubble directory, replaces rawRootPath with rootPath.
     * String.replace rewrites every occurrence in the path, not only a prefix.
     */
    public void fixUnMovePath(String rootPath, String rawRootPath) {
        if (animCustomList != null && animCustomList.size() > 0) {
            for (AnimCustom animCustom : animCustomList) {
                if (mBubblePath != null && animCustom.folderPath.startsWith(mBubblePath)) {
                    // A "file" subfolder is preferred when it exists; otherwise the animation
                    // folder itself is re-rooted.
                    File file = new File(animCustom.folderPath, "file");
                    if (!FileUtils.isExist(file))
                        file = new File(animCustom.folderPath);
                    animCustom.folderPath = file.getAbsolutePath().replace(rawRootPath, rootPath);
                }
            }
        }
        // These branches run only when setBubblePath found the paths under the bubble directory,
        // so neither path is null here.
        if (unMoveFont) {
            fontPath = fontPath.replace(rawRootPath, rootPath);
        }
        if (unMoveFlower) {
            flowerPath = flowerPath.replace(rawRootPath, rootPath);
        }
        // Label styles receive rawRootPath and this item's already rewritten flowerPath.
        if (mTemplateLabelList != null && mTemplateLabelList.size() > 0) {
            for (TemplateLabelStyle templateLabelStyle : mTemplateLabelList)
                templateLabelStyle.fixUnMovePath(rawRootPath, flowerPath);
        }
    }


}
