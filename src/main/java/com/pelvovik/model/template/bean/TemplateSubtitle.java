/*
 * Holds one template caption sticker as plain fields and converts it between three forms: a
 * WordInfo from the editor (setData), a JSON object (readJson and toJson), and a rebuilt
 * WordInfoExt (getWordExt). moveFile copies the bubble image folder and the font into a template
 * folder and rewrites both paths relative to newPre; getWordExt later resolves them against
 * rootDir through PathUtils. setData divides the caption box by scale and multiplies the text box
 * by it, and getWordExt reverses both, so scale must be set before either box is used. getWordExt
 * builds its result once and caches it.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.database.WordData;
import com.pelvovik.model.FlowerTextInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.StringUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字幕 对应字幕主贴纸
 */
@Deprecated
public class TemplateSubtitle implements BaseInfo<WordInfo> {
    private static final String TAG = "TemplateSubtitle";

    /**
     * readJson looks up exactly the keys that toJson writes, so renaming one changes what
     * previously saved JSON yields on reading.
     */
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_IMAGE_FOLDER_PATH = "imageFolderPath";

    private static final String KEY_FONT_PATH = "fontPath";

    private static final String KEY_IS_HORIZONTAL_MIRROR = "isHorizontalMirror";
    private static final String KEY_IS_VERTICAL_MIRROR = "isVerticalMirror";

    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";

    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_ALIGNMENT = "textAlignment";
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_OPACITY = "opacity";

    private static final String KEY_IS_STROKE = "isStroke";
    private static final String KEY_STROKE_COLOR = "strokeColor";
    private static final String KEY_STROKE_WIDTH = "strokeWidth";

    private static final String KEY_IS_SHADOW = "isShadow";
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_SHADOW_WIDTH = "shadowWidth";

    /**
     * labelColor is stored under the "backgroundColor" key and ends up as the caption item's
     * background colour.
     */
    private static final String KEY_LABEL_COLOR = "backgroundColor";

    private static final String KEY_IS_BOLD = "isBold";
    private static final String KEY_IS_ITALIC = "isItalic";
    private static final String KEY_ANGLE = "angle";

    private static final String KEY_ANIM_KEYFRAME = "animates";

    private static final String KEY_SIZE = "sizeF";
    private static final String KEY_CENTER = "centerF";
    private static final String KEY_FLOWER = "flowerTextType";

    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_IMAGE_ANIMATION = "imageAnimation";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_IS_VERTICAL_TEXT = "isVertical";
    private static final String KEY_TEXT_SHOW = "textShowRectF";
    private static final String KEY_TEXT_ALPHA = "textAlpha";
    private static final String KEY_SHADOW_ALPHA = "shadowAlpha";
    private static final String KEY_STROKE_ALPHA = "strokeAlpha";

    /**
     * setData fills this as "subtitle_" plus the WordInfo id.
     */
    public String identifier; // 标识符
    /**
     * Holds an absolute path after setData and a newPre-relative path after moveFile. toJson
     * writes nothing at all while it is empty.
     */
    public String imageFolderPath; // 图片或气泡文件夹路径
    public int groupId; // 分组ID

    public String fontPath; // 字体

    public boolean isHorizontalMirror; // 左右镜像
    public boolean isVerticalMirror;   // 上下镜像

    /**
     * getWordExt passes both bounds through Utils.s2ms before setting the timeline.
     */
    public float timelineFrom; // 时间起始位置
    public float timelineTo;   // 时间结束位置

    public String text;

    /**
     * getWordExt passes this one value as both alignment arguments of the caption item.
     */
    public int textAlignment; // 文本位置
    public TemplateColor textColor;
    public float opacity;

    public boolean isStroke;
    public TemplateColor strokeColor;
    public float strokeWidth;

    public boolean isShadow;
    public TemplateColor shadowColor;
    public float shadowWidth;

    public TemplateColor labelColor;

    public boolean isBold;
    public boolean isItalic;
    /**
     * setData keeps this in 0..359, and getWordExt applies it negated. Example: a rotate angle of
     * -30 gives (-30 % 360 + 360) % 360 = 330, and the caption is then rotated by -330.
     */
    public int angle;

