/*
 * Holds one template media clip's settings as plain fields and converts them to and from a live
 * MediaObject and a JSON object. setData copies settings out of a MediaObject and its VideoOb tag
 * into the fields, and setReplace does the same while also deriving themeType and replaceType from
 * a ReplaceMedia. toJson writes the fields under the KEY_ constants, and readJson reads them back.
 * getData rebuilds a MediaObject from the fields on its first call and caches it in mMediaObject,
 * so later field changes do not reach it. moveFile needs setContext and a cached MediaObject
 * first; it copies the media and its dependent resources under the template root and rewrites path
 * and filterPath as relative paths.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.UriUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.models.VisualFilterConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the BaseInfo round trip for a media clip: setData and readJson fill the fields, while
 * getData and toJson turn them back into a MediaObject or JSON.
 */
public class TemplateMedia implements BaseInfo<MediaObject> {

    /**
     * Cached engine object. It is supplied directly by setData or built once by getData. While it
     * is non-null, getData returns it untouched, and moveFile refuses to run without it.
     */
    private MediaObject mMediaObject;

    /**
     * 唯一标识
     */
    public String identifier;
    /**
     * 媒体路径
     */
    public String path;
    /**
     * Flag stored as 1 or 0. It becomes the strip setting of a Pixelate filter in getData and is
     * read back from Pixelate.isStrip() in setData.
     */
    private int mStrip;
    /**
     * Rotation rectangle. Every reader and writer touches it only when degrees is non-zero; toJson
     * writes it under "rt" together with degrees.
     */
    private SizeInfo mRT = new SizeInfo();
    /**
     * Carried through unchanged: setData takes it from the MediaObject, getData hands it back, and
     * toJson writes it only when it is non-null.
     */
    private BeautyValue mBeautyValue;

    /**
     * Crop stored as fractions of the media size. For example, with a 1920x1080 media a left of
     * 0.25 becomes 480 px in getData, and setData divides pixels by width and height to get back
     * to fractions.
     */
    public final SizeInfo cropRect = new SizeInfo();
    public boolean isHorizontalMirror;
    public boolean isVerticalMirror;
    /**
     * Rotation angle. When it is non-zero, getData applies it together with mRT, and toJson writes
     * both.
     */
    private int degrees;
    /**
     * Perspective correction angles. getData builds a Correction only when one of the two is
     * non-zero, and setData resets both to 0 when the MediaObject has no correction.
     */
    private int horizontalDegrees;
    private int verticalDegrees;
    /**
     * Display angle. setData normalizes it into 0..359, so -90 is stored as 270 and 450 as 90.
     */
    public int rotate;
    public float alpha;
    /**
     * Trim range that getData passes to setTimeRange. For still images, end minus start also
     * becomes the intrinsic duration.
     */
    public float trimTimeStart;
    public float trimTimeEnd;

    /**
     * Display rectangle, used only when pointsList holds fewer than four points. readJson also
     * uses it to restore the mask caption.
     */
    public final SizeInfo showRectF = new SizeInfo();
    /**
     * Crop for the text layer as fractions of the size of the image at addTextOriginalImageUrl.
     * getData turns it into pixels in addTextCrop.
     */
    public final SizeInfo addTextCropRect = new SizeInfo();
    /**
     * Corner points in the order lt, rt, rb, lb, as setData builds them. When the list is
     * non-null, toJson writes it instead of showRectF.
     */
    public ArrayList<PointF> pointsList;

    /**
     * Keyframe animations. getData sorts them by time and applies them only when there are at
     * least two.
     */
    private ArrayList<AnimKeyframe> animateKeyList;
    /**
     * Entry, exit or group animations, each turned into an AnimInfo by getData and routed by its
     * anim type.
     */
    public ArrayList<AnimCustom> animCustomList;

    /**
     * setReplace sets this from the ReplaceMedia locking type: LockingImage gives 1, LockingVideo
     * gives 2, anything else gives 0.
     */
    public int themeType = 0;//主题素材类型 0默认，1: 图片主题素材，2：视频主题素材

    /***************************************** 美颜 START
     ******************************************/
    //********* Start 磨皮   美白 红润  瘦脸  大眼**************//
    public float beautyBlurIntensity;
    /**
     * Like beautyBlurIntensity and beautyBrightIntensity, a value above 0 makes getData add a
     * SkinBeauty config.
     */
    public float beautyToneIntensity;
    /**
     * Thin-face and big-eye values above 0 produce a FaceAdjustment config. They are also copied
     * to the VideoOb through setFaceAdjust.
     */
    public float beautyThinFaceIntensity, beautyBigEyeIntensity, beautyBrightIntensity;
    /***************************************** 美颜 END
     ******************************************/

    //********* Start 三大要素**************//
    /**
     * 磨皮强度 beautyBlurIntensity
     * 美白强度 beautyBrightIntensity
     * 红润   beautyToneIntensity
     */

    //********* Start BaseToning**************//

    private BaseToning mBaseToning = new BaseToning();

    /*** end ***/

    /**
     * 高级-模糊程度
     */
    public float blurIntensity;

    /**
     * Noise reduction level, passed to setMusicNsLevel and read back from getMusicNsLevel.
     */
    public int denoiseLevel = 0;
    /**
     * 音量(0~1)
     */
    public float volume = 1.0f;
    /**
     * 音效id
     */
    public int audioFilterType;
    /**
     * 淡入音频
     */
    public float audioFadeInDuration;
    /**
     * 淡出音频
     */
    public float audioFadeOutDuration;
    /**
     * 变声pitch
     */
    public float pitch;
    /**
     * 滤镜
     */
    public int filterType;
    /**
     * Strength given to whichever lookup, pixelate or typed filter getData builds. toJson writes
     * NaN as 0.
     */
    public float filterIntensity;
    /**
     * Filter folder or file, resolved against rootDir in getData. When it is non-empty it takes
     * precedence over filterType, and moveFile rewrites it to "Filter/<name>".
     */
    public String filterPath;
    /**
     * Copied into the media param only when both this and filterResourceId are non-empty.
     */
    public String filterCategoryId;
    public String filterResourceId;
    /**
     * 抠色
     */
    public int cutoutColor = 0;
    /**
     * Stored as a value from 0 to 3. getData maps 0 to chroma mode 1, 1 to mode 2, 2 to mode 3 and
     * 3 to mode 4, and setData maps the modes back the same way.
     */
    private int cutoutEdgeSize;
    /**
     * getData sends these to ThresholdLower/Upper in modes 1 and 2, and to Shadow/Threshold in
     * modes 3 and 4. cutoutFactor is used only in mode 4.
     */
    public float cutoutAlphaLower;
    public float cutoutAlphaUpper;
    public float cutoutFactor;
    /**
     * 融合模式
     */
    public int blendType;

    /**
     * 特效
     */
    private ArrayList<TemplateEffect> effectList;

    /**
     * 分割类型
     */
    public int segment;

    /**
     * 倒放
     */
    public boolean isReverse;
    /**
     * Copied into the VideoObjectPack that getData creates when isReverse is set.
     */
    public int reverseType;

    /**
     * 替换状态
     */
    public LockingType replaceType = LockingType.LockingNone;

    /**
     * 抠图
     */
    private TemplateMask templateMask;

    /**
     * Text mask. getData restores it onto the MediaObject through
     * TemplateInfo.restoreMediaMaskWordExt, and moveFile copies its files into "Subtitle".
     */
    private TemplateWordExt mMaskText;

    /**
     * 遮罩模糊
     */
    public TemplateBlur mBlur;
    /**
     * 防抖
     */
    public TemplateShake mShake;

    /**
     * Panorama settings, passed to setPanoramaConfig as they are, even when null.
     */
    public VisualFilterConfig.Panorama mPanorama;

    /**
     * 变速
     */
    public float speed = 1;

    /**
     * 保持音调
     */
    public boolean speedHoldPitch = false;


    /**
     * Speed curve points. getData applies them after the constant speed.
     */
    private ArrayList<CurvedSpeed> speedCurvedList;

    /**
     * Needed by moveFile to resolve content URIs into file paths; set through setContext.
     */
    private Context mContext;

    /**
     * Set at the start of moveFile and cleared by any copy error callback or sub-resource failure.
     * While it is still true, a later moveFile call returns success without copying again.
     */
    private boolean mSuccess;
    /**
     * 均衡器
     */
    private Equalizer mEqualizer;

    /**
     * 是否导入蒙版
     */
    public boolean mIsImportMorph = false;

    /**
     * 字幕
     */
    protected ArrayList<WordInfoExt> addTextList = new ArrayList<>();
    /**
     * Text layers parsed by readJson but not yet turned into WordInfoExt objects. getData converts
     * them.
     */
    protected ArrayList<TemplateWordExt> tempAddTextList = new ArrayList<>();

    /**
     * Stored and written to JSON; it is not used in any other way here.
     */
    protected boolean addTextReplaceType;
    /**
     * 源视频的第一帧 用于获取源视频宽高
     */
    protected String addTextOriginalImageUrl;
    /**
     * 字幕-裁剪
     */
    protected RectF addTextCrop = new RectF();
    /**
     * 是否分离音频；
     */
    private boolean mIsAudioSeparate = false;

    /**
     * Leaves every field at its default. Callers fill it through setData, setReplace or readJson.
     */
    public TemplateMedia() {

    }

    /**
     * Returns the live list, so changes made by the caller show up in the next toJson.
     */
    public ArrayList<WordInfoExt> getAddTextList() {
        return addTextList;
    }

    /**
     * Copies the entries into the existing list instead of replacing it, so a list obtained
     * earlier from getAddTextList stays current.
     */
    public void setAddTextList(ArrayList<WordInfoExt> mAddTextList) {
        this.addTextList.clear();
        this.addTextList.addAll(mAddTextList);
    }

