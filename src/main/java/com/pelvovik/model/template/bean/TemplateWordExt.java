/*
 * Converts one caption track between an editable WordInfoExt and a template record that is saved
 * as JSON and packaged with its bubble or text-template folder. Data enters through readJson,
 * setData or setMask, which each fill the inherited template fields such as itemList, showInfo,
 * folderPath and the network ids. getData turns those fields into a WordInfoExt, while toJson,
 * toDraftJson and moveFile write or relocate them. getData caches its result in mWordInfoExt, so
 * it must run after the fields are filled, and later field changes do not reach the cached
 * caption. setData and getData mirror each other: times are milliseconds in the caption and
 * seconds here, and the rotation sign is flipped each way.
 */
package com.pelvovik.model.template.bean;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.database.WordData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.caption.CaptionItemStyle;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateWordExt extends BaseTemplateWordTemplate implements BaseInfo<WordInfoExt> {

    private static final String TAG = "TemplateWordExt";

    /**
     * Prefix that setData and isSameId put before the caption id; for id 7 the identifier is
     * "subtitle_7".
     */
    public static final String IDENTIFIER_TAG = "subtitle_";

    /**
     * Built once by getData and then returned as it is; nothing here clears it, so field changes
     * made after the first getData call are not reflected.
     */
    private WordInfoExt mWordInfoExt;
    /**
     * Set by moveFile; true after a complete move, which makes later moveFile calls return success
     * at once without copying again.
     */
    private boolean mSuccess;
    public boolean mIsMask = false;
    /**
     * Mask color and alpha are copied from the caption in setData and setMask, kept in JSON, and
     * handed back to the caption in getData.
     */
    public int mMaskColor;
    public float mMaskAlpha;
    private boolean mIsExtractWord = false;
    private boolean isTextTemplate = false;
    /**
     * Legacy keys: readJson still turns a "previewSize" object into parentSize, but json() never
     * writes them.
     */
    @Deprecated
    private static final String KEY_PREVIEW = "previewSize";
    @Deprecated
    private static final String KEY_PREVIEW_WIDTH = "width";
    @Deprecated
    private static final String KEY_PREVIEW_HEIGHT = "height";
    private static final String KEY_MASK = "mask";
    private static final String KEY_MASK_COLOR = "maskColor";
    private static final String KEY_MASK_ALPHA = "maskAlpha";

    /**
     * Filled only from the legacy previewSize JSON object; when set it wins over previewSize, both
     * for each item's preview width and for the caption parent size.
     */
    @Deprecated
    public Point parentSize;
    /**
     * Size from the public constructor, used when parentSize is null.
     */
    private Point previewSize;

    /**
     * Leaves previewSize null, so getData falls back to a preview width of 1080 unless parentSize
     * is set.
     */
    private TemplateWordExt() {

    }

    public boolean isExtractWord() {
        return mIsExtractWord;
    }

    public void setExtractWord(boolean extractWord) {
        mIsExtractWord = extractWord;
    }

    public TemplateWordExt(int parentWidth, int parentHeight) {
        previewSize = new Point(parentWidth, parentHeight);
    }

    /**
     * Matches only identifiers in the prefix-plus-id form that setData builds; an identifier given
     * to setMask or read from JSON matches only if it has the same form.
     */
    public boolean isSameId(WordInfoExt info) {
        String oid = IDENTIFIER_TAG + info.getId();
        return TextUtils.equals(oid, identifier);
    }

    /**
     * Builds the caption on the first call only, so zipFolder matters just that once. Each item
     * becomes one label at index i, with its enter, exit and group animations, its flower and a
     * style-map entry. The bubble or text-template resource is then resolved, and geometry,
     * rotation, key frames and metadata are applied. The parent size is set last.
     */
    @Override
    public WordInfoExt getData(String zipFolder) {
        if (mWordInfoExt == null) {
            mWordInfoExt = new WordInfoExt();
            mWordInfoExt.getCaption().setEnableCenterPosition(true);
            mWordInfoExt.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            int s = itemList.size();
            for (int i = 0; i < s; i++) {
                WordItem item = itemList.get(i);
                // Width priority is the legacy parentSize, then the constructor's previewSize,
                // then 1080; for example, new TemplateWordExt(720, 1280) with no legacy size gives
                // 720.
                item.previewW = parentSize == null ? (previewSize == null ? 1080 : previewSize.x) : parentSize.x;
                CaptionItem captionItem = item.getData(zipFolder);
                mWordInfoExt.getCaption().addLabel(captionItem);
                // Moves the caption's current index to i so the getCaptionItem calls below act on
                // the label just added; the index is reset to 0 after the loop.
                mWordInfoExt.getCaption().setIndex(i);
                ArrayList<AnimCustom> animItem = item.animCustomList;
                if (animItem != null && !animItem.isEmpty()) {
                    AnimInfo animIn = null;
                    AnimInfo animOut = null;
                    AnimInfo animGroup = null;
                    // Types 1, 2 and 3 are the enter, exit and group types that setData assigns.
                    // If two entries share a type the later one wins, and other types are dropped.
                    for (AnimCustom animInfoTemp : animItem) {
                        AnimInfo animationInfo = animInfoTemp.getData(zipFolder);
                        if (animationInfo != null) {
                            if (animationInfo.getAnimType() == 1) {
                                animIn = animationInfo;
                            } else if (animationInfo.getAnimType() == 2) {
                                animOut = animationInfo;
                            } else if (animationInfo.getAnimType() == 3) {
                                animGroup = animationInfo;
                            }
                        }
                    }
                    // Called whenever the item has animation entries, even if every one resolved
                    // to null or an unknown type.
                    mWordInfoExt.setAnim(i, animIn, animOut, animGroup, false);
                }
                Flower flower = null;
                if (!TextUtils.isEmpty(item.flowerPath)) {
                    // The text color is read before setFlower and written back after it, so any
                    // color change made while applying the flower is undone.
                    int color = mWordInfoExt.getCaption().getCaptionItem().getTextColor();
                    String flowerPath = TemplateUtils.getPath(zipFolder, item.flowerPath);
                    flower = new Flower(item.flowerCategoryId, item.flowerResourceId, flowerPath);
                    mWordInfoExt.setFlower(flower);
                    mWordInfoExt.getCaption().getCaptionItem().setTextColor(color);
                }
                // Every index gets a style entry, with a null flower when the item has none;
                // setData reads this map back by the same index.
                mWordInfoExt.getCaptionStyleMap().put(i, new CaptionItemStyle(-1, flower, null));
            }
            mWordInfoExt.getCaption().setIndex(0);
            // Applies only when either id is null; readJson stores empty strings for missing keys,
            // so JSON-loaded templates keep their values here.
            if (null == networkCategoryId || null == networkResourceId){
                networkCategoryId = "76362999";
                networkResourceId = "1007864";
            }
            if (isTextTemplate) {
                String bubblePath = TemplateUtils.getPath(zipFolder, folderPath);
                mWordInfoExt.setTextTemplateSource(networkCategoryId, networkResourceId);
                mWordInfoExt.setTextTemplateLocalPath(bubblePath);
                // Runs only when no content came from JSON: each label contributes its text, or
                // its hint when the text is empty, in label order.
                if (contentList.isEmpty()) {
                    contentList.clear();
                    ArrayList<CaptionItem> arr = mWordInfoExt.getCaption().getCaptionAll();
                    for (CaptionItem item : arr) {
                        String content = item.getTextContent();
                        contentList.add((TextUtils.isEmpty(content) ? item.getHintContent() : content));
                    }
                }
                mWordInfoExt.setTemplate(showInfo.getShowRectF(), contentList);
            } else if (!TextUtils.isEmpty(folderPath)) {
                String bubblePath = TemplateUtils.getPath(zipFolder, folderPath);
                File config = new File(bubblePath, "config.json");
                if (!FileUtils.isExist(config)) {
                    StyleInfo defaultStyleInfo = SubUtils.getInstance().getDefault();
                    config = new File(defaultStyleInfo.mlocalpath);
                    if (FileUtils.isExist(config)) {
                        // bubblePath moves to the default style's folder only when that config
                        // exists; otherwise it keeps the zip path, the registration below is
                        // skipped, and setBubble still receives that path.
                        bubblePath = config.getParent();
                    }
                }

                if (null != bubblePath && FileUtils.isExist(config)) {
                    // Registers the folder as a downloaded style with both SubUtils and WordData,
                    // with pid set to the hash of bubblePath.
                    StyleInfo si = new StyleInfo(true, true);
                    si.pid = bubblePath.hashCode();
                    si.mlocalpath = config.getParent();
                    si.category = networkCategoryId;
                    si.resourceId = networkResourceId;
                    si.isdownloaded = true;
                    SubUtils.getInstance().putStyleInfo(si);
                    WordData.getInstance().replace(si);
                    int s1 = itemList.size();
                    for (int i = 0; i < s1; i++) {
                        WordItem item = itemList.get(i);
                        // Items whose isVertical is -1 take the vertical flag parsed from the
                        // bubble config; others keep their own.
                        if (item.isVertical == -1) {
                            config = new File(si.mlocalpath, "config.json");
                            CommonStyleUtils.getConfig(config, si);
                            item.reSetVertical(si.vertical);
                        }
                    }
                }
                mWordInfoExt.setBubble(networkCategoryId, networkResourceId, bubblePath);
            }
            CaptionExtObject captionExt = mWordInfoExt.getCaption();
            // The stored angle has the opposite sign of the caption rotation: setData saves -30
            // for a 30 degree caption, and it is restored here as 30.
            captionExt.setRotateCaption(-angle);
            captionExt.setOriginalRectF(null, showInfo.getShowRectF());
            // Skipped only when the key frame list is null; after readJson the list exists, so an
            // empty key animation list is still set.
            if (null != animateKeyList) {
                List<AnimationObject> animationObjectList = new ArrayList<>();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    AnimationObject animationObject = animKeyframe.getData(zipFolder);
                    if (animationObject != null) {
                        animationObjectList.add(animationObject);
                    }
                }
                mWordInfoExt.getCaption().setKeyAnimate(animationObjectList);
            }

            mWordInfoExt.setRecoverScale(scale);
            mWordInfoExt.setIdentifier(identifier);
            mWordInfoExt.setIdentifierScene(identifierScene);
            mWordInfoExt.setGroupId(groupId);
            mWordInfoExt.getCaption().setMaskAlpha(mMaskAlpha);
            mWordInfoExt.getCaption().setMaskColor(mMaskColor);
            if (!TextUtils.isEmpty(speechPath)) {
                mWordInfoExt.setCV(true);
                mWordInfoExt.setSpeechPath(speechPath);
            }
            // Level and preview aspect are applied only with a positive aspect; 0 fails this test,
            // and so does a missing JSON asp, which reads as NaN.
            if (asp > 0) {
                mWordInfoExt.setLevel(level);
                mWordInfoExt.setPreviewAsp(asp);
            }
            mWordInfoExt.setTemplate(true);
            // Same priority as the item width: legacy parentSize first, else a copy of
            // previewSize. A null result leaves the caption's parent size untouched in
            // applyPreviewSize.
            Point parent = parentSize;
            if (null == parent) {
                if (null != previewSize) {
                    parent = new Point(previewSize);
                }
            }
            mWordInfoExt.setParentSize(parent);
            // Only bubble captions are reset; text templates had no bubble set above.
            if (!isTextTemplate) {
                mWordInfoExt.recoverBubble();// 恢复气泡到原始大小
            }
            applyPreviewSize(parent);
        }
        return mWordInfoExt;
    }

    private void applyPreviewSize(Point parent) {
        if (null != parent) {
            mWordInfoExt.getCaption().setParentSize(parent.x,parent.y,false);
        }
    }

    @Override
    public String toString() {
        return "TemplateWordExt{" +
                "identifier='" + identifier + '\'' +
                ", id=" + id +
                ", groupId=" + groupId +
                ", identifierScene='" + identifierScene + '\'' +
                ", timelineFrom=" + timelineFrom +
                ", timelineTo=" + timelineTo +
                ", angle=" + angle +
                ", scale=" + scale +
                ", showInfo=" + showInfo +
                ", folderPath='" + folderPath + '\'' +
                ", networkCategoryId='" + networkCategoryId + '\'' +
                ", networkResourceId='" + networkResourceId + '\'' +
                ", itemList=" + itemList +
                ", animateKeyList=" + animateKeyList +
                ", speechPath='" + speechPath + '\'' +
                ", level=" + level +
                ", asp=" + asp +
                ", mWordInfoExt=" + mWordInfoExt +
                ", mSuccess=" + mSuccess +
                '}';
    }

    public boolean isTextTemplate() {
        return isTextTemplate;
    }

    //恢复蒙版轨道数据
    public void restoreMask(RectF physicsSize) {
        // Turns fractions of physicsSize back into positions, reversing the division done in
        // setMask; with left 100 and width 500, x 0.4 becomes 0.4*500+100 = 300. Each call scales
        // again, so it must run once per normalized state.
        showInfo.x = showInfo.x * physicsSize.width() + physicsSize.left;
        showInfo.y = showInfo.y * physicsSize.height() + physicsSize.top;
        showInfo.width *= physicsSize.width();
        showInfo.height *= physicsSize.height();
    }

    public void setTextTemplate(boolean textTemplate) {
        isTextTemplate = textTemplate;
    }

    @Override
    public boolean setData(WordInfoExt obj) {
        if (null == obj) {
            return false;
        }
        mIsExtractWord = obj.getIsExtractWord();
        CaptionExtObject captionExt = obj.getCaption();
        identifier = IDENTIFIER_TAG + obj.getId();
        timelineFrom = Utils.ms2s(obj.getStart());
        timelineTo = Utils.ms2s(obj.getEnd());
        // The cast truncates toward zero, so an angle of 30.7 is stored as -30 and getData
        // restores 30.
        angle = (int) (-obj.getAngle());
        scale = captionExt.getScale();
        showInfo.setShowRectF(captionExt.getShowRectF());
        isTextTemplate = obj.isTextTemplate();
        // Text templates keep their template path and ids in the same fields that bubbles use;
        // isTextTemplate tells getData which meaning applies.
        if (isTextTemplate) {
            folderPath = obj.getTemplateLocalPath();
            networkCategoryId = obj.getTemplateCategory();
            networkResourceId = obj.getTemplateResourceId();
        } else {
            folderPath = obj.getBubblePath();
            networkCategoryId = obj.getBubbleCategory();
            networkResourceId = obj.getBubbleResourceId();
        }
        itemList.clear();
        ArrayList<CaptionItem> items = obj.getCaption().getCaptionAll();
        if (null != items && !items.isEmpty()) {
            int s = items.size();
            Map<Integer, CaptionItemStyle> captionStyleMap = obj.getCaptionStyleMap();
            for (int i = 0; i < s; i++) {
                CaptionItem captionItem = items.get(i);
                WordItem wordItem = new WordItem(obj.getCaption().isAutoSize());
                wordItem.setData(captionItem);
                CaptionItemStyle captionItemStyle = captionStyleMap.get(i);//获取样式
                if (null != captionItemStyle) {
                    wordItem.setFlower(captionItemStyle.getFlower());
                }
                wordItem.setBubblePath(folderPath);
                ArrayList<AnimCustom> anims = new ArrayList<>();
                // A group animation replaces enter and exit: when index i has one, only it is
                // stored, with type 3. Otherwise enter (type 1) and exit (type 2) are stored if
                // present. The types are written onto the caption's own AnimInfo objects.
                AnimInfo animInfoGroup = obj.getAnimGroupList().get(i);
                if (null == animInfoGroup) {
                    AnimInfo animInfo = obj.getAnimInList().get(i);
                    if (null != animInfo) {
                        animInfo.setAnimType(1);
                        // A custom paint, when present, is stored instead of the animation and
                        // takes the type just set on its parent; the exit branch below does the
                        // same.
                        AnimInfo customAnimInfo = animInfo.getCustomPaint();
                        AnimCustom animCustom = new AnimCustom();
                        if (null != customAnimInfo) {
                            customAnimInfo.setAnimType(animInfo.getAnimType());
                            animCustom.setData(customAnimInfo);
                        } else {
                            animCustom.setData(animInfo);
                        }
                        anims.add(animCustom);
                    }
                    animInfo = obj.getAnimOutList().get(i);
                    if (null != animInfo) {
                        animInfo.setAnimType(2);
                        AnimInfo customAnimInfo = animInfo.getCustomPaint();
                        AnimCustom animCustom = new AnimCustom();
                        if (null != customAnimInfo) {
                            customAnimInfo.setAnimType(animInfo.getAnimType());
                            animCustom.setData(customAnimInfo);
                        } else {
                            animCustom.setData(animInfo);
                        }
                        anims.add(animCustom);
                    }
                } else {
                    animInfoGroup.setAnimType(3);
                    AnimCustom animCustom = new AnimCustom();
                    animCustom.setData(animInfoGroup);
                    anims.add(animCustom);
                }
                wordItem.setAnim(anims);
                itemList.add(wordItem);
            }

        }
        // animateKeyList is replaced only when the caption has key frames; with none, the list
        // already held is kept.
        List<AnimationObject> keyAnims = captionExt.getKeyFrameAnimateList();
        if (null != keyAnims && keyAnims.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject animationObject : keyAnims) {
                AnimKeyframe animKeyframe = new AnimKeyframe();
                animKeyframe.setData(animationObject);
                animKeyframe.setMedia(false);
                animateKeyList.add(animKeyframe);
            }
        }
        mMaskColor = captionExt.getMaskColor();
        mMaskAlpha = captionExt.getMaskAlpha();

        // speechPath is overwritten only for captions where isCV is true; otherwise the previous
        // value stays.
        if (obj.isCV()) {
            speechPath = obj.getSpeechPath();
        }
        id = obj.getId();
        identifierScene = obj.getIdentifierScene();
        level = obj.getLevel();
        asp = obj.getPreviewAsp();
        return true;
    }

    /**
     * Fills the template from a mask caption. The rectangle is stored as fractions of parentRect,
     * the folder and ids come from the default style, a new id is generated, and only text items
     * are copied, without flowers or animations. A null caption leaves every field unchanged.
     */
    public void setMask(CaptionExtObject captionExt, String identifier, RectF parentRect) {
        if (null == captionExt) {
            return;
        }
        this.identifier = identifier;
        // Timeline values are copied as given, with no millisecond conversion as in setData.
        timelineFrom = captionExt.getStartTimeline();
        timelineTo = captionExt.getEndTimeline();
        angle = (int) (-captionExt.getRotateCaption());
        scale = captionExt.getScale();
        RectF showRectF = new RectF(captionExt.getShowRectF());
        // Normalizes to parentRect: with parentRect left 100 and width 500, a left edge of 300
        // becomes (300-100)/500 = 0.4. A parentRect of zero width or height gives infinite or NaN
        // values.
        showRectF.set((showRectF.left - parentRect.left) / parentRect.width(),
                (showRectF.top - parentRect.top) / parentRect.height(),
                (showRectF.right - parentRect.left) / parentRect.width(),
                (showRectF.bottom - parentRect.top) / parentRect.height()
        );
        showInfo.setShowRectF(showRectF);
        StyleInfo styleInfo = SubUtils.getInstance().getDefault();
        folderPath = styleInfo.mlocalpath;
        networkCategoryId = styleInfo.category;
        networkResourceId = styleInfo.resourceId;
        itemList.clear();
        ArrayList<CaptionItem> items = captionExt.getCaptionAll();
        if (null != items && !items.isEmpty()) {
            for (CaptionItem captionItem : items) {
                WordItem wordItem = new WordItem(captionExt.isAutoSize());
                wordItem.setData(captionItem);
                itemList.add(wordItem);
            }
        }
        id = Utils.getId();
        mMaskColor = captionExt.getMaskColor();
        mMaskAlpha = captionExt.getMaskAlpha();
        mIsMask = true;
    }

    @Override
    public boolean readJson(JSONObject oj) {
        if (null == oj) {
            return false;
        }
        identifier = oj.optString("identifier");
        identifierScene = oj.optString("identifierScene");
        groupId = oj.optInt("groupId");
        timelineFrom = (float) oj.optDouble("timelineFrom");
        // A negative start is clamped to 0, for example -0.5 becomes 0; a missing value stays NaN
        // because NaN < 0 is false.
        if (timelineFrom < 0) {
            timelineFrom = 0f;
        }
        timelineTo = (float) oj.optDouble("timelineTo");
        angle = oj.optInt("angle");
        scale = (float) oj.optDouble("scale");
        showInfo.readJson(oj.optJSONObject("showRectF"));
        folderPath = oj.optString("folderPath");
        networkCategoryId = oj.optString("networkCategoryId");
        networkResourceId = oj.optString("networkResourceId");
        itemList.clear();
        JSONArray jsonArray = oj.optJSONArray("wordItem");
        if (null != jsonArray && jsonArray.length() > 0) {
            int s = jsonArray.length();
            for (int i = 0; i < s; i++) {
                WordItem wordItem = new WordItem(false);
                if (wordItem.readJson(jsonArray.optJSONObject(i))) {
                    itemList.add(wordItem);
                }
            }
        }
        // Always a new list here, so after readJson animateKeyList is never null.
        animateKeyList = new ArrayList<>();
        JSONArray animKeyArray = oj.optJSONArray("keyFrameAnimates");
        if (null != animKeyArray && animKeyArray.length() > 0) {
            for (int i = 0; i < animKeyArray.length(); i++) {
                AnimKeyframe animKeyframe = new AnimKeyframe();
                if (animKeyframe.readJson(animKeyArray.optJSONObject(i))) {
                    animateKeyList.add(animKeyframe);
                }
            }
        }
        speechPath = oj.optString("speechPath");
        mMaskAlpha = (float) oj.optDouble(KEY_MASK_ALPHA);
        mMaskColor = oj.optInt(KEY_MASK_COLOR);
        level = oj.optInt("level");
        asp = (float) oj.optDouble("asp");
        mIsMask = oj.optBoolean(KEY_MASK);
        // A previewSize object becomes parentSize, which takes priority over the constructor's
        // size in getData; a missing width or height reads as 0.
        JSONObject parentObj = oj.optJSONObject(KEY_PREVIEW);
        if (null != parentObj) {
            int width = parentObj.optInt(KEY_PREVIEW_WIDTH);
            int height = parentObj.optInt(KEY_PREVIEW_HEIGHT);
            parentSize = new Point(width, height);
        }
        contentList.clear();
        JSONArray contentArray = oj.optJSONArray("content");
        if (null != contentArray && contentArray.length() > 0) {
            for (int i = 0; i < contentArray.length(); i++) {
                contentList.add(contentArray.optString(i));
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        if (itemList.isEmpty()) return jsonObject;
        json(jsonObject);
        return jsonObject;
    }

    /**
     * Same as toJson, but it also writes level and asp first; readJson reads both keys back.
     */
    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        if (itemList.isEmpty()) return jsonObject;
        try {
            jsonObject.put("level", level);
            jsonObject.put("asp", asp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json(jsonObject);
        return jsonObject;
    }

    /**
     * Writes the shared fields. A JSONException stops the remaining puts and keeps the keys
     * written so far. The wordItem and keyFrameAnimates arrays are left out when empty.
     */
    private void json(JSONObject jsonObject) {
        try {
            jsonObject.put("pipType", 3);
            jsonObject.put("identifier", identifier);
            jsonObject.put("identifierScene", identifierScene);
            jsonObject.put("groupId", groupId);
            putIfNumber(jsonObject, "timelineFrom", timelineFrom);
            putIfNumber(jsonObject, "timelineTo", timelineTo);
            jsonObject.put("angle", angle);
            putIfNumber(jsonObject, "scale", scale);
            jsonObject.put("showRectF", showInfo.toJson());
            jsonObject.put("folderPath", folderPath);
            jsonObject.put("networkCategoryId", networkCategoryId);
            jsonObject.put("networkResourceId", networkResourceId);
            if (itemList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (WordItem wordItem : itemList) {
                    jsonArray.put(wordItem.toJson());
                }
                jsonObject.put("wordItem", jsonArray);
            }
            if (null != animateKeyList && !animateKeyList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (AnimKeyframe keyframe : animateKeyList) {
                    jsonArray.put(keyframe.toJson());
                }
                jsonObject.put("keyFrameAnimates", jsonArray);
            }
            jsonObject.put("speechPath", speechPath);
            putIfNumber(jsonObject, KEY_MASK_ALPHA, mMaskAlpha);
            jsonObject.put(KEY_MASK_COLOR, mMaskColor);
            jsonObject.put(KEY_MASK, mIsMask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * org.json rejects NaN with a JSONException, which would abort the rest of json(); skipping it
     * also lets a number that was missing on read stay missing on write.
     */
    private static void putIfNumber(JSONObject jsonObject, String key, double value) throws JSONException {
        if (!Double.isNaN(value)) {
            jsonObject.put(key, value);
        }
    }

    @Override
    public ResultInfo moveFile(String zipPath, String zipFolder, String baseFolder) {
        if (mSuccess) return new ResultInfo();
        mSuccess = true;
        for (WordItem wordItem : itemList) {
            ResultInfo resultInfo = wordItem.moveFile(zipPath, zipFolder, baseFolder);
            if (resultInfo.isFail()) {
                mSuccess = false;
                return resultInfo;
            }
        }
        String lastDir = null;
        if (!TextUtils.isEmpty(folderPath)) {
            File src = new File(folderPath);
            lastDir = src.getName();
            // Copies into zipFolder under the folder's own name. onError clears mSuccess, which is
            // checked right after this call, so the check relies on onError having run before
            // syncCopyFolder returns.
            FileUtils.syncCopyFolder(src, new File(zipFolder, lastDir), new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int total, int now) {
                    return false;
                }

                @Override
                public void onError() {
                    mSuccess = false;
                }
            });
            if (!mSuccess) {
                return new ResultInfo(folderPath + "move error");
            }
        }
        // folderPath is moved under baseFolder: with folderPath /x/bubble1 and baseFolder res it
        // becomes res/bubble1, and each item gets both the new and the old path.
        if (!TextUtils.isEmpty(lastDir)) {
            String templatePath = folderPath;
            folderPath = baseFolder + "/" + lastDir;
            for (WordItem wordItem : itemList) {
                wordItem.fixUnMovePath(folderPath, templatePath);//有些文件可能没有复制到zip文件夹
            }
        }
        return new ResultInfo();
    }

}