    /**
     * Stays null unless keyframes were read or set; toJson writes the array only when it is
     * non-empty.
     */
    private ArrayList<AnimKeyframe> animateKeyList;

    /**
     * 花字类型
     */
    private int flowerTextType;

    /**
     * Caption box size with scale divided out (setData), multiplied back by scale in getWordExt.
     */
    public final SizeInfo sizeShow = new SizeInfo();

    /**
     * 中心点
     */
    public final SizeInfo centerF = new SizeInfo();

    /**
     * 所属类型id
     */
    public String networkCategoryId;

    /**
     * id
     */
    public String networkResourceId;
    /**
     * 气泡动画
     */
    public SubAnim imageAnimation;
    /**
     * 文字缩放
     */
    public float scale;

    /**
     * 是否是竖排文字
     */
    public boolean isVertical;

    /**
     * Centre of the text rect plus its width and height multiplied by scale. It is not final
     * because readJson replaces it when its JSON cannot be read.
     */
    public SizeInfo textShowRectF = new SizeInfo();

    /**
     * 文本透明度
     */
    public float textAlpha;

    /**
     * 文本阴影透明度
     */
    public float shadowAlpha;

    /**
     * 文本描边透明度
     */
    public float strokeAlpha;

    /**
     * Set once moveFile has copied everything, so later calls return success without copying
     * again. The copy callbacks also clear it to report an error.
     */
    private boolean mSuccess;