    public void setAddTextOriginalImageUrl(String mAddTextOriginalImageUrl) {
        this.addTextOriginalImageUrl = mAddTextOriginalImageUrl;
    }

    /**
     * Stores the caller's RectF itself. When getData later computes the text crop it writes into
     * this same object.
     */
    public void setAddTextCrop(RectF mAddTextCrop) {
        this.addTextCrop = mAddTextCrop;
    }

    public boolean getAddTextReplaceType() {
        return addTextReplaceType;
    }

    public void setAddTextReplaceType(boolean addTextReplaceType) {
        this.addTextReplaceType = addTextReplaceType;
    }

    /**
     * Does nothing when the ReplaceMedia or its MediaObject is null. For example, LockingVideo
     * without isLocking gives themeType 2 and replaceType LockingVideo.
     */
    public void setReplace(ReplaceMedia replaceMedia) {
        if (replaceMedia != null && replaceMedia.getMediaObject() != null) {
            if (replaceMedia.getLockingType() == LockingType.LockingImage) {
                themeType = 1;
            }else if (replaceMedia.getLockingType()==LockingType.LockingVideo){
                themeType = 2;
            }else {
                themeType = 0;
            }

            // A locked replacement always becomes Locking, whatever its locking type, and this
            // blocks later updatePath calls.
            if (replaceMedia.isLocking()) {
                replaceType = LockingType.Locking;
            } else {
                replaceType = replaceMedia.getLockingType();
            }
            // Copies every setting out of the replacement object and caches it as mMediaObject.
            setData(replaceMedia.getMediaObject());
        }
    }


    /**
     * Can only switch reversal off; passing true leaves isReverse as it is.
     */
    public void enabledReverse(boolean enabled) {
        if (!enabled) {
            isReverse = false;
        }
    }