    /**
     * Returns an error result when there is no image folder or a copy fails; rootDir is not used
     * here.
     */
    @Override
    public ResultInfo moveFile(String rootDir, final String folder, String newPre) {
        if (TextUtils.isEmpty(imageFolderPath)) {
            return new ResultInfo(imageFolderPath + " is null");
        }
        // A completed earlier move short-circuits here. A failed one left the flag false, so the
        // whole copy is retried.
        if (mSuccess)
            return new ResultInfo();
        // 移动图片文件夹
        mSuccess = true;
        // The folder keeps its own name under the target folder; name is kept for the path rewrite
        // at the end.
        File file = new File(imageFolderPath);
        String name = file.getName();
        // The flag is set true just before this call, so only an onError callback leaves it false
        // after the synchronous copy.
        FileUtils.syncCopyFolder(file, new File(folder, file.getName()), new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int index) {
                return false;
            }
        });
        if (!mSuccess) {
            return new ResultInfo(imageFolderPath + " move error");
        }
        // fontName stays null when there is no font, which later leaves fontPath unchanged.
        String fontName = null;
        if (!TextUtils.isEmpty(fontPath)) { // 移动字体
            file = new File(fontPath);
            fontName = file.getName();
            FileUtils.syncCopyFile(file, new File(folder, file.getName()), new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int index) {
                    return false;
                }
            });
        }
        // The flag can only be false here when the font copy reported an error.
        if (!mSuccess) {
            return new ResultInfo(fontPath + " move error");
        }
        // Paths are rewritten only after both copies succeed, so a failure keeps the original
        // paths. Example: "/a/b/bubble1" with newPre "res" becomes "res/bubble1".
        if (!TextUtils.isEmpty(fontName)) {
            fontPath = newPre + "/" + fontName;
        }
        imageFolderPath = newPre + "/" + name;
        return new ResultInfo();

    }

    /**
     * Returns null whatever rootDir is; the usable conversion in this class is getWordExt.
     */
    @Override
    public WordInfo getData(String rootDir) {
        return null;
    }

    /**
     * Cached result of getWordExt.
     */
    private WordInfoExt mWordInfoExt;

    /**
     * 转换 WordInfoExt
     */
    public WordInfoExt getWordExt(String rootDir) {

        // Built only on the first call, so the rootDir of later calls and any field changes made
        // after that call have no effect.
        if (mWordInfoExt == null) {
            mWordInfoExt = new WordInfoExt();
            mWordInfoExt.getCaption().setEnableCenterPosition(false); // 不根据中心点
            final CaptionItem item = new CaptionItem();
            // Only the first label is filled from these fields; every style value below goes onto
            // this one item.
            item.setTextContent(text);

            if (textColor != null) {
                Integer v = textColor.getData(rootDir);
                item.setTextColor(v);
            }
            if (!TextUtils.isEmpty(fontPath)) {
                item.setFontFile(PathUtils.getFilePath(rootDir, fontPath));
            }
            // Undoes the multiplication by scale in setData. Example: a text rect of 200x50 with
            // scale 2 is stored as 400x100 and comes back as 200x50 around the same centre.
            float width = textShowRectF.width / scale;
            float height = textShowRectF.height / scale;
            RectF showRect = new RectF(textShowRectF.x - width / 2
                    , textShowRectF.y - height / 2
                    , textShowRectF.x + width / 2
                    , textShowRectF.y + height / 2);
            // An empty rect, for instance from a fresh SizeInfo after failed JSON, falls back to
            // the unit rect 0,0,1,1, the same fallback that setData uses.
            if (showRect.isEmpty()) {
                item.setShowRect(new RectF(0, 0, 1, 1));
            } else {
                item.setShowRect(showRect);
            }
            int align = textAlignment;
            item.setAlignment(align, align);
            item.setBold(isBold);
            item.setItalic(isItalic);
            item.setShadow(isShadow);
            // The shadow colour and width are applied only when a shadow colour exists; otherwise
            // only the shadow flag is set.
            if (isShadow) {// 阴影

                if (shadowColor != null) {
                    Integer v = shadowColor.getData(rootDir);
                    item.setShadow(v,
                            0.5f,
                            shadowWidth, 0);
                }
            }
            item.setAlpha(opacity);
            // 描边
            item.setOutline(isStroke);
            // Outline colour, width and alpha are set only when stroke is on and a stroke colour
            // exists.
            if (item.isOutline()) {
                if (strokeColor != null) {
                    item.setOutlineColor(strokeColor.getData(rootDir));
                    item.setOutlineWidth(strokeWidth);
                    item.setOutLineAlpha(strokeAlpha);
                }
            }
            // 背景
            if (labelColor != null) {
                item.setBackgroundColor(labelColor.getData(rootDir));
            }
            mWordInfoExt.getCaption().addLabel(item);

            // Bubble handling runs only when an image folder path is present.
            if (!TextUtils.isEmpty(imageFolderPath)) {
                // 气泡
                if (TextUtils.isEmpty(networkCategoryId))
                    networkCategoryId = String.valueOf(Utils.getId());
                if (TextUtils.isEmpty(networkResourceId))
                    networkResourceId = String.valueOf(Utils.getId());

                // The stored path is resolved against rootDir before it is checked and used.
                String bubbleFolder = PathUtils.getFilePath(rootDir, imageFolderPath);
                File file = new File(bubbleFolder, "config.json");
                // The style is registered in SubUtils and WordData only when config.json exists,
                // keyed by the hash code of the stored folder path; setBubble below runs in either
                // case.
                if (FileUtils.isExist(file)) {
                    StyleInfo styleInfo = new StyleInfo(true, true);
                    styleInfo.pid = imageFolderPath.hashCode();
                    styleInfo.mlocalpath = file.getParent();
                    styleInfo.category = networkCategoryId;
                    styleInfo.resourceId = networkResourceId;
                    styleInfo.isdownloaded = true;
                    SubUtils.getInstance().putStyleInfo(styleInfo);
                    WordData.getInstance().replace(styleInfo);


                }
                mWordInfoExt.setBubble(networkCategoryId, networkResourceId, bubbleFolder);

            }
            CaptionExtObject caption = mWordInfoExt.getCaption();

            // The stored angle is applied negated, matching how setData read it.
            caption.setRotateCaption(-angle); // 互为相反数

            // Rebuilds the caption box at full size around centerF. Example: sizeShow 100x40,
            // scale 1.5 and centre (300,200) give w=150 and h=60, which is rect (225,170,375,230).
            float w = sizeShow.width * scale;
            float h = sizeShow.height * scale;
            caption.setOriginalRectF(null, new RectF(centerF.x - w / 2
                    , centerF.y - h / 2
                    , centerF.x + w / 2
                    , centerF.y + h / 2));

            mWordInfoExt.setRecoverScale(scale);
            mWordInfoExt.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mWordInfoExt.setGroupId(groupId);// 设置分组ID
            mWordInfoExt.setIdentifier(identifier);
            // Runs last, after scale, rect, timeline, group and identifier have been set on the
            // object.
            mWordInfoExt.recoverBubble(); // 根据WordInfoExt相关内容，做缩放处理

        }


        return mWordInfoExt;
    }


    /**
     * Returns false when data, its caption object, or both its own style and the default style are
     * missing. All fields are assigned only after these checks, so a false result leaves the
     * object unchanged.
     */
    @Override
    public boolean setData(WordInfo data) {
        if (data == null)
            return false;
        CaptionObject captionObject = data.getCaptionObject();
        if (captionObject == null)
            return false;
        StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(data.getStyleId());

        // An unknown style id falls back to the style stored under SubUtils.DEFAULT_ID.
        if (styleInfo == null) {
            // 需要设置默认的一个气泡
            styleInfo = SubUtils.getInstance().getStyleInfo(SubUtils.DEFAULT_ID);
            if (styleInfo == null) {
                return false;
            }
        }


        identifier = "subtitle_" + data.getId();
        imageFolderPath = styleInfo.mlocalpath;
        fontPath = data.getTtfLocalPath();
        // 镜像

        ArrayList<CaptionLiteObject> list = captionObject.getList();
        // Only the first lite object's flip is read. The mirror flags are only ever set to true
        // here, never cleared.
        if (list != null && list.size() > 0) {
            CaptionLiteObject liteObject = list.get(0);
            FlipType flipType = liteObject.getFlipType();

            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                // 上下左右翻转
                isHorizontalMirror = true;
                isVerticalMirror = true;
            } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                // 上下翻转
                isVerticalMirror = true;
            } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                isHorizontalMirror = true;
            }
        }

        timelineFrom = captionObject.getTimelineStart();
        timelineTo = captionObject.getTimelineEnd();


        text = data.getInputText();
        textAlignment = captionObject.getTextAlignment();
        textColor = new TemplateColor();
        textColor.setData(data.getInputTextColor());
        opacity = data.getInputTextColorAlpha();
        // A stroke colour of 0 counts as no stroke, and strokeColor is then left as it was.
        isStroke = data.getStrokeColor() != 0;
        if (isStroke) {
            strokeColor = new TemplateColor();
            strokeColor.setData(data.getStrokeColor());
        }
        strokeWidth = data.getInputTextStrokeWidth();
        isShadow = data.isShadow();
        if (isShadow) {
            shadowColor = new TemplateColor();
            shadowColor.setData(data.getShadowColor());
        }
        shadowWidth = data.getShadowWidth();

        // Always created here, unlike readJson, which nulls it when its JSON is unreadable.
        labelColor = new TemplateColor();
        labelColor.setData(data.getBackground());
        isBold = data.isBold();
        isItalic = data.isItalic();
        angle = (int) data.getRotateAngle();
        // Wraps any angle into 0..359. Example: 370 becomes 10 and -90 becomes 270.
        angle = (angle % 360 + 360) % 360;

        // 动画,获取帧数据
        List<AnimationObject> animationObjectList = data.getCaptionObject().getAnimationObjectList();
        // Keyframes are copied only when the list is non-empty; otherwise animateKeyList keeps its
        // previous value.
        if (animationObjectList != null && animationObjectList.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject obj : animationObjectList) {
                AnimKeyframe animateKey = new AnimKeyframe();
                animateKey.setData(obj);
                animateKey.setMedia(false); // 字体动画
                animateKeyList.add(animateKey);
            }
        }
        // 花字
        FlowerTextInfo info = data.getFlowerTextInfo();
        if (info != null) {
            flowerTextType = info.getIndex();
        }
        // scale must be set before the two rect conversions below, which divide and multiply by
        // it.
        scale = data.getDisf();
        RectF showRectF = captionObject.getShowRectF();
        if (showRectF != null) {
            // Without a show rect, only the centre is taken from the caption object and sizeShow
            // keeps its previous size.
            sizeShow.setSize(showRectF.width() / scale, showRectF.height() / scale);
            centerF.x = showRectF.centerX();
            centerF.y = showRectF.centerY();
        } else {
            centerF.setPintF(captionObject.getCenter());
        }
        networkCategoryId = data.getSortId();
        networkResourceId = data.getResourceId();
        CaptionAnimation captionAnimation = data.getCaptionAnimation();
        // A bubble animation is stored only when at least one of the in or out types is set.
        if (captionAnimation != null && (captionAnimation.getAnimationType() != null
                || captionAnimation.getAnimationTypeOut() != null)) {
            imageAnimation = new SubAnim();
            imageAnimation.setCenterPointF(captionObject.getCenter());
            imageAnimation.setData(captionAnimation);
        }


        RectF textRect = data.getCaptionObject().getTextRectF();
        // A missing or empty text rect becomes the unit rect 0,0,1,1, so its centre is (0.5,0.5).
        if (textRect == null || textRect.isEmpty()) {
            textRect = new RectF(0, 0, 1, 1);
        }

        textShowRectF.x = textRect.centerX();
        textShowRectF.y = textRect.centerY();

        textShowRectF.width = textRect.width() * scale;
        textShowRectF.height = textRect.height() * scale;

        // textAlpha is fixed at 1 here.
        textAlpha = 1;
        shadowAlpha = data.getTextStrokeAlpha();
        strokeAlpha = data.getTextStrokeAlpha();


        isVertical = styleInfo.vertical;
        return true;
    }

    /***
     * 添加换行符，变成垂直文字
     */
    private String addLine(String text) {
        // Strips newlines and converts the rest with StringUtils.char2VerChar; an empty or null
        // input gives null.
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("\n", "");
            return StringUtils.char2VerChar(text);
        }
        return null;
    }

    /**
     * Returns true for any non-null object. Missing keys take the org.json defaults: an empty
     * string, 0 or false, and NaN for optDouble calls without a fallback.
     */
    @Override
    public boolean readJson(JSONObject json) {
        if (json == null)
            return false;
        identifier = json.optString(KEY_IDENTIFIER);
        groupId = json.optInt(KEY_GROUP_ID);
        imageFolderPath = json.optString(KEY_IMAGE_FOLDER_PATH);
        fontPath = json.optString(KEY_FONT_PATH);

        isHorizontalMirror = json.optBoolean(KEY_IS_HORIZONTAL_MIRROR);
        isVerticalMirror = json.optBoolean(KEY_IS_VERTICAL_MIRROR);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        // A negative start time is clamped to 0.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }

        text = json.optString(KEY_TEXT);
        textAlignment = json.optInt(KEY_TEXT_ALIGNMENT);
        textColor = new TemplateColor();
        textColor.readJson(json.optJSONObject(KEY_TEXT_COLOR));

        opacity = (float) json.optDouble(KEY_OPACITY);
        isStroke = json.optBoolean(KEY_IS_STROKE);

        // The stroke and shadow colours are read only when their flag is set; otherwise the field
        // keeps whatever it held before.
        if (isStroke) {
            strokeColor = new TemplateColor();
            strokeColor.readJson(json.optJSONObject(KEY_STROKE_COLOR));
        }
        strokeWidth = (float) json.optDouble(KEY_STROKE_WIDTH);
        isShadow = json.optBoolean(KEY_IS_SHADOW);

        shadowWidth = (float) json.optDouble(KEY_SHADOW_WIDTH);
        if (isShadow) {
            shadowColor = new TemplateColor();
            shadowColor.readJson(json.optJSONObject(KEY_SHADOW_COLOR));
        }
        labelColor = new TemplateColor();
        // Becomes null when there is no readable background colour, so getWordExt and toJson skip
        // it.
        if (!labelColor.readJson(json.optJSONObject(KEY_LABEL_COLOR)))
            labelColor = null;
        isBold = json.optBoolean(KEY_IS_BOLD);
        isItalic = json.optBoolean(KEY_IS_ITALIC);
        angle = json.optInt(KEY_ANGLE);
        JSONArray keyArray = json.optJSONArray(KEY_ANIM_KEYFRAME);
        // 动画
        if (keyArray != null) {
            animateKeyList = new ArrayList<>();
            // Entries that fail to read are skipped, so the list can end up shorter than the
            // array, or empty.
            for (int i = 0; i < keyArray.length(); i++) {
                AnimKeyframe animKeyframe = new AnimKeyframe();
                if (animKeyframe.readJson(keyArray.optJSONObject(i))) {
                    animateKeyList.add(animKeyframe);
                }
            }
        }
        // 花字
        flowerTextType = json.optInt(KEY_FLOWER);
        sizeShow.readJson(json.optJSONObject(KEY_SIZE));
        centerF.readJson(json.optJSONObject(KEY_CENTER));

        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        // Becomes null when the animation JSON is missing or unreadable.
        imageAnimation = new SubAnim();
        if (!imageAnimation.readJson(json.optJSONObject(KEY_IMAGE_ANIMATION)))
            imageAnimation = null;
        // An unreadable text rect is replaced with a fresh SizeInfo rather than keeping stale
        // values.
        if (!textShowRectF.readJson(json.optJSONObject(KEY_TEXT_SHOW)))
            textShowRectF = new SizeInfo();

        scale = (float) json.optDouble(KEY_SCALE);
        isVertical = json.optBoolean(KEY_IS_VERTICAL_TEXT);
        textAlpha = (float) json.optDouble(KEY_TEXT_ALPHA);
        shadowAlpha = (float) json.optDouble(KEY_SHADOW_ALPHA);
        // A missing stroke alpha falls back to the text opacity.
        strokeAlpha = (float) json.optDouble(KEY_STROKE_ALPHA, opacity);
        return true;
    }

    /**
     * Returns an empty object when there is no image folder path. A JSONException is printed and
     * the partly filled object is still returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(imageFolderPath)) {
            return json;
        }

        try {
            json.put(KEY_IDENTIFIER, identifier);
            json.put(KEY_GROUP_ID, groupId);
            json.put(KEY_IMAGE_FOLDER_PATH, imageFolderPath);
            json.put(KEY_FONT_PATH, fontPath);
            json.put(KEY_IS_HORIZONTAL_MIRROR, isHorizontalMirror);
            json.put(KEY_IS_VERTICAL_MIRROR, isVerticalMirror);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
            json.put(KEY_TEXT, text);
            json.put(KEY_TEXT_ALIGNMENT, textAlignment);
            if (textColor != null)
                json.put(KEY_TEXT_COLOR, textColor.toJson());
            json.put(KEY_OPACITY, opacity);
            json.put(KEY_IS_STROKE, isStroke);
            json.put(KEY_STROKE_WIDTH, strokeWidth);
            if (strokeColor != null)
                json.put(KEY_STROKE_COLOR, strokeColor.toJson());
            json.put(KEY_IS_SHADOW, isShadow);
            json.put(KEY_SHADOW_WIDTH, shadowWidth);
            if (shadowColor != null)
                json.put(KEY_SHADOW_COLOR, shadowColor.toJson());
            if (labelColor != null)
                json.put(KEY_LABEL_COLOR, labelColor.toJson());

            json.put(KEY_IS_BOLD, isBold);
            json.put(KEY_IS_ITALIC, isItalic);
            json.put(KEY_ANGLE, angle);

            // Keyframes are written only when there is at least one.
            if (animateKeyList != null && animateKeyList.size() > 0) {
                // 需要转换数据
                JSONArray keyframe = new JSONArray();
                for (AnimKeyframe animateKey : animateKeyList) {
                    keyframe.put(animateKey.toJson());
                }
                json.put(KEY_ANIM_KEYFRAME, keyframe);
            }

            json.put(KEY_FLOWER, flowerTextType);

            sizeShow.setHideXY();
            json.put(KEY_SIZE, sizeShow.toJson());

            centerF.setHideWH();
            json.put(KEY_CENTER, centerF.toJson());

            json.put(KEY_CATEGORY_ID, networkCategoryId);
            json.put(KEY_RESOURCE_ID, networkResourceId);
            // Optional parts (colours and bubble animation) are left out when null, which readJson
            // then treats as absent.
            if (imageAnimation != null) {
                json.put(KEY_IMAGE_ANIMATION, imageAnimation.toJson());
            }
            json.put(KEY_TEXT_SHOW, textShowRectF.toJson());

            json.put(KEY_SCALE, scale);
            json.put(KEY_IS_VERTICAL_TEXT, isVertical);
            json.put(KEY_TEXT_ALPHA, textAlpha);
            json.put(KEY_SHADOW_ALPHA, shadowAlpha);
            json.put(KEY_STROKE_ALPHA, strokeAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