    /**
     * Builds the MediaObject on the first call by applying the fields in a fixed order: flip,
     * timing, audio, correction, rotation, the filter list, chroma key, blur and shake, geometry,
     * keyframes, VideoOb tag data, animations, mask, speed, effects, equalizer and text layers.
     * Later calls return the cached object.
     */
    @Override
    public MediaObject getData(String rootDir) {

        // Everything below runs once. After the object exists, field changes or a different
        // rootDir no longer affect the returned object.
        if (mMediaObject == null) {
            final String realPath = TemplateUtils.getPath(rootDir, path);
            // Rewrites the field itself to the resolved path, so the text crop step below can open
            // it.
            addTextOriginalImageUrl = TemplateUtils.getPath(rootDir, addTextOriginalImageUrl);
            try {
                mMediaObject = new MediaObject(realPath);
                mMediaObject.setClearImageDefaultAnimation(true);

                // Both mirror flags together give the combined flip. With neither flag set, the
                // flip type is left at the object's default.
                if (isVerticalMirror && isHorizontalMirror) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                } else if (isVerticalMirror) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                } else if (isHorizontalMirror) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                }
                // Images carry no length of their own, so the trimmed span becomes their duration.
                // A trim of 1.0 to 4.0 gives 3.0.
                if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mMediaObject.setIntrinsicDuration(trimTimeEnd - trimTimeStart);
                }

                mMediaObject.setTimeRange(trimTimeStart, trimTimeEnd);
                mMediaObject.setMusicNsLevel(denoiseLevel);
                // The stored index is converted to a MusicFilterType value before it is applied
                // together with pitch.
                int musicFilterValue = TemplateUtils.getAudioFilterType(audioFilterType);
                mMediaObject.setMusicFilterType(MusicFilterType.valueOf(musicFilterValue), pitch);
                mMediaObject.setAudioFadeIn(audioFadeInDuration);
                mMediaObject.setAudioFadeOut(audioFadeOutDuration);
                mMediaObject.setBlendParameters(TemplateUtils.getBlend(blendType));
                if (verticalDegrees != 0 || horizontalDegrees != 0) {
                    VisualFilterConfig.Correction correction = new VisualFilterConfig.Correction();
                    if (verticalDegrees != 0) {
                        correction.setVerticalDegrees(verticalDegrees);
                    }
                    if (horizontalDegrees != 0) {
                        correction.setHorizontalDegrees(horizontalDegrees);
                    }
                    mMediaObject.setCorrection(correction);
                }

                if (degrees != 0) {
                    mMediaObject.setDegree(degrees);
                    mMediaObject.setRotateRectF(mRT.getShowRectF());
                }
                // Collects the toning values and later filter identifiers. It is stored on the
                // VideoOb tag so setData can read back the category and resource ids.
                IMediaParamImp param = new IMediaParamImp();
                mBaseToning.toParam(param);
                List<VisualFilterConfig> configList = new ArrayList<>();
                // Adds the id 0 tone config only if at least one basic value is non-zero. Tint,
                // highlights, shadows, grain, light and fade also count only when they are not
                // NaN.
                if (param.getSharpen() != 0 || param.getSaturation() != 0
                        || param.getContrast() != 0
                        || param.getBrightness() != 0
                        || param.getTemperature() != 0
                        || (param.getTintValue() != 0 && !Float.isNaN(param.getTintValue()))
                        || (param.getHighlightsValue() != 0 && !Float.isNaN(param.getHighlightsValue()))
                        || (param.getShadowsValue() != 0 && !Float.isNaN(param.getShadowsValue()))
                        || (param.getGraininess() != 0 && !Float.isNaN(param.getGraininess()))
                        || (param.getLightSensation() != 0 && !Float.isNaN(param.getLightSensation()))
                        || (param.getFade() != 0 && !Float.isNaN(param.getFade()))) {
                    // setData reads any id 0 config back through mBaseToning.readConfigValue.
                    VisualFilterConfig shaderConfig = new VisualFilterConfig(0);
                    shaderConfig.setBrightness(param.getBrightness());
                    shaderConfig.setContrast(param.getContrast());
                    shaderConfig.setSaturation(param.getSaturation());
                    shaderConfig.setSharpen(param.getSharpen());
                    shaderConfig.setTemperature(param.getTemperature());
                    shaderConfig.setTint(param.getTintValue());
                    shaderConfig.setHighlights(param.getHighlightsValue());
                    shaderConfig.setShadows(param.getShadowsValue());
                    shaderConfig.setGraininess(param.getGraininess());
                    shaderConfig.setLightSensation(param.getLightSensation());
                    shaderConfig.setFade(param.getFade());
                    configList.add(shaderConfig);
                }
                if (param.getVignette() != 0f) {
                    // setData maps config id 65553 back into mBaseToning.vignette, so this id must
                    // stay the same on both sides.
                    VisualFilterConfig vinetteConfig = new VisualFilterConfig(65553);
                    vinetteConfig.setDefaultValue(param.getVignette());
                    configList.add(vinetteConfig);
                }
                // Each of these three configs is added only when the toning holds one.
                if (param.getHsl() != null) {
                    configList.add(param.getHsl());
                }
                if (param.getHighLightShadow() != null) {
                    configList.add(param.getHighLightShadow());
                }
                if (param.getRgb() != null) {
                    configList.add(param.getRgb());
                }

                if (blurIntensity > 0) {
                    // setData reads the default value of config id 65548 back into blurIntensity.
                    VisualFilterConfig config = new VisualFilterConfig(65548);
                    config.setDefaultValue(blurIntensity);
                    configList.add(config);
                }

                // Any one of the three values being positive adds SkinBeauty. Blur is passed to
                // the constructor, brightness as whitening and tone as ruddiness.
                if (beautyBlurIntensity > 0 || beautyBrightIntensity > 0
                        || beautyToneIntensity > 0) {
                    VisualFilterConfig.SkinBeauty config = new VisualFilterConfig.SkinBeauty(beautyBlurIntensity);
                    config.setWhitening(beautyBrightIntensity);
                    config.setRuddy(beautyToneIntensity);
                    configList.add(config);
                }
                if (beautyBigEyeIntensity > 0 || beautyThinFaceIntensity > 0) {
                    VisualFilterConfig.FaceAdjustment config = new VisualFilterConfig.FaceAdjustment();
                    config.setBigEyes(beautyBigEyeIntensity);
                    config.setFaceLift(beautyThinFaceIntensity);
                    configList.add(config);
                }

                // A filter path takes precedence. filterType is used to build a config only when
                // there is no path.
                if (!TextUtils.isEmpty(filterPath)) {
                    // Looks for config.json inside the resolved filter folder. When it is absent,
                    // the folder is treated as a lookup filter.
                    String configStr = PathUtils.readFile(PathUtils.getFilePath(TemplateUtils.getPath(rootDir, filterPath), "config.json"), null);
                    VisualFilterConfig visualFilterConfig = null;
                    if (TextUtils.isEmpty(configStr)) {
                        // A filterType of 13 gives id 65538 and any other value gives 65537.
                        // setData maps 65538 back to 13 and 65537 to 11, so a stored 12, for
                        // example, comes back as 11.
                        int type = this.filterType == 13 ? 65538 : 65537;
                        visualFilterConfig = new VisualFilterConfig(type, TemplateUtils.getPath(rootDir, filterPath));
                    } else {
                        // Only a builtIn value of "MosaicPixel" yields a filter, a Pixelate using
                        // the strip flag. Any other name or malformed JSON leaves
                        // visualFilterConfig null, so no filter is added.
                        try {
                            JSONObject jsonObject = new JSONObject(configStr);
                            String name = jsonObject.optString("builtIn");
                            if ("MosaicPixel".equals(name)) {
                                visualFilterConfig = new VisualFilterConfig.Pixelate(mStrip == 1);
                            }
                        } catch (JSONException e) {
                        }
                    }

                    if (visualFilterConfig != null) {
                        visualFilterConfig.setDefaultValue(filterIntensity);
                        // The param receives its own copy of the config, separate from the one
                        // added to the list.
                        param.setLookupConfig(visualFilterConfig.copy());
                        configList.add(visualFilterConfig);
                    }
                } else if (filterType != 0) {
                    // Maps the stored type to a config. A Pixelate also gets the strip flag before
                    // its intensity is set.
                    VisualFilterConfig config = TemplateUtils.filterTypeToId(filterType);
                    if (config instanceof VisualFilterConfig.Pixelate) {
                        ((VisualFilterConfig.Pixelate) config).setStrip(mStrip == 1);
                    }
                    config.setDefaultValue(filterIntensity);
                    configList.add(config);
                }

                // Replaces the whole filter list in the order: tone, vignette, HSL,
                // highlight/shadow, RGB, blur, skin beauty, face adjustment, then the lookup,
                // pixelate or typed filter.
                mMediaObject.changeFilterList(configList);

                if (cutoutColor != 0) {
                    VisualFilterConfig.ChromaKey chromaKey = new VisualFilterConfig.ChromaKey(cutoutColor);
                    // Edge size 3 uses mode 4 with threshold, shadow and a third threshold, and
                    // edge size 2 uses mode 3 without the third. Sizes 0 and 1 use modes 1 and 2
                    // with upper and lower thresholds.
                    if (cutoutEdgeSize == 3) {
                        chromaKey.setMode(4);
                        chromaKey.setThreshold(cutoutAlphaUpper);
                        chromaKey.setShadow(cutoutAlphaLower);
                        chromaKey.setThreshold3(cutoutFactor);
                    } else if (cutoutEdgeSize == 2) {
                        chromaKey.setMode(3);
                        chromaKey.setThreshold(cutoutAlphaUpper);
                        chromaKey.setShadow(cutoutAlphaLower);
                    } else {
                        chromaKey.setMode(cutoutEdgeSize == 0 ? 1 : 2);
                        chromaKey.setThresholdUpper(cutoutAlphaUpper);
                        chromaKey.setThresholdLower(cutoutAlphaLower);
                    }
                    mMediaObject.setChromaKey(chromaKey);
                }
                if (mBlur != null) {
                    mMediaObject.setBlurConfig(mBlur.getBlurConfig());
                }
                if (mShake != null) {
                    mMediaObject.setShakeConfig(mShake.getShakeConfig(rootDir));
                }
                // Passed even when null, so the object's panorama setting always follows the
                // field.
                mMediaObject.setPanoramaConfig(mPanorama);

                mMediaObject.setAlpha(alpha);
                mMediaObject.setShowAngle(rotate);

                // Skips an empty rectangle and any rectangle whose width and height are both 1,
                // such as the full rectangle 0,0,1,1. A crop of 0.1,0,0.9,1 on a 1000x500 media
                // becomes 100,0,900,500 px.
                RectF clipRectF = cropRect.getShowRectF();
                if (!clipRectF.isEmpty() && (clipRectF.width() != clipRectF.height() || clipRectF.width() != 1)) {
                    float left = mMediaObject.getWidth() * clipRectF.left;
                    float top = mMediaObject.getHeight() * clipRectF.top;
                    float right = mMediaObject.getWidth() * clipRectF.right;
                    float bottom = mMediaObject.getHeight() * clipRectF.bottom;
                    clipRectF = new RectF(left, top, right, bottom);
                    mMediaObject.setClipRectF(clipRectF);
                }

               // Four or more points take precedence over the rectangle. Stored as lt, rt, rb, lb,
               // they are passed as lt, rt, lb, rb.
               if (pointsList != null && pointsList.size() >= 4) {
                    mMediaObject.setShowPointFs(pointsList.get(0), pointsList.get(1), pointsList.get(3), pointsList.get(2));
                } else {
                    mMediaObject.setShowRectF(showRectF.getShowRectF());
                }

                // A single keyframe is ignored. Animation is applied only when there are at least
                // two.
                if (animateKeyList != null && animateKeyList.size() > 1) {
                    List<AnimationObject> animationObjectList = new ArrayList<>();
                    // Null entries compare as equal, so they keep their relative position instead
                    // of throwing.
                    Collections.sort(animateKeyList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.atTime > o2.atTime) {
                                return 1;
                            } else if (o1.atTime < o2.atTime) {
                                return -1;
                            }
                        }
                        return 0;
                    });
                    // Keeps the last accepted time. A repeated or earlier time is moved 0.01
                    // before the given time, and any result below 0 is dropped. Times 0, 1, 1
                    // become 0, 1, 0.99, and a second keyframe at 0 becomes -0.01 and is skipped.
                    float durationTime = -1f;
                    for (AnimKeyframe keyframe : animateKeyList) {
                        AnimationObject object = keyframe.getData(rootDir);
                        if (object != null) {
                            if (object.getAtTime() <= durationTime) {
                                object.setAtTime(object.getAtTime() - 0.01f);
                            } else {
                                durationTime = object.getAtTime();
                            }
                            if (object.getAtTime() < 0) {
                                continue;
                            }
                            animationObjectList.add(object);
                        }
                    }
                    // Sorts again because shifted keyframes, such as 0.99 after 1, are now out of
                    // order.
                    Collections.sort(animationObjectList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.getAtTime() > o2.getAtTime()) {
                                return 1;
                            } else if (o1.getAtTime() < o2.getAtTime()) {
                                return -1;
                            }
                        }
                        return 0;
                    });

                    mMediaObject.setAnimationList_2(animationObjectList);
                }

                // The VideoOb tag carries the editor-side state. A tag is created only when the
                // object has none, and only then is reversal attached.
                VideoOb videoOb = (VideoOb) mMediaObject.getTag();
                if (videoOb == null) {
                    // Starts all three trim pairs from the object's current trim range.
                    videoOb = new VideoOb(mMediaObject.getTrimStart(),
                            mMediaObject.getTrimEnd(), mMediaObject.getTrimStart(),
                            mMediaObject.getTrimEnd(), mMediaObject.getTrimStart(),
                            mMediaObject.getTrimEnd(), 0, null, 1);
                    mMediaObject.setTag(videoOb);
                    // The reverse pack records the original trim range together with reverseType.
                    if (isReverse) {
                        VideoObjectPack videoObjectPack = new VideoObjectPack(null, true, trimTimeStart, trimTimeEnd);
                        videoObjectPack.setType(reverseType);
                        videoOb.setVideoObjectPack(videoObjectPack);
                    }
                }
                if (!TextUtils.isEmpty(filterCategoryId) && !TextUtils.isEmpty(filterResourceId)) {
                    param.setTypeId(filterCategoryId);
                    param.setResourceId(filterResourceId);
                }
                videoOb.setMediaParamImp(param);
                videoOb.setSegment(segment);
                videoOb.setFaceAdjust(beautyBigEyeIntensity, beautyThinFaceIntensity);
                // Segment type 1 needs blending enabled on the media.
                if (segment == 1) {
                    mMediaObject.setBlendEnabled(true);
                }

                videoOb.setAudioSeparate(mIsAudioSeparate);
                // With separated audio the clip itself is muted and the volume is kept on the
                // VideoOb. A volume of 0.5 becomes 50 in either case.
                if (mIsAudioSeparate) {
                    mMediaObject.setMixFactor(0);
                    videoOb.setMixFactor((int) (volume * 100));
                } else {
                    mMediaObject.setMixFactor((int) (volume * 100));
                }

                videoOb.setImportMorph(mIsImportMorph);

                // Entries whose AnimInfo cannot be built are skipped. For the same type, a later
                // entry overwrites an earlier one.
                if (animCustomList != null && animCustomList.size() > 0) {
                    for (AnimCustom custom : animCustomList) {
                        AnimInfo info = custom.getData(rootDir);
                        if (info == null) {
                            continue;
                        }
                        if (info.getAnimType() == 1) {  //入场动画
                            videoOb.setInAnimInfo(info);
                            mMediaObject.setAnimation_2(1, info.getAnimId(), info.getAnimDuration());
                        } else if (info.getAnimType() == 2) { //出场动画
                            videoOb.setOutAnimInfo(info);
                            mMediaObject.setAnimation_2(2, info.getAnimId(), info.getAnimDuration());
                        } else if (info.getAnimType() == 3) { //组合动画
                            videoOb.setGroupAnimInfo(info);
                            mMediaObject.setAnimation_2(1, info.getAnimId(), info.getAnimDuration());
                            // A group animation uses id 0 for the exit slot with the same duration
                            // as its entry.
                            mMediaObject.setAnimation_2(2, 0, info.getAnimDuration());
                        }
                    }
                }
                if (templateMask != null) {
                    // The blending enabled next to this comment is enabled again below in every
                    // case.
                    mMediaObject.setMaskObject(templateMask.getData(rootDir));
                    //开启
                    mMediaObject.setBlendEnabled(true);
                }
                if (mMaskText != null) {
                    WordInfoExt wordInfoExt = mMaskText.getData(rootDir);
                    if (wordInfoExt != null) {
                        TemplateInfo.restoreMediaMaskWordExt(mMediaObject, wordInfoExt);
                    }
                }

                // Sets the constant speed first. A non-empty curve list then applies curve points
                // on top of it.
                mMediaObject.setSpeed(speed, speedHoldPitch);
                //变速
                if (speedCurvedList != null && speedCurvedList.size() > 0) {
                    List<SpeedCurvePoint> speedCurvePoints = new ArrayList<>();
                    for (CurvedSpeed curvedSpeed : speedCurvedList) {
                        speedCurvePoints.add(curvedSpeed.getData(rootDir));
                    }
                    mMediaObject.setCurveSpeed(speedCurvePoints);
                }
                if (effectList != null && effectList.size() > 0) {
                    ArrayList<EffectInfo> effectInfos = new ArrayList<>();
                    for (TemplateEffect effect : effectList) {
                        // Each effect receives the resolved media path before building its info.
                        effect.setFreezePath(realPath);
                        ExtEffectInfo extEffectInfo = effect.getData(rootDir);
                        if (extEffectInfo != null) {
                            effectInfos.add(extEffectInfo);
                        }
                    }
                    mMediaObject.setEffectInfos(effectInfos);
                }

                if (mEqualizer != null) {
                    mMediaObject.setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());

                }
                // Blending ends up enabled for every media, whatever the segment or mask settings.
                mMediaObject.setBlendEnabled(true);
                // Appends to addTextList instead of replacing it, so entries already present from
                // setAddTextList stay in place.
                if (tempAddTextList != null && tempAddTextList.size() > 0) {
                    for (TemplateWordExt wordExt : tempAddTextList) {
                        WordInfoExt info = wordExt.getData(rootDir);
                        addTextList.add(info);
                    }
                }

                RectF cropRectF = addTextCropRect.getShowRectF();
                // Uses the same empty and full-rectangle skip as the media crop. It opens the
                // original image only to read its width and height, then writes the pixel
                // rectangle into addTextCrop.
                if (!cropRectF.isEmpty() && (cropRectF.width() != cropRectF.height() || cropRectF.width() != 1)) {
                    MediaObject originalObject = new MediaObject(addTextOriginalImageUrl);

                    float left = originalObject.getWidth() * cropRectF.left;
                    float top = originalObject.getHeight() * cropRectF.top;
                    float right = originalObject.getWidth() * cropRectF.right;
                    float bottom = originalObject.getHeight() * cropRectF.bottom;
                    cropRectF = new RectF(left, top, right, bottom);
                    addTextCrop.set(cropRectF);
                }
                mMediaObject.setBeautyValue(mBeautyValue);
            } catch (InvalidArgumentException e) {
                Log.e(TAG, "getData: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return mMediaObject;
    }

    /**
     * Returns false for null. Otherwise it caches the object and copies its settings into the
     * fields, reversing what getData applies. The VideoOb tag supplies segment, separated audio,
     * animations, reversal and morph state.
     */
    @Override
    public boolean setData(MediaObject object) {
        if (object == null) {
            return false;
        }
        // The identifier is the object's numeric id written as a string.
        identifier = String.valueOf(object.getId());
        mMediaObject = object;
        mBeautyValue = mMediaObject.getBeautyValue();
        path = mMediaObject.getMediaPath();
        // Flags are only set to true here, so a flip already recorded in the fields is kept when
        // the object has no flip.
        FlipType flipType = mMediaObject.getFlipType();
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            isVerticalMirror = true;
            isHorizontalMirror = true;
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
            isVerticalMirror = true;
        } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            isHorizontalMirror = true;
        }

        trimTimeStart = mMediaObject.getTrimStart();
        trimTimeEnd = mMediaObject.getTrimEnd();
        // An empty or inverted trim is replaced by the duration without speed. A start of 2 with
        // an end of 0 gives an end of 2 plus that duration.
        if (trimTimeEnd - trimTimeStart <= 0) {
            trimTimeEnd = trimTimeStart + mMediaObject.getDurationNoneSpeed();
        }
        audioFadeInDuration = mMediaObject.getAudioFadeIn();
        audioFadeOutDuration = mMediaObject.getAudioFadeOut();
        pitch = mMediaObject.getPitch();
        audioFilterType = TemplateUtils.getAudioIndex(mMediaObject.getMusicFilterType());
        denoiseLevel = mMediaObject.getMusicNsLevel();
        // The mix factor is a percentage, so 80 becomes 0.8. With separated audio it is
        // overwritten from the VideoOb further down.
        volume = mMediaObject.getMixFactor() * 1f / 100;

        blendType = TemplateUtils.getBlendIndex(mMediaObject.getBlendParameters());
        VisualFilterConfig.Correction correction = mMediaObject.getCorrection();
        if (correction != null) {
            horizontalDegrees = correction.getHorizontalDegrees();
            verticalDegrees = correction.getVerticalDegrees();
        } else {
            horizontalDegrees = 0;
            verticalDegrees = 0;
        }
        degrees = mMediaObject.getDegree();

        if (degrees != 0) {
            RectF rt = mMediaObject.getRotateRectF();
            if (rt != null && !rt.isEmpty()) {
                mRT.setShowRectF(rt);
            }
        }
        // Routes each config by its class or id to the field that getData used to build it.
        List<VisualFilterConfig> configList = mMediaObject.getFilterList();
        // Once a lookup or pixelate filter has been read, later id 0 configs no longer feed
        // mBaseToning. getData puts the id 0 config first in the list.
        boolean isEffectFilter = false;
        for (VisualFilterConfig config : configList) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                VisualFilterConfig.SkinBeauty skinBeauty = (VisualFilterConfig.SkinBeauty) config;
                beautyBlurIntensity = skinBeauty.getDefaultIntegerValue();
                beautyBrightIntensity = skinBeauty.getWhitening();
                beautyToneIntensity = skinBeauty.getRuddy();
            } else if (config instanceof VisualFilterConfig.FaceAdjustment) {
                VisualFilterConfig.FaceAdjustment faceAdjustment = (VisualFilterConfig.FaceAdjustment) config;
                beautyBigEyeIntensity = faceAdjustment.getBigEyes();
                beautyThinFaceIntensity = faceAdjustment.getFaceLift();
            } else if (config.getId() == 65553) {
                mBaseToning.vignette = config.getDefaultValue();
            } else if (config.getId() == 65548) {
                blurIntensity = config.getDefaultValue();
            } else if (config.getId() == 0) {
                if (!isEffectFilter) {
                    mBaseToning.readConfigValue(config);
                }
            } else if (config.getId() == 65537 || config.getId() == 65538) {
                // Id 65537 becomes filterType 11 and id 65538 becomes 13, the reverse of getData's
                // choice.
                filterType = config.getId() == 65537 ? 11 : 13;
                filterIntensity = config.getDefaultValue();
                filterPath = config.getFilterFilePath();
                // Filter category and resource ids come from the param that getData stored on the
                // VideoOb tag.
                Object tag = mMediaObject.getTag();
                if (tag instanceof VideoOb) {
                    IMediaParamImp mediaParamImp = ((VideoOb) tag).getMediaParamImp();
                    if (mediaParamImp != null) {
                        filterCategoryId = mediaParamImp.getTypeId();
                        filterResourceId = mediaParamImp.getResourceId();
                    }
                }
                mBaseToning.readConfigValue(config);
                isEffectFilter = true;
            } else if (config instanceof VisualFilterConfig.Pixelate) {
                // For a pixelate filter the type comes from TemplateUtils, and the strip flag is
                // stored as 1 or 0.
                filterType = TemplateUtils.getFilterType(config);
                mStrip = ((VisualFilterConfig.Pixelate) config).isStrip() ? 1 : 0;
                filterIntensity = config.getDefaultValue();
                filterPath = config.getFilterFilePath();
                Object tag = mMediaObject.getTag();
                if (tag instanceof VideoOb) {
                    IMediaParamImp mediaParamImp = ((VideoOb) tag).getMediaParamImp();
                    if (mediaParamImp != null) {
                        filterCategoryId = mediaParamImp.getTypeId();
                        filterResourceId = mediaParamImp.getResourceId();
                    }
                }
                isEffectFilter = true;
                mBaseToning.readConfigValue(config);
            } else if (config instanceof VisualFilterConfig.RGB) {
                mBaseToning.setRgb((VisualFilterConfig.RGB) config);
            } else if (config instanceof VisualFilterConfig.HighLightShadow) {
                mBaseToning.setHighLightShadow((VisualFilterConfig.HighLightShadow) config);
            } else if (config instanceof VisualFilterConfig.Hsl) {
                mBaseToning.setHsl((VisualFilterConfig.Hsl) config);
            }
        }
        VisualFilterConfig.ChromaKey chromaKey = mMediaObject.getChromaKey();
        if (chromaKey != null) {
            // Modes 4 and 3 map to edge sizes 3 and 2. Mode 1 maps to 0, and any other mode maps
            // to 1.
            if (chromaKey.getMode() == 4) {
                cutoutEdgeSize = 3;
                cutoutAlphaUpper = chromaKey.getThreshold();
                cutoutAlphaLower = chromaKey.getShadow();
                cutoutFactor = chromaKey.getThreshold3();
            } else if (chromaKey.getMode() == 3) {
                cutoutEdgeSize = 2;
                cutoutAlphaUpper = chromaKey.getThreshold();
                cutoutAlphaLower = chromaKey.getShadow();
            } else {
                cutoutEdgeSize = chromaKey.getMode() == 1 ? 0 : 1;
                cutoutAlphaUpper = chromaKey.getThresholdUpper();
                cutoutAlphaLower = chromaKey.getThresholdLower();
            }
            cutoutColor = chromaKey.getColor();
        }
        // Converts the pixel text crop to fractions of the original image. A left of 540 on a 1080
        // px wide image gives 0.5. If the image cannot be opened, addTextCropRect is left
        // unchanged.
        if (this.addTextCrop != null && !this.addTextCrop.isEmpty()) {
            try {
                MediaObject mediaObject = new MediaObject(addTextOriginalImageUrl);
                float left = addTextCrop.left / mediaObject.getWidth();
                float top = addTextCrop.top / mediaObject.getHeight();
                float right = addTextCrop.right / mediaObject.getWidth();
                float bottom = addTextCrop.bottom / mediaObject.getHeight();
                RectF cropRectF = new RectF(left, top, right, bottom);
                addTextCropRect.setShowRectF(cropRectF);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

        } else {
            // No crop means the full image, 0,0,1,1.
            addTextCropRect.setShowRectF(new RectF(0.0f, 0.0f, 1.0f, 1.0f));
        }
        VisualFilterConfig.BlurConfig blurConfig = mMediaObject.getBlurConfig();
        if (blurConfig != null) {
            // Blur and shake wrappers are created only when the object has the matching config, so
            // existing wrappers are kept otherwise.
            mBlur = new TemplateBlur();
            mBlur.setKeyframe(blurConfig);
        }

        VisualFilterConfig.AntiShake antiShake = mMediaObject.getShakeConfig();
        if (antiShake != null) {
            mShake = new TemplateShake();
            mShake.setAntiShake(antiShake);
        }
        mPanorama = mMediaObject.getPanoramaConfig();

        alpha = mMediaObject.getAlpha();
        rotate = mMediaObject.getShowAngle();
        // Adding 360 before the second modulo makes negative angles positive.
        rotate = (rotate % 360 + 360) % 360;


        // Stores the clip as fractions of the media size. No clip becomes the full rectangle.
        RectF clipRectF = mMediaObject.getClipRectF();
        if (clipRectF != null && !clipRectF.isEmpty()) {
            float left = clipRectF.left / mMediaObject.getWidth();
            float top = clipRectF.top / mMediaObject.getHeight();
            float right = clipRectF.right / mMediaObject.getWidth();
            float bottom = clipRectF.bottom / mMediaObject.getHeight();

            clipRectF = new RectF(left, top, right, bottom);
            cropRect.setShowRectF(clipRectF);
        } else {
            cropRect.setShowRectF(new RectF(0f, 0f, 1f, 1f));
        }
        // Rectangle placement stores showRectF; corner placement stores the four corners as lt,
        // rt, rb, lb instead.
        if (mMediaObject.isShowByRectF()) {
            RectF rectF = mMediaObject.getShowRectF();
            if (rectF != null && !rectF.isEmpty()) {
                showRectF.setShowRectF(rectF);
            } else {
                showRectF.setShowRectF(new RectF(0f, 0f, 1f, 1f));
            }
        } else {
            pointsList = new ArrayList<>();
            pointsList.add(object.getLt());
            pointsList.add(object.getRt());
            pointsList.add(object.getRb());
            pointsList.add(object.getLb());
        }

        // Only the first animation group is kept as keyframes, each marked as belonging to media.
        List<AnimationGroup> animationGroupList = mMediaObject.getAnimGroupList();
        if (animationGroupList != null && animationGroupList.size() > 0) {
            List<AnimationObject> objectList = animationGroupList.get(0).getAnimationObjectList();
            if (objectList != null && objectList.size() > 0) {
                animateKeyList = new ArrayList<>();
                AnimKeyframe keyframe;
                for (AnimationObject animObject : objectList) {
                    keyframe = new AnimKeyframe();
                    keyframe.setData(animObject);
                    keyframe.setMedia(true);
                    animateKeyList.add(keyframe);
                }
            }
        }

        VideoOb videoOb = (VideoOb) mMediaObject.getTag();
        if (videoOb != null) {
            segment = videoOb.getSegment();
            mIsAudioSeparate = videoOb.isAudioSeparate();
            // For separated audio the real volume lives on the VideoOb, because getData muted the
            // clip's own mix factor.
            if (mIsAudioSeparate) {
                volume = videoOb.getMixFactor() * 1f / 100;
            }
            // A group animation replaces entry and exit. Otherwise each of entry and exit adds one
            // entry, using its custom-paint info with the outer animation type copied onto it when
            // present.
            animCustomList = new ArrayList<>();
            AnimInfo animInfo = videoOb.getGroupAnimInfo();
            AnimCustom custom;
            if (animInfo == null) {
                AnimInfo inAnim = videoOb.getInAnimInfo();
                if (inAnim != null) {
                    AnimInfo customAnimInfo = inAnim.getCustomPaint();
                    custom = new AnimCustom();
                    if (customAnimInfo != null) {
                        customAnimInfo.setAnimType(inAnim.getAnimType());
                        custom.setData(customAnimInfo);
                    } else {
                        custom.setData(inAnim);
                    }
                    animCustomList.add(custom);
                }
                AnimInfo outAnim = videoOb.getOutAnimInfo();
                if (outAnim != null) {
                    custom = new AnimCustom();
                    AnimInfo customAnimInfo = outAnim.getCustomPaint();
                    if (customAnimInfo != null) {
                        customAnimInfo.setAnimType(outAnim.getAnimType());
                        custom.setData(customAnimInfo);
                    } else {
                        custom.setData(outAnim);
                    }
                    animCustomList.add(custom);
                }

            } else {
                custom = new AnimCustom();
                custom.setData(animInfo);
                animCustomList.add(custom);
            }
            // Reversal is read only when the tag holds an object pack.
            VideoObjectPack objectPack = videoOb.getVideoObjectPack();
            if (objectPack != null) {
                isReverse = objectPack.isReverse;
                reverseType = objectPack.type;
            }
            mIsImportMorph = videoOb.isImportMorph(); //是否使用蒙版
        }

        MaskObject mask = mMediaObject.getMaskObject();
        if (mask != null) {
            templateMask = new TemplateMask();
            // A mask that TemplateMask cannot take in is dropped instead of being kept
            // half-filled.
            if (!templateMask.setData(mask)) {
                templateMask = null;
            }
        }

        speed = mMediaObject.getSpeed();
        speedHoldPitch = mMediaObject.getSpeedHoldPitch();
        List<SpeedCurvePoint> speedCurvePoints = mMediaObject.getSpeedCurvePoints();
        if (speedCurvePoints != null && speedCurvePoints.size() > 0) {
            speedCurvedList = new ArrayList<>();
            for (SpeedCurvePoint point : speedCurvePoints) {
                CurvedSpeed curvedSpeed = new CurvedSpeed();
                curvedSpeed.setData(point);
                speedCurvedList.add(curvedSpeed);
            }
        }
        ArrayList<EffectInfo> effects = mMediaObject.getEffectInfos();
        if (effects != null && effects.size() > 0) {
            effectList = new ArrayList<>();
            for (EffectInfo info : effects) {
                TemplateEffect effect = new TemplateEffect();
                effect.setData(new ExtEffectInfo(info));
                effectList.add(effect);
            }
        }
        // An equalizer is kept only when the object has both gain and sample arrays.
        if (mMediaObject.getGainEQ() != null && mMediaObject.getSampleEQ() != null) {
            mEqualizer = new Equalizer(1);
            mEqualizer.setMusicFilter(mMediaObject.getSampleEQ(), mMediaObject.getGainEQ());
        }

        return true;
    }


    /**
     * Returns false and keeps the old path while the media is Locking. Any other replace type
     * accepts the new path.
     */
    public boolean updatePath(String path) {
        if (replaceType != LockingType.Locking) {
            this.path = path;
            return true;
        }
        return false;
    }


    /**
     * Shifts every effect's timeline by val. An effect that ends up with an end at or before its
     * start gets an end of start plus minVal. With from 2, to 3 and val -1.5, the result is 0.5 to
     * 1.5.
     */
    public void setTimeLine(float val, float minVal) {
        if (effectList != null && effectList.size() > 0) {
            for (TemplateEffect effect : effectList) {
                effect.timelineFrom += val;
                effect.timelineTo += val;
                if (effect.timelineTo <= effect.timelineFrom) {
                    effect.timelineTo = effect.timelineFrom + minVal;
                }
            }
        }
    }


    /**
     * Returns false only for null JSON. Missing numeric keys read through optDouble become NaN,
     * and optInt or optBoolean give 0 or false. Each nested item that fails its own readJson is
     * skipped.
     */
    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // The beauty value is set to its initial values before the stored ones are read over them.
        if (json.has(KEY_NEW_BEAUTY_VALUE)) {
            BeautyValue mBeautyValue = new BeautyValue();
            this.mBeautyValue = mBeautyValue;
            mBeautyValue.onInitialValue();
            this.mBeautyValue.readJson(json.optJSONObject(KEY_NEW_BEAUTY_VALUE));
        }
        JSONArray addTextArray = json.optJSONArray(KEY_ADD_TEXT_LIST);
        if (addTextArray != null) {
            tempAddTextList = new ArrayList<>();
            for (int i = 0; i < addTextArray.length(); i++) {
                // Text layers are parsed against the shared template preview size, not a per-media
                // size.
                TemplateWordExt wordExt = new TemplateWordExt(TemplateUtils.tempPreviewSize.x, TemplateUtils.tempPreviewSize.y);
                if (wordExt.readJson(addTextArray.optJSONObject(i))) {
                    tempAddTextList.add(wordExt);
                }
            }
        }
        addTextReplaceType = json.optBoolean(KEY_ADD_TEXT_REPLACE_TYPE);
        addTextOriginalImageUrl = json.optString(KEY_ADD_TEXT_ORIGINAL_IMAGE_URL);
        addTextCropRect.readJson(json.optJSONObject(KEY_ADD_TEXT_CROP));

        identifier = json.optString(KEY_IDENTIFIER);
        path = json.optString(KEY_PATH);
        isHorizontalMirror = json.optBoolean(KEY_MIRROR_HORIZONTAL);
        isVerticalMirror = json.optBoolean(KEY_MIRROR_VERTICAL);

        // A missing trim or audio key yields NaN here, not 0.
        trimTimeStart = (float) json.optDouble(KEY_TRIM_TIME_FROM);
        trimTimeEnd = (float) json.optDouble(KEY_TRIM_TIME_TO);
        audioFadeOutDuration = (float) json.optDouble(KEY_AUDIO_FADE_OUT);
        audioFadeInDuration = (float) json.optDouble(KEY_AUDIO_FADE_IN);
        audioFilterType = json.optInt(KEY_AUDIO_FILTER_TYPE);
        pitch = (float) json.optDouble(KEY_PITCH);
        denoiseLevel = json.optInt(KEY_DENOISE_LEVEL);
        volume = (float) json.optDouble(KEY_VOLUME);

        /**
         * 滤镜相关
         */
        filterType = json.optInt(KEY_FILTER_TYPE);
        mStrip = json.optInt(KEY_STRIP);
        filterPath = json.optString(KEY_FILTER_PATH);
        filterIntensity = (float) json.optDouble(KEY_FILTER_INTENSITY);
        filterCategoryId = json.optString(KEY_CATEGORY_ID);
        filterResourceId = json.optString(KEY_RESOURCE_ID);
        /***** 高级中的模糊 */
        blurIntensity = (float) json.optDouble(KEY_BLUR_INTENSITY);
        if (json.has(KEY_BLUR)) {
            mBlur = new TemplateBlur();
            mBlur.readJson(json.optJSONObject(KEY_BLUR));
        }
        if (json.has(KEY_SHAKE)) {
            mShake = new TemplateShake();
            mShake.readJson(json.optJSONObject(KEY_SHAKE));
        }

        beautyBlurIntensity = (float) json.optDouble(KEY_BEAUTY_BLUR);
        beautyToneIntensity = (float) json.optDouble(KEY_BEAUTY_TONE);
        beautyThinFaceIntensity = (float) json.optDouble(KEY_BEAUTY_THIN_FACE);
        beautyBigEyeIntensity = (float) json.optDouble(KEY_BEAUTY_BIG_EYE);
        beautyBrightIntensity = (float) json.optDouble(KEY_BEAUTY_BRIGHT);

        /***** 高级中的抠色 */
        cutoutAlphaLower = (float) json.optDouble(KEY_CUTOUT_ALPHA_LOWER);
        cutoutEdgeSize = json.optInt(KEY_CUTOUT_EDGE_SIZE);
        cutoutAlphaUpper = (float) json.optDouble(KEY_CUTOUT_ALPHA_UPPER);
        cutoutFactor = (float) json.optDouble(KEY_CUTOUT_FACTOR);

        // Cutout color may be stored as a color object or as a plain int. toJson always writes the
        // object form.
        JSONObject jsonObject = json.optJSONObject(KEY_CUTOUT_COLOR);
        if (jsonObject != null) {
            TemplateColor templateColor = new TemplateColor();
            templateColor.readJson(jsonObject);
            cutoutColor = templateColor.getData(null);
        } else {
            cutoutColor = json.optInt(KEY_CUTOUT_COLOR);
        }
        /**
         * 高级调整
         */
        mBaseToning.readJsonToning(json);

        /**
         * 进阶 Transform
         */
        alpha = (float) json.optDouble(KEY_ALPHA);
        rotate = json.optInt(KEY_ROTATE);
        blendType = json.optInt(KEY_BLEND_TYPE);
        // showRectF must be read before the mask caption below, which restores itself from it.
        cropRect.readJson(json.optJSONObject(KEY_CROP_RECT_F));
        showRectF.readJson(json.optJSONObject(KEY_SHOE_RECT_F));
        // Each point is stored as a two-element array [x, y].
        if (json.has(KEY_SHOW_POINT)) {
            pointsList = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray(KEY_SHOW_POINT);
            if (jsonArray != null) {
                JSONArray array;
                PointF p;
                for (int i = 0; i < jsonArray.length(); i++) {
                    array = jsonArray.optJSONArray(i);
                    p = new PointF();
                    p.set((float) array.optDouble(0), (float) array.optDouble(1));
                    pointsList.add(p);
                }
            }
        }

        degrees = json.optInt(KEY_DEGREES);

        // mRT is read only for a non-zero angle, matching toJson, which writes "rt" only then.
        if (degrees != 0) {
            mRT.readJson(json.optJSONObject(KEY_RT));
        }
        JSONArray animatesArray = json.optJSONArray(KEY_ANIM_KEYFRAME);
        if (animatesArray != null) {
            animateKeyList = new ArrayList<>();
            AnimKeyframe keyframe;
            for (int i = 0; i < animatesArray.length(); i++) {
                keyframe = new AnimKeyframe();
                if (keyframe.readJson(animatesArray.optJSONObject(i))) {
                    /**
                     * 旧版本模板需升级
                     */
                    if (TemplateUtils.tempVersion < 6) {
                        keyframe.upgrade();
                    }
                    animateKeyList.add(keyframe);
                }
            }
        }
        // Always replaced with a new list, so a previous value does not survive readJson.
        animCustomList = new ArrayList<>();
        JSONArray customAnimArray = json.optJSONArray(KEY_ANIM_CUSTOM);
        if (customAnimArray != null && customAnimArray.length() > 0) {
            for (int i = 0; i < customAnimArray.length(); i++) {
                AnimCustom custom = new AnimCustom();
                if (custom.readJson(customAnimArray.optJSONObject(i))) {
                    animCustomList.add(custom);
                }
            }
        }
        // Created whether or not the mask key exists, so after readJson templateMask is never null
        // and getData always passes its data to setMaskObject.
        templateMask = new TemplateMask();
        templateMask.readJson(json.optJSONObject(KEY_MASK));
        if (json.has(KEY_MASK_CAPTION)) {
            mMaskText = new TemplateWordExt(TemplateUtils.tempPreviewSize.x, TemplateUtils.tempPreviewSize.y);
            mMaskText.readJson(json.optJSONObject(KEY_MASK_CAPTION));
            mMaskText.restoreMask(showRectF.getShowRectF());
        }
        // A missing speed key yields NaN, unlike the default of 1 the field starts with.
        speed = (float) json.optDouble(KEY_SPEED);
        speedHoldPitch = json.optBoolean(KEY_SPEED_HOLD_PITCH);

        speedCurvedList = new ArrayList<>();

        JSONArray curvedSpeedArray = json.optJSONArray(KEY_SPEED_CURVED);
        if (curvedSpeedArray != null) {
            for (int i = 0; i < curvedSpeedArray.length(); i++) {
                // This local variable named speed hides the field within the loop; entries go into
                // this.speedCurvedList.
                CurvedSpeed speed = new CurvedSpeed();
                if (speed.readJson(curvedSpeedArray.optJSONObject(i))) {
                    this.speedCurvedList.add(speed);
                }
            }
        }
        effectList = new ArrayList<>();
        JSONArray effectArray = json.optJSONArray(KEY_EFFECT);

        if (effectArray != null) {
            for (int i = 0; i < effectArray.length(); i++) {
                TemplateEffect effect = new TemplateEffect();
                if (effect.readJson(effectArray.optJSONObject(i))) {
                    effectList.add(effect);
                }
            }
        }
        isReverse = json.optBoolean(KEY_REVERSE);
        reverseType = json.optInt(KEY_REVERSE_TYPE);
        // The newer segmentType key is clamped to 0..2, so 5 becomes 2 and -1 becomes 0. Without
        // it, the boolean autoSegment key maps to 1 or 0.
        if (json.has(KEY_SEGMENT_TYPE)) {
            segment = Math.min(2, Math.max(0, json.optInt(KEY_SEGMENT_TYPE)));
        } else {
            boolean auto = json.optBoolean(KEY_SEGMENT);
            segment = auto ? 1 : 0;
        }

        // replaceType is stored by ordinal, and a missing key gives ordinal 0.
        int type = json.optInt(KEY_REPLACE_TYPE);
        replaceType = LockingType.values()[type];

        JSONArray equalizerArray = json.optJSONArray(KEY_EQ);
        if (equalizerArray != null) {
            mEqualizer = new Equalizer(1);
            // The array has one slot per JSON entry. A slot whose entry fails to parse stays null.
            EqualizerItem[] items = new EqualizerItem[equalizerArray.length()];
            for (int i = 0; i < equalizerArray.length(); i++) {
                TemplateEqualizer equalizer = new TemplateEqualizer();
                if (equalizer.readJson(equalizerArray.optJSONObject(i))) {
                    items[i] = equalizer.getData(path);
                }
            }
            mEqualizer.setEq(items);
        }

        mIsAudioSeparate = json.optBoolean(KEY_AUDIO_SEPARATE);
        mIsImportMorph = json.optBoolean(KEY_IMPORT_MORPH);
        // Rebuilt only when a panorama object is present; otherwise mPanorama keeps its previous
        // value.
        JSONObject panstsJson = json.optJSONObject(KEY_PANORAMA);
        if (panstsJson != null) {
            float scale = (float) panstsJson.optDouble(KEY_PANORAMA_SCALE);
            float viewportAspectRatio = (float) panstsJson.optDouble(KEY_PANORAMA_ASP);
            float rotateX = (float) panstsJson.optDouble(KEY_PANORAMA_ROTATE_X);
            float rotateY = (float) panstsJson.optDouble(KEY_PANORAMA_ROTATE_Y);
            mPanorama = new VisualFilterConfig.Panorama();
            mPanorama.setScale(scale, viewportAspectRatio);
            mPanorama.setRotate(rotateX, rotateY);
        }

        horizontalDegrees = json.optInt(KEY_HORIZONTAL_DEGREES);
        verticalDegrees = json.optInt(KEY_VERTICAL_DEGREES);

        themeType = json.optInt(KEY_THEME_TYPE);

        return true;
    }

    /**
     * Writes the fields under the same keys that readJson reads. Any JSONException stops writing
     * and the object built so far is returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            if (mBeautyValue != null) {
                obj.put(KEY_NEW_BEAUTY_VALUE, mBeautyValue.toJson());
            }
            if (addTextList != null && addTextList.size() > 0) {
                JSONArray adTextArray = new JSONArray();
                TemplateWordExt wordExt;
                for (WordInfoExt word : addTextList) {
                    // Each text layer is serialized against its caption's own parent size.
                    wordExt = new TemplateWordExt(word.getCaption().getParentSize().x, word.getCaption().getParentSize().y);
                    wordExt.setData(word);
                    adTextArray.put(wordExt.toJson());
                }
                obj.put(KEY_ADD_TEXT_LIST, adTextArray);
            }
            obj.put(KEY_ADD_TEXT_REPLACE_TYPE, addTextReplaceType);
            obj.put(KEY_ADD_TEXT_ORIGINAL_IMAGE_URL, addTextOriginalImageUrl);
            obj.put(KEY_ADD_TEXT_CROP, addTextCropRect.toJson());

            obj.put(KEY_IDENTIFIER, identifier);
            obj.put(KEY_PATH, path);
            obj.put(KEY_MIRROR_HORIZONTAL, isHorizontalMirror);
            obj.put(KEY_MIRROR_VERTICAL, isVerticalMirror);
            obj.put(KEY_TRIM_TIME_FROM, trimTimeStart);
            obj.put(KEY_TRIM_TIME_TO, trimTimeEnd);
            obj.put(KEY_AUDIO_FADE_OUT, audioFadeOutDuration);
            obj.put(KEY_AUDIO_FADE_IN, audioFadeInDuration);
            obj.put(KEY_AUDIO_FILTER_TYPE, audioFilterType);
            obj.put(KEY_PITCH, pitch);
            obj.put(KEY_DENOISE_LEVEL, denoiseLevel);
            obj.put(KEY_VOLUME, volume);

            /**
             * 滤镜相关
             */
            obj.put(KEY_FILTER_TYPE, filterType);
            obj.put(KEY_STRIP, mStrip);
            obj.put(KEY_FILTER_PATH, filterPath);
            // JSONObject.put rejects NaN, so these intensities are written as 0 instead.
            obj.put(KEY_FILTER_INTENSITY, Float.isNaN(filterIntensity) ? 0 : filterIntensity);
            obj.put(KEY_CATEGORY_ID, filterCategoryId);
            obj.put(KEY_RESOURCE_ID, filterResourceId);
            /**
             * 高级中的模糊
             */
            obj.put(KEY_BLUR_INTENSITY, blurIntensity);
            if (null != mBlur) {
                obj.put(KEY_BLUR, mBlur.toJson());
            }
            if (null != mShake) {
                obj.put(KEY_SHAKE, mShake.toJson());
            }
            obj.put(KEY_BEAUTY_BLUR, Float.isNaN(beautyBlurIntensity) ? 0 : beautyBlurIntensity);
            obj.put(KEY_BEAUTY_BRIGHT, Float.isNaN(beautyBrightIntensity) ? 0 : beautyBrightIntensity);
            obj.put(KEY_BEAUTY_TONE, Float.isNaN(beautyToneIntensity) ? 0 : beautyToneIntensity);
            obj.put(KEY_BEAUTY_THIN_FACE, Float.isNaN(beautyThinFaceIntensity) ? 0 : beautyThinFaceIntensity);
            obj.put(KEY_BEAUTY_BIG_EYE, Float.isNaN(beautyBigEyeIntensity) ? 0 : beautyBigEyeIntensity);

            obj.put(KEY_CUTOUT_EDGE_SIZE, cutoutEdgeSize);
            obj.put(KEY_CUTOUT_ALPHA_LOWER, cutoutAlphaLower);
            obj.put(KEY_CUTOUT_ALPHA_UPPER, cutoutAlphaUpper);
            obj.put(KEY_CUTOUT_FACTOR, cutoutFactor);

            TemplateColor color = new TemplateColor();
            color.setData(cutoutColor);
            obj.put(KEY_CUTOUT_COLOR, color.toJson());

            mBaseToning.toJsonToing(obj);

            /**
             * Transform 进阶 属性
             */
            obj.put(KEY_ALPHA, alpha);
            obj.put(KEY_ROTATE, rotate);
            obj.put(KEY_BLEND_TYPE, blendType);
            obj.put(KEY_CROP_RECT_F, cropRect.toJson());

            // Degrees and "rt" are written only for a non-zero angle, so a zero angle round-trips
            // as a missing key.
            if (degrees != 0) {
                obj.put(KEY_DEGREES, degrees);
                obj.put(KEY_RT, mRT.toJson());
            }
            // Writes either the corner points or the display rectangle, never both.
            if (pointsList != null) {
                JSONArray array = new JSONArray();
                JSONArray point;
                for (PointF p : pointsList) {
                    point = new JSONArray();
                    point.put(p.x);
                    point.put(p.y);
                    array.put(point);
                }
                obj.put(KEY_SHOW_POINT, array);
            } else {
                obj.put(KEY_SHOE_RECT_F, showRectF.toJson());
            }
            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray animatesArray = new JSONArray();
                for (AnimKeyframe keyframe : animateKeyList) {
                    animatesArray.put(keyframe.toJson());
                }
                obj.put(KEY_ANIM_KEYFRAME, animatesArray);
            }

            if (animCustomList != null && animCustomList.size() > 0) {
                JSONArray array = new JSONArray();
                for (AnimCustom custom : animCustomList) {
                    array.put(custom.toJson());
                }
                obj.put(KEY_ANIM_CUSTOM, array);
            }

            if (templateMask != null) {
                obj.put(KEY_MASK, templateMask.toJson());
            }
            if (mMaskText != null) {
                obj.put(KEY_MASK_CAPTION, mMaskText.toJson());
            }

            obj.put(KEY_SPEED, speed);
            obj.put(KEY_SPEED_HOLD_PITCH, speedHoldPitch);
            if (speedCurvedList != null && speedCurvedList.size() > 0) {
                JSONArray curvedSpeedArray = new JSONArray();
                for (CurvedSpeed speed : speedCurvedList) {
                    curvedSpeedArray.put(speed.toJson());
                }
                obj.put(KEY_SPEED_CURVED, curvedSpeedArray);
            }
            if (effectList != null && effectList.size() > 0) {
                JSONArray array = new JSONArray();
                for (TemplateEffect infoList : effectList) {
                    array.put(infoList.toJson());
                }
                obj.put(KEY_EFFECT, array);
            }
            obj.put(KEY_REVERSE, isReverse);
            obj.put(KEY_REVERSE_TYPE, reverseType);
            obj.put(KEY_SEGMENT_TYPE, segment);
            // A null replace type is written as ordinal 0.
            obj.put(KEY_REPLACE_TYPE, replaceType == null ? 0 : replaceType.ordinal());
            if (mEqualizer != null) {
                EqualizerItem[] items = mEqualizer.getEq();
                JSONArray equalizerArray = new JSONArray();
                for (EqualizerItem item : items) {
                    TemplateEqualizer equalizer = new TemplateEqualizer();
                    equalizer.setData(item);
                    equalizerArray.put(equalizer.toJson());
                }
                obj.put(KEY_EQ, equalizerArray);
            }
            obj.put(KEY_AUDIO_SEPARATE, mIsAudioSeparate);
            obj.put(KEY_IMPORT_MORPH, mIsImportMorph);
            if (mPanorama != null) {
                JSONObject panstsJson = new JSONObject();
                panstsJson.put(KEY_PANORAMA_SCALE, mPanorama.getScale());
                panstsJson.put(KEY_PANORAMA_ASP, mPanorama.getViewportAspectRatio());
                panstsJson.put(KEY_PANORAMA_ROTATE_X, mPanorama.getRotateX());
                panstsJson.put(KEY_PANORAMA_ROTATE_Y, mPanorama.getRotateY());
                obj.put(KEY_PANORAMA, panstsJson);
            }

            obj.put(KEY_HORIZONTAL_DEGREES, horizontalDegrees);
            obj.put(KEY_VERTICAL_DEGREES, verticalDegrees);
            obj.put(KEY_THEME_TYPE, themeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Copies the media into dstDir under a hashed name and filters into rootDir/Filter. Mask, text
     * mask, animations, effects and shake go into their own folders. Only after all of these
     * succeed are path and filterPath rewritten relative to the root. The first failure returns an
     * error ResultInfo.
     */
    @Override
    public ResultInfo moveFile(String rootDir, String dstDir, String dir) {
        int index;

        // Needs a destination, a cached MediaObject and a Context. Without them it fails before
        // any copying.
        if (TextUtils.isEmpty(dstDir) || mMediaObject == null || mContext == null) {
            return new ResultInfo(dstDir + "or media is null");
        }
        // A run that has already completed returns success again without copying.
        if (mSuccess) {
            return new ResultInfo();
        }
        mSuccess = true;
        File file;
        // Content URIs are resolved to a file path through the Context. If that fails, the raw
        // string is used as a file path.
        if (UriUtils.isUri(path)) {
            Uri uri = Uri.parse(path);
            String absolutePath = UriUtils.getAbsolutePath(mContext, uri);
            if (null != absolutePath) {
                file = new File(absolutePath);
            } else {
                file = new File(path);
            }
        } else {
            file = new File(path);
        }

        String fileName = file.getName();
        index = fileName.lastIndexOf(".");
        // The extension is lower-cased, so "IMG_1.HEIC" yields ".heic". A name with no dot gets an
        // empty extension.
        String ext = index < 0 ? "" : fileName.substring(index).toLowerCase();
        String name;
        // HEIC, HEIF and DNG files are decoded and saved as JPG under "<hash of name>.jpg". A
        // decode that returns null counts as a failure.
        if (".heic".equals(ext) || ".heif".equals(ext) || ".dng".equals(ext)) {
            name = fileName.hashCode() + ".jpg";
            File outFile = new File(dstDir, name);
            Bitmap bg = BitmapFactory.decodeFile(PathUtils.getFilePath(file));
            if (bg != null) {
                BitmapUtils.saveBitmapToFile(bg, PathUtils.getFilePath(outFile));
                bg.recycle();
            } else {
                mSuccess = false;
            }

        } else {
            // Other files are copied as they are, keeping the lower-cased extension after the hash
            // of the original name.
            name = fileName.hashCode() + ext;
            FileUtils.syncCopyFile(file, new File(dstDir, name), new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int current, int duration) {
                    return false;
                }
            });
        }
        if (!mSuccess) {
            return new ResultInfo(file.getAbsolutePath() + "move error");
        }

        String tempFilter = null;
        if (!TextUtils.isEmpty(filterPath)) {
            // Filters always go into the Filter folder under rootDir, not into dstDir. A folder is
            // copied with syncCopyFolder.
            String filterDir = TemplateUtils.mkDir(rootDir, "Filter");
            File filterFile = new File(filterPath);
            tempFilter = filterFile.getName();
            File outFile = new File(filterDir, tempFilter);
            if (filterFile.isFile()) {
                FileUtils.syncCopyFile(filterFile, outFile, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int current, int duration) {
                        return false;
                    }
                });
            } else {
                FileUtils.syncCopyFolder(filterFile, outFile, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int current, int duration) {
                        return false;
                    }
                });
            }
            if (!mSuccess) {
                return new ResultInfo(filterDir + "move error");
            }
        }

        // A failing sub-resource clears mSuccess before returning, so a later call runs the whole
        // copy again.
        if (templateMask != null) {
            String maskPath = TemplateUtils.mkDir(rootDir, "Mask");
            ResultInfo info = templateMask.moveFile(rootDir, maskPath, "Mask");
            if (info.isFail()) {
                mSuccess = false;
                return info;
            }
        }

        if (mMaskText != null) {
            String subPath = TemplateUtils.mkDir(rootDir, "Subtitle");
            ResultInfo info = mMaskText.moveFile(rootDir, subPath, "Subtitle");
            if (info.isFail()) {
                mSuccess = false;
                return info;
            }
        }
        if (animCustomList != null && animCustomList.size() > 0) {
            String animPath = TemplateUtils.mkDir(rootDir, "Anim");
            for (AnimCustom custom : animCustomList) {
                ResultInfo info = custom.moveFile(rootDir, animPath, "Anim");
                if (info.isFail()) {
                    mSuccess = false;
                    return info;
                }
            }
        }
        if (effectList != null && effectList.size() > 0) {
            String effectPath = TemplateUtils.mkDir(rootDir, "Effect");
            for (TemplateEffect effect : effectList) {
                ResultInfo info = effect.moveFile(rootDir, effectPath, "Effect");
                if (info.isFail()) {
                    mSuccess = false;
                    return info;
                }
            }
        }
        if (mShake != null) {
            // Shake resources share the Filter folder with the lookup filters.
            String shakePath = TemplateUtils.mkDir(rootDir, "Filter");
            ResultInfo info = mShake.moveFile(shakePath);
            if (info.isFail()) {
                mSuccess = false;
                return info;
            }
        }

        // Paths are rewritten only after every copy has succeeded, so a failed run leaves the
        // original paths in place.
        if (!TextUtils.isEmpty(tempFilter)) {
            filterPath = "Filter" + "/" + tempFilter;
        }
        // The new path is relative to the template root, and getData later resolves it with
        // TemplateUtils.getPath.
        path = dir + "/" + name;


        // The text layer's source image is copied with the same URI, format and naming rules as
        // the media. Its field is then rewritten relative to dir.
        if (!TextUtils.isEmpty(addTextOriginalImageUrl)) {
            File addFile;
            if (UriUtils.isUri(addTextOriginalImageUrl)) {
                Uri uri = Uri.parse(addTextOriginalImageUrl);
                String absolutePath = UriUtils.getAbsolutePath(mContext, uri);
                if (null != absolutePath) {
                    addFile = new File(absolutePath);
                } else {
                    addFile = new File(addTextOriginalImageUrl);
                }
            } else {
                addFile = new File(addTextOriginalImageUrl);
            }
            String addFileName = addFile.getName();
            index = addFileName.lastIndexOf(".");
            String extName = index < 0 ? "" : addFileName.substring(index).toLowerCase();
            String outName;
            if (".heic".equals(extName) || ".heif".equals(extName) || ".dng".equals(extName)) {
                outName = addFileName.hashCode() + ".jpg";
                File outFile = new File(dstDir, outName);
                Bitmap bg = BitmapFactory.decodeFile(PathUtils.getFilePath(addFile));
                if (bg != null) {
                    BitmapUtils.saveBitmapToFile(bg, PathUtils.getFilePath(outFile));
                    bg.recycle();
                } else {
                    mSuccess = false;
                }

            } else {
                outName = addFileName.hashCode() + extName;
                FileUtils.syncCopyFile(addFile, new File(dstDir, outName), new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int current, int duration) {
                        return false;
                    }
                });
            }
            if (!mSuccess) {
                return new ResultInfo(addFile.getAbsolutePath() + "move error");
            }
            addTextOriginalImageUrl = dir + "/" + outName;
        }

        return new ResultInfo();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setMaskText(TemplateWordExt maskText) {
        this.mMaskText = maskText;
    }

    /**
     * Templates with a version below 5 have their toning values upgraded.
     */
    public void upgrade(int version) {

        if (version < 5) {
            mBaseToning.upgrade();
        }

    }

    @Override
    public String toString() {
        return "TemplateMedia{" +
                "identifier='" + identifier + '\'' +
                ", path='" + path + '\'' +
                ", replaceType=" + replaceType +
                '}';
    }

    /**
     * JSON key names shared by readJson and toJson. Changing one breaks reading templates written
     * with the old name.
     */
    private static final String KEY_NEW_BEAUTY_VALUE = "newBeautyValue";
    private static final String KEY_ADD_TEXT_LIST = "addTextList";
    private static final String KEY_ADD_TEXT_REPLACE_TYPE = "addTextReplaceType";
    private static final String KEY_ADD_TEXT_ORIGINAL_IMAGE_URL = "addTextOriginalImageUrl";
    private static final String KEY_ADD_TEXT_CROP = "addTextCrop";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_PATH = "path";
    private static final String KEY_MIRROR_HORIZONTAL = "isHorizontalMirror";
    private static final String KEY_MIRROR_VERTICAL = "isVerticalMirror";
    private static final String KEY_TRIM_TIME_FROM = "trimTimeStart";
    private static final String KEY_TRIM_TIME_TO = "trimTimeEnd";
    private static final String KEY_AUDIO_FADE_OUT = "audioFadeOutDuration";
    private static final String KEY_AUDIO_FADE_IN = "audioFadeInDuration";
    private static final String KEY_AUDIO_FILTER_TYPE = "audioFilterType";
    private static final String KEY_PITCH = "pitch";
    private static final String KEY_DENOISE_LEVEL = "denoiseLevel";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_FILTER_TYPE = "filterType";
    private static final String KEY_STRIP = "strip";
    private static final String KEY_FILTER_PATH = "filterPath";
    private static final String KEY_FILTER_INTENSITY = "filterIntensity";
    private static final String KEY_CATEGORY_ID = "filterNetworkCategoryId";
    private static final String KEY_RESOURCE_ID = "filterNetworkResourceId";
    private static final String KEY_BLUR_INTENSITY = "blurIntensity";
    private static final String KEY_BLUR = "blur";
    private static final String KEY_SHAKE = "antiShake";
    private static final String KEY_BEAUTY_BLUR = "beautyBlurIntensity";
    private static final String KEY_BEAUTY_TONE = "beautyToneIntensity";
    private static final String KEY_BEAUTY_BRIGHT = "beautyBrightIntensity";
    private static final String KEY_BEAUTY_THIN_FACE = "beautyThinFaceIntensity";
    private static final String KEY_BEAUTY_BIG_EYE = "beautyBigEyeIntensity";
    private static final String KEY_CUTOUT_ALPHA_LOWER = "cutoutAlphaLower";
    private static final String KEY_CUTOUT_EDGE_SIZE = "cutoutEdgeSize";
    private static final String KEY_CUTOUT_ALPHA_UPPER = "cutoutAlphaUpper";
    private static final String KEY_CUTOUT_FACTOR = "cutoutFactor";
    private static final String KEY_CUTOUT_COLOR = "cutoutColor";

    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_BLEND_TYPE = "blendType";
    private static final String KEY_CROP_RECT_F = "cropRect";
    private static final String KEY_SHOE_RECT_F = "showRectF";
    private static final String KEY_SHOW_POINT = "pointsF";
    private static final String KEY_DEGREES = "degrees";
    private static final String KEY_RT = "rt";
    private static final String KEY_ANIM_KEYFRAME = "animates";
    private static final String KEY_ANIM_CUSTOM = "customAnimations";
    private static final String KEY_MASK = "maskObject";
    private static final String KEY_MASK_CAPTION = "maskCaption";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_SPEED_HOLD_PITCH = "speedHoldPitch";
    private static final String KEY_SPEED_CURVED = "curvedSpeedPointArray";
    private static final String KEY_EFFECT = "specialEffects";
    private static final String KEY_REVERSE = "isReverse";
    private static final String KEY_REVERSE_TYPE = "reverseType";
    private static final String KEY_SEGMENT_TYPE = "segmentType";

    /**
     * readJson reads this only when segmentType is missing; toJson never writes it.
     */
    @Deprecated
    private static final String KEY_SEGMENT = "autoSegment";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_EQ = "eq";
    private static final String KEY_AUDIO_SEPARATE = "audioSeparate";
    private static final String KEY_IMPORT_MORPH = "importMorph";
    private static final String KEY_PANORAMA = "panorama";
    private static final String KEY_PANORAMA_SCALE = "scale";
    private static final String KEY_PANORAMA_ASP = "aspectRatio";
    private static final String KEY_PANORAMA_ROTATE_X = "x";
    private static final String KEY_PANORAMA_ROTATE_Y = "y";
    private static final String KEY_HORIZONTAL_DEGREES = "horizontalDegrees";
    private static final String KEY_VERTICAL_DEGREES = "verticalDegrees";
    private static final String KEY_THEME_TYPE = "themeMaterialType";

    private static final String TAG = "TemplateMedia";
    private final int CHROMA_MODE1 = 0, CHROMA_MODE2 = 1, CHROMA_MODE3 = 2, CHROMA_MODE4 = 3;
}
