/*
 * Holds one caption's text, layout, timing, colour and effect settings on top of the inherited
 * text style, and turns them into a render-ready LabelObject. getLabelObject creates or reuses the
 * label and pushes into it the style, time range, glow, background or curve, per-range styles and
 * selection, while applyAnimations rebuilds the filters list from animBeans and the typed
 * animations map. The label, selection and filters are runtime state that is neither parcelled nor
 * copied, and the size, id, broadcast and font-refresh helpers return defaults or null until a
 * label has been built. writeToParcel and the Parcel constructor must keep the same field order,
 * with a marker and version header gating the newer fields.
 */
package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.EffectConfig2;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimBean;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.utils.MiscUtils;

import effect.BroadcastManager;
import effect.MaskAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.Animatable;

public class CaptionItem extends BaseCaptionTextStyle implements Parcelable, Animatable<CaptionItem> {

    /**
     * Display rectangle, (0, 0, 1, 1) by default; setShowRect copies values into this instance and
     * getShowRect hands out a copy, so callers never hold the internal object.
     */
    private final RectF showRect = new RectF(0, 0, 1, 1);
    private String textContent, hintContent;
    private int ktvColor = 0xff0000ff;
    /**
     * Typed animations keyed by type 1, 2 or 3, at most one per type; copy duplicates each value
     * rather than sharing it.
     */
    private final HashMap<Integer, SimpleAnimation> animations = new HashMap<Integer, SimpleAnimation>();
    private GlowConfig glowConfig;
    private BackgroundConfig background;
    /**
     * NaN means not curved; any other value is a fraction of a full turn, multiplied by 360 when
     * building the label, and while it is set the background config is not applied.
     */
    private float curvedDegree = Float.NaN;
    /**
     * Applied as extra layers after the main style when the label is built.
     */
    private List<CaptionTextStyle> labelStyles = new ArrayList<CaptionTextStyle>();
    private float startTime, duration;
    private boolean preprocessingEnabled;
    private boolean maskEnabled;
    private float lineSpacing, wordKerning;
    private int alignmentHor, alignmentVer;
    private int vertical;

    /**
     * Created by getLabelObject and reused until a rebuild is requested; id, size, broadcast and
     * font refresh helpers depend on it, and neither it nor the selection and filters below are
     * written to the parcel or copied.
     */
    private transient LabelObject labelObject;
    private transient int selectStart, selectEnd, selectMode;
    /**
     * Rebuilt on every applyAnimations call and handed to the label; getFilterList only exposes a
     * snapshot.
     */
    private final transient List<VisualM.FrameParams> filters = new ArrayList<VisualM.FrameParams>();

    /**
     * 动画
     */
    private List<AnimBean> animBeans;
    private int angle;
    private int ktvOutlineColor;
    private int ktvShadowColor;
    @Deprecated
    private int backgroundColor;

    public CaptionItem() {
    }

    /**
     * 已弃用,请使用 AnimBean 结构
     *
     * @return this
     * @see CaptionItem#setAnimBeans(List)
     * @see AnimBean
     */
    @Deprecated
    public CaptionItem setAnimationList(List<AnimationObject> animationList) {
        return this;
    }

    /**
     * Reuses the existing list and copies the elements in, so later changes to the caller's list
     * do not reach this caption; a null argument makes addAll throw.
     */
    public void setAnimBeans(List<AnimBean> animBeans) {
        if (this.animBeans == null) {
            this.animBeans = new ArrayList<AnimBean>();
        } else {
            this.animBeans.clear();
        }
        this.animBeans.addAll(animBeans);
    }

    /**
     * Shorthand with no delay, no loop time and kok off; like the other overloads it funnels into
     * the six-argument version.
     */
    public CaptionItem setAnimation(int type, int id, float duration) {
        setAnimation(type, id, duration, 0, false);
        return this;
    }

    public CaptionItem setAnimation(int type, int id, float delay, float duration) {
        return setAnimation(type, id, delay, duration, 0, false);
    }

    /**
     * Takes the id and kok flag from the animation object, with zero delay and loop time.
     */
    public CaptionItem setAnimation(int type, IAnimation animation, float duration) {
        return setAnimation(type, animation.getId(), duration, 0, animation.isKok());
    }

    public CaptionItem setAnimation(int type, int id, float duration, float loopTime, boolean kok) {
        return setAnimation(type, id, 0, duration, loopTime, kok);
    }

    /**
     * 设置字幕动画，type 仅支持 1、2、3；id 不大于 0 时移除该类型的动画
     *
     * @param type     动画类型
     * @param id       动画 id
     * @param delay    延迟
     * @param duration 时长
     * @param loopTime 附加参数
     * @param kok      是否为 kok 动画
     */
    public CaptionItem setAnimation(int type, int id, float delay, float duration, float loopTime, boolean kok) {
        if (type != 1 && type != 2 && type != 3) {
            return this;
        }
        if (id <= 0) {
            animations.remove(type);
        } else if (duration - delay >= 0 || kok) {
            animations.put(type,
                    new SimpleAnimation(id, delay, duration, loopTime, kok));
        }
        return this;
    }

    /**
     * 文字内容
     *
     * @param text 文字内容
     */
    public void setTextContent(String text) {
        this.textContent = text;
    }

    /**
     * 设置位置，宽，高
     *
     * @param rect 坐标大小
     */
    public void setShowRect(RectF rect) {
        // A null rect leaves the current rectangle unchanged; the values are copied, so the caller
        // may keep reusing its RectF.
        if (rect != null) {
            showRect.set(rect);
        }
    }

    /**
     * 横向和纵向取值 0,1,2，超出范围的值不重新设置
     *
     * @param hor 0,1,2
     * @param ver 0,1,2
     */
    public void setAlignment(int hor, int ver) {
        // Example: setAlignment(3, 1) keeps the old horizontal value and sets the vertical one to
        // 1.
        if (hor >= 0 && hor < 3) {
            this.alignmentHor = hor;
        }
        if (ver >= 0 && ver < 3) {
            this.alignmentVer = ver;
        }
    }


    /**
     * 字幕横向和竖向摆放
     */
    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    /**
     * 旋转角度
     *
     * @param angle 角度
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * 设置ktv高亮颜色
     *
     * @param ktvColor ktv高亮颜色
     */
    public void setKtvColor(int ktvColor) {
        this.ktvColor = ktvColor;
    }

    /**
     * 设置ktv高亮描边颜色
     *
     * @param ktvOutlineColor 描边颜色
     */
    public void setKtvOutlineColor(int ktvOutlineColor) {
        this.ktvOutlineColor = ktvOutlineColor;
    }

    /**
     * 设置ktv阴影颜色
     *
     */
    public void setKtvShadowColor(int ktvShadowColor) {
        this.ktvShadowColor = ktvShadowColor;
    }

    /**
     * 字幕的开始时间
     *
     * @param startTime 单位为秒
     */
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getStartTime() {
        return startTime;
    }

    /**
     * 字幕的显示时长
     *
     * @param duration 单位为秒
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    /**
     * 获取位置，宽，高
     */
    public RectF getShowRect() {
        // A copy, so edits by the caller do not move the caption.
        return new RectF(showRect);
    }

    /**
     * 获得文字内容
     */
    public String getTextContent() {
        return textContent;
    }

    /**
     * 提示内容
     *
     * @param hintContent 提示内容
     */
    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    /**
     * 获得提示内容
     */
    public String getHintContent() {
        return hintContent;
    }

    /**
     * 横向摆放
     */
    public int getAlignmentHor() {
        return alignmentHor;
    }

    /**
     * 纵向摆放
     */
    public int getAlignmentVer() {
        return alignmentVer;
    }

    /**
     * 字幕横向和竖向摆放
     */
    public int getVertical() {
        return vertical;
    }

    /**
     * 旋转角度
     */
    public int getAngle() {
        return angle;
    }

    /**
     * 动画相关bean
     */
    public List<AnimBean> getAnimBeans() {
        return animBeans;
    }

    /**
     * ktv高亮颜色
     */
    public int getKtvColor() {
        return ktvColor;
    }

    /**
     * ktv高亮描边颜色
     */
    public int getKtvOutlineColor() {
        return ktvOutlineColor;
    }

    /**
     * ktv阴影颜色
     */
    public int getKtvShadowColor() {
        return ktvShadowColor;
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        // Null when no animation of that type is set.
        return animations.get(type);
    }

    @Override
    public boolean existsAnimation() {
        return !animations.isEmpty();
    }

    /**
     * Without a background, or before a label has been measured, the stored rectangle is returned
     * unchanged. Otherwise a rectangle of the label's size is centred on the stored one: getSize
     * gives fractions of width and height, which are divided by the video rect size and halved
     * into half-extents. Example: size[0] 0.4 with a video rect width of 2 gives 0.1, so a rect
     * centred at x 0.5 spans 0.4 to 0.6.
     */
    public RectF getActualShowRect(RectF videoRect, float scale, int width, int height) {
        if (background == null) {
            return new RectF(showRect);
        }
        float[] size = getSize(scale, width, height);
        if (size == null || size[0] <= 0 || size[1] <= 0) {
            return new RectF(showRect);
        } else {
            float widthProp = size[0] / videoRect.width() / 2;
            float heightProp = size[1] / videoRect.height() / 2;
            return new RectF(
                    showRect.centerX() - widthProp, showRect.centerY() - heightProp,
                    showRect.centerX() + widthProp, showRect.centerY() + heightProp);
        }
    }

    /**
     * The animations map and each label style are copied, but effectConfig, background and
     * glowConfig are assigned by reference, so the copy shares those objects with this caption.
     * The label object, selection and filters start empty in the copy.
     */
    public CaptionItem copy() {
        CaptionItem seo = new CaptionItem();

        seo.setTextContent(this.textContent);
        seo.setHintContent(this.hintContent);

        seo.setTextColor(this.textColor);
        seo.setFontSize(this.fontSize);
        seo.setFontFile(this.fontFile);
        seo.setShowRect(this.showRect);
        seo.setAlignment(this.alignmentHor, this.alignmentVer);
        seo.setVertical(this.vertical);

        seo.setBold(this.bold);
        seo.setItalic(this.italic);
        seo.setUnderline(this.underline);

        seo.setShadow(this.shadowColor, this.shadowRadius, this.shadowDistance, this.shadowAngle);
        seo.setShadow(this.shadowEnabled);
        seo.setShadowAlpha(this.shadowAlpha);
        seo.setAlpha(this.alpha);
        seo.setAngle(this.angle);

        seo.setOutline(this.outlineEnabled);
        seo.outlineWidth = this.outlineWidth;
        seo.setOutlineColor(this.outlineColor);

        seo.scaleFactor = scaleFactor;
        seo.setBackgroundColor(this.backgroundColor);

        seo.setKtvColor(this.ktvColor);
        seo.setKtvOutlineColor(this.ktvOutlineColor);
        seo.setKtvShadowColor(this.ktvShadowColor);

        seo.setStartTime(this.startTime);
        seo.setDuration(this.duration);

        if (!animations.isEmpty()) {
            for (Map.Entry<Integer, SimpleAnimation> entry : animations.entrySet()) {
                seo.animations.put(entry.getKey(), entry.getValue().copy());
            }
        }
        seo.effectConfig = this.effectConfig;
        seo.setLineSpacing(lineSpacing);
        seo.setWordKerning(wordKerning);
        seo.setMask(maskEnabled);
        seo.setPreprocessingEnabled(preprocessingEnabled);
        seo.background = background;
        seo.glowConfig = glowConfig;
        seo.curvedDegree = curvedDegree;
        // If a style copy throws, the stack trace is printed and the copy keeps only the styles
        // copied before the failure.
        if (labelStyles != null && !labelStyles.isEmpty()) {
            List<CaptionTextStyle> style = new ArrayList<CaptionTextStyle>();
            try {
                for (int i = 0; i < labelStyles.size(); i++) {
                    style.add(labelStyles.get(i).copy());
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            seo.setLabelStyleList(style);
        }
        return seo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Header for the Parcel constructor: the marker string, then the version that decides
        // which of the following fields it reads. Every field after it must be read there in
        // exactly this order.
        dest.writeString("210916CaptionItem");
        dest.writeInt(6);

        // This block is written newest field first, matching the descending version checks in the
        // constructor.
        dest.writeTypedList(labelStyles);
        dest.writeFloat(curvedDegree);
        dest.writeParcelable(glowConfig, flags);
        dest.writeParcelable(background, flags);
        dest.writeFloat(scaleFactor);
        dest.writeByte((byte) (preprocessingEnabled ? 1 : 0));
        dest.writeByte((byte) (maskEnabled ? 1 : 0));
        // A constant 0 that the constructor reads and discards for version 1 and above.
        dest.writeInt(0);

        dest.writeFloat(shadowAlpha);
        dest.writeFloat(lineSpacing);
        dest.writeFloat(wordKerning);
        dest.writeSerializable(effectConfig);

        dest.writeMap(animations);
        dest.writeString(this.textContent);
        dest.writeString(this.hintContent);

        dest.writeInt(textColor);
        dest.writeFloat(fontSize);
        dest.writeString(fontFile);
        dest.writeParcelable(this.showRect, flags);
        dest.writeInt(this.alignmentHor);
        dest.writeInt(this.alignmentVer);
        dest.writeInt(this.vertical);
        dest.writeByte(this.bold ? (byte) 1 : (byte) 0);
        dest.writeByte(this.italic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.underline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shadowEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shadowColor);
        dest.writeFloat(this.shadowRadius);
        dest.writeFloat(this.shadowDistance);
        dest.writeFloat(this.shadowAngle);
        dest.writeFloat(this.alpha);
        dest.writeInt(this.angle);
        dest.writeByte(this.outlineEnabled ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.outlineWidth);
        dest.writeInt(this.outlineColor);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.ktvColor);
        dest.writeInt(this.ktvOutlineColor);
        dest.writeInt(this.ktvShadowColor);
        dest.writeFloat(this.startTime);
        dest.writeFloat(this.duration);
    }

    /**
     * Remembers the start position so a parcel without the marker is rewound and read from the
     * shared fields, leaving the version-gated fields at their defaults. With the marker, only
     * fields whose version the stored number reaches are read; a version 4 parcel, for example,
     * reads scaleFactor, the preprocessing and mask flags and the discarded int, but no label
     * styles, curve, glow or background.
     */
    protected CaptionItem(Parcel in) {
        int position = in.dataPosition();
        String string = in.readString();
        int version = -1;
        if ("210916CaptionItem".equals(string)) {
            version = in.readInt();
            if (version >= 6) {
                labelStyles = in.createTypedArrayList(CaptionTextStyle.CREATOR);
            }
            if (version >= 5) {
                curvedDegree = in.readFloat();
                glowConfig = in.readParcelable(GlowConfig.class.getClassLoader());
                background = in.readParcelable(BackgroundConfig.class.getClassLoader());
            }
            if (version >= 4) {
                scaleFactor = in.readFloat();
            }
            if (version >= 3) {
                preprocessingEnabled = in.readByte() == 0x01;
            }
            if (version >= 2) {
                maskEnabled = in.readByte() != 0;
            }
            if (version >= 1) {
                in.readInt();
            }
        } else {
            in.setDataPosition(position);
        }

        // From here the order matches the shared section of writeToParcel field by field.
        shadowAlpha = in.readFloat();
        lineSpacing = in.readFloat();
        wordKerning = in.readFloat();
        effectConfig = (EffectConfig) in.readSerializable();

        in.readMap(animations, getClass().getClassLoader());
        this.textContent = in.readString();
        this.hintContent = in.readString();
        this.textColor = in.readInt();
        this.fontSize = in.readFloat();
        this.fontFile = in.readString();
        this.setShowRect(in.<RectF>readParcelable(RectF.class.getClassLoader()));

        this.alignmentHor = in.readInt();
        this.alignmentVer = in.readInt();
        this.vertical = in.readInt();
        this.bold = in.readByte() != 0;
        this.italic = in.readByte() != 0;
        this.underline = in.readByte() != 0;
        this.shadowEnabled = in.readByte() != 0;
        this.shadowColor = in.readInt();
        this.shadowRadius = in.readFloat();
        this.shadowDistance = in.readFloat();
        this.shadowAngle = in.readFloat();
        this.alpha = in.readFloat();
        this.angle = in.readInt();
        this.outlineEnabled = in.readByte() != 0;
        this.outlineWidth = in.readFloat();
        this.outlineColor = in.readInt();
        this.backgroundColor = in.readInt();
        this.ktvColor = in.readInt();
        this.ktvOutlineColor = in.readInt();
        this.ktvShadowColor = in.readInt();
        this.startTime = in.readFloat();
        this.duration = in.readFloat();
    }

    /**
     * 设置背景色
     *
     * @param backgroundColor color
     * @see #setBackground(BackgroundConfig)
     */
    @Deprecated
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置背景
     *
     * @param background BackgroundConfig
     */
    public void setBackground(BackgroundConfig background) {
        this.background = background;
    }

    /**
     * 获取背景色
     *
     * @return color
     * @see #getBackground()
     */
    @Deprecated
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 获得背景
     *
     * @return BackgroundConfig
     */
    public BackgroundConfig getBackground() {
        return background;
    }

    /**
     * 按 label 当前大小刷新区域
     *
     * @param in     区域，宽高会被更新
     * @param scale  矫正参数
     * @param width  宽
     * @param height 高
     * @return 更新后的区域
     */
    public RectF refreshSize(RectF in, float scale, int width, int height) {
        // Changes in place and returns it; before getLabelObject it is returned untouched. The
        // label's pixel size is scaled, divided by the canvas dimension and then by the show rect
        // size, so label width 200, scale 1, width 1000 and rect width 0.5 give 0.4, and in.right
        // becomes in.left + 0.4. A non-positive result leaves that edge as it is.
        if (labelObject != null) {
            float w = labelObject.getWidth() * scale / width / showRect.width();
            float h = labelObject.getHeight() * scale / height / showRect.height();
            if (w > 0) {
                in.right = in.left + w;
            }
            if (h > 0) {
                in.bottom = in.top + h;
            }
        }
        return in;
    }

    /**
     * Label size as a fraction of the given canvas: width 200 px, scale 1.5 and width 1000 give
     * 0.3. Null before a label exists.
     */
    public float[] getSize(float scale, int width, int height) {
        if (labelObject != null) {
            float w = labelObject.getWidth() * scale / width;
            float h = labelObject.getHeight() * scale / height;
            return new float[]{w, h};
        }
        return null;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * 行间距
     *
     * @param lineSize line spacing
     */
    public void setLineSpacing(float lineSize) {
        this.lineSpacing = lineSize;
    }

    public float getWordKerning() {
        return wordKerning;
    }

    /**
     * 字间距
     *
     * @param wordKerning wordKerning
     */
    public void setWordKerning(float wordKerning) {
        this.wordKerning = wordKerning;
    }

    public void setMask(boolean mask) {
        this.maskEnabled = mask;
    }

    public boolean isMask() {
        return maskEnabled;
    }

    public void setPreprocessingEnabled(boolean preprocessingEnabled) {
        this.preprocessingEnabled = preprocessingEnabled;
    }

    public boolean isPreprocessingEnabled() {
        return preprocessingEnabled;
    }

    public List<CaptionTextStyle> getLabelStyleList() {
        return labelStyles;
    }

    /**
     * Keeps the caller's list itself, not a copy; null becomes an empty list.
     */
    public void setLabelStyleList(List<CaptionTextStyle> styles) {
        if (styles != null) {
            labelStyles = styles;
        } else {
            labelStyles = new ArrayList<CaptionTextStyle>();
        }
    }

    @Override
    public String toString() {
        return "CaptionItem{" +
                "textContent='" + textContent + '\'' +
                ", showRect=" + showRect +
                ", super=" + super.toString() +
                '}';
    }

    /**
     * 独立配置取消
     *
     * @param receiver BroadcastReceiver
     */
    public void unRegistered(BroadcastReceiver receiver) {
        BroadcastManager.getInstance().unregisterReceiver(receiver);

    }

    /**
     * 独立配置注册
     *
     * @param receiver BroadcastReceiver
     * @return action，未注册时为 null
     */
    public String registered(BroadcastReceiver receiver) {
        // Registers nothing and returns null when the receiver is null or no label has been built;
        // otherwise the receiver is first unregistered, then registered for the action derived
        // from the current label, which is returned.
        if (null != receiver && labelObject != null) {
            unRegistered(receiver);
            String id = LabelStatusUpdatedIntent.getAction(labelObject);
            BroadcastManager.getInstance().registerReceiver(receiver, new IntentFilter(id));
            return id;
        }
        return null;
    }

    /**
     * 获取所有配置信息
     *
     * @return List
     */
    public ArrayList<VisualM.FrameParams> getFilterList() {
        // Snapshot of the filters from the last build; later rebuilds do not change it.
        return new ArrayList<VisualM.FrameParams>(filters);
    }

    /**
     * 获取label 唯一标识
     *
     * @return -1 default
     */
    public int getId() {
        // -1 until getLabelObject has created a label.
        return labelObject == null ? -1 : labelObject.getId();
    }

    /**
     * 作用于模板编辑时进行高亮显示
     *
     * @param start   字词开始索引
     * @param end     字词结束索引
     * @param richRGB 高亮模式
     */
    public void select(int start, int end, int richRGB) {
        // Only stored here; getLabelObject applies it on the next build.
        this.selectStart = start;
        this.selectEnd = end;
        this.selectMode = richRGB;
    }

    public int getSelectStart() {
        return selectStart;
    }

    public int getSelectEnd() {
        return selectEnd;
    }

    /**
     * 获取曲线换算角度，角度范围 0至 1（360度）
     */
    public float getCurvedDegree() {
        return curvedDegree;
    }

    /**
     * Float.NaN switches the curve off, which lets the background config apply again.
     */
    public void setCurvedDegree(float degrees) {
        this.curvedDegree = degrees;
    }

    /**
     * 构建字幕
     *
     * @param offset      时间偏移，单位为秒
     * @param total       总时长，单位为秒
     * @param borderRectN 画布区域
     * @param ever        是否按画布尺寸设置字号与画布大小
     * @param reference   是否重新创建 LabelObject
     * @param resetCanvas 重新创建且 ever 为 false 时，是否按画布宽度设置
     * @return LabelObject
     */
    public LabelObject getLabelObject(float offset, float total, RectF borderRectN,
                                      boolean ever, boolean reference, boolean resetCanvas,
                                      int keepScale, boolean enableScaleKeepAlphaLevel) {
        // A new label is made when none exists or when reference is set; otherwise the existing
        // one is only restyled, so the canvas size and the fontSize override below happen only on
        // creation.
        boolean configCanvas = labelObject == null || reference;
        if (configCanvas) {
            labelObject = new LabelObject();
            int width = (int) borderRectN.width();
            int height = (int) borderRectN.height();
            if (ever) {
                // The font size becomes the shorter canvas side, e.g. a 1920 by 1080 rect gives
                // 1080, overwriting the stored fontSize; with resetCanvas alone only the width is
                // set and the height passed as 0.
                fontSize = Math.min(width, height);
                labelObject.setCanvasSize(width, height);
            } else if (resetCanvas) {
                labelObject.setCanvasSize(width, 0);
            }
        }
        labelObject.setStyle(fontFile, italic, bold, underline)
                .setColor2(BackgroundConfig.applyAlpha(textColor, alpha))
                .setBlendMode(vertical);
        if (enableScaleKeepAlphaLevel) {
            // fontSize is passed as a fraction of 100, so 48 becomes 0.48; the other branch passes
            // the raw size.
            labelObject.setAlphaLevel(fontSize / 100f, keepScale);
        } else {
            labelObject.setScale(fontSize);
        }
        if (shadowEnabled) {
            // shadowAngle is scaled by 360, so 0.25 passes 90.
            labelObject.setShadow(buildShadowColor(), shadowRadius, shadowDistance, shadowAngle * 360);
        } else {
            labelObject.normalize();
        }

        if (outlineEnabled) {
            labelObject.addColor2(buildOutlineColor(), outlineWidth);
        } else {
            labelObject.clear();
        }
        labelObject.setAlignment(alignmentHor, alignmentVer);
        labelObject.copyFrom(effectConfig);

        // Null or empty text becomes an empty string, so content.length() below cannot fail.
        String content = TextUtils.isEmpty(textContent) ? "" : textContent;
        labelObject.setText(content);
        // 时长不大于 0 时显示到结尾，结束时间不超过总时长
        float duration = this.duration <= 0 ? total : offset + startTime + this.duration;
        // Example: offset 2, startTime 1, duration 3 and total 5 give a start of 3000 ms and an
        // end of min(6000, 5000) = 5000 ms.
        int min = Math.min(toMillis(duration), toMillis(total));
        labelObject.setTimeRange(toMillis(startTime + offset), min);
        labelObject.setLetterSpacing(getLineSpacing());
        labelObject.setLineSpacing(getWordKerning());
        labelObject.setFlagBit8(isMask());
        labelObject.setFlagBit32(isPreprocessingEnabled());

        // Runs after setTimeRange because bean end times are clamped to the label's start-to-end
        // length.
        applyAnimations();
        if (glowConfig != null) {
            VisualM.FrameParams param = glowConfig.buildVisualConfig();
            // The glow range is relative to the label, from 0 to its length in milliseconds;
            // without a glow config a mode 0 param is still set over the same range.
            param.setTimeRange(0, labelObject.getEndTime() - labelObject.getStartTime());
            labelObject.setGlowParams(param);
        } else {
            VisualM.FrameParams param = new VisualM.FrameParams();
            param.setMode(0);
            param.setTimeRange(0, labelObject.getEndTime() - labelObject.getStartTime());
            labelObject.setGlowParams(param);
        }

        // Curve and background exclude each other: while curvedDegree is set, the shadow config is
        // cleared and the label is rotated by curvedDegree times 360, so 0.5 gives 180.
        if (Float.isNaN(curvedDegree)) {
            if (background != null) {
                labelObject.setShadow(background.buildParams());
            } else {
                labelObject.clearShadowConfig();
            }
        } else {
            labelObject.clearShadowConfig();
            labelObject.setRotation(curvedDegree * 360f);
        }
        int len = content.length();
        applyLabelStyles(len, enableScaleKeepAlphaLevel, keepScale);
        // Applied only when start lies inside the text and end is positive, with end clamped to
        // the length: select(2, 9, m) on five characters marks 2 to 5. The default 0, 0 is never
        // applied.
        if (selectStart >= 0 && selectStart < len && selectEnd > 0) {
            labelObject.setSelection(selectStart, Math.min(selectEnd, len), selectMode);
        }
        return labelObject;
    }


    /**
     * 字词样式设置
     *
     * @param len                        文字长度
     * @param enableScaleKeepAlphaLevel  是否按比例设置字号
     * @param keepScale                  Style参数
     */
    private void applyLabelStyles(int len, boolean enableScaleKeepAlphaLevel, int keepScale) {
        // 独立字词样式
        if (labelStyles == null || labelStyles.isEmpty()) {
            return;
        }
        for (int i = 0, size = labelStyles.size(); i < size; i++) {
            CaptionTextStyle style = labelStyles.get(i);
            // A style with size 0 inherits the caption's size; the style object itself is changed,
            // so that value stays after this build. Null layers from buildLayer are skipped.
            if (style.fontSize == 0) {
                style.fontSize = fontSize;
            }
            EffectConfig2 effectConfig2 = style.buildLayer(labelObject, len, enableScaleKeepAlphaLevel, keepScale);
            if (effectConfig2 != null) {
                labelObject.addLayer(effectConfig2);
            }
        }
    }

    /**
     * 更新文字字号，确保标签大小
     */
    public boolean refreshFontSize() {
        // Reads the size the label settled on back into this caption and refreshes every style's
        // own size even when the label reports zero. True only when a positive size was stored;
        // false before any label exists.
        if (labelObject != null) {
            float fontSize = labelObject.getFontSize();
            refreshStyleFontSizes();
            if (fontSize > 0) {
                this.fontSize = fontSize;
                return true;
            }
        }
        return false;
    }

    private void refreshStyleFontSizes() {
        if (labelStyles == null || labelStyles.isEmpty()) {
            return;
        }
        for (CaptionTextStyle style : labelStyles) {
            style.refreshFontSize();
        }
    }

    LabelObject getLabel() {
        return labelObject;
    }

    @Override
    protected EffectConfig2 getEffectLayer() {
        return labelObject;
    }


    /**
     * 启用 Glow 样式
     *
     * @param glowConfig null 将取消已设置的样式
     */
    public void setGlowConfig(GlowConfig glowConfig) {
        this.glowConfig = glowConfig;
    }

    public GlowConfig getGlowConfig() {
        return glowConfig;
    }

    private void applyAnimations() {
        if (labelObject == null) {
            return;
        }
        labelObject.setGlow(new LabelObject.Glow(ktvColor, ktvOutlineColor, ktvShadowColor));
        // Cleared on each build so repeated builds do not pile up params.
        filters.clear();
        int duration = labelObject.getEndTime() - labelObject.getStartTime();

        if (animBeans != null) {
            for (int i = 0, size = animBeans.size(); i < size; i++) {
                AnimBean anim = animBeans.get(i);
                // Each bean's range is converted to milliseconds with its end clamped to the label
                // length, and the bean's list index i is stored in the param under key 0x100.
                VisualM.FrameParams param = anim.build(labelObject, outlineEnabled, shadowEnabled);
                param.setTimeRange(
                        MiscUtils.s2ms(anim.getStartTime()),
                        Math.min(duration, MiscUtils.s2ms(anim.getEndTime()))
                );
                param.putParam(0x100, i);
                filters.add(param);
            }
        }
        // The filters list, this item and the label length go to MaskAnimator only when at least
        // one typed animation is set.
        if (existsAnimation()) {
            MaskAnimator.collectAnimations(filters, this, labelObject.getEndTime() - labelObject.getStartTime(), true);

        }

        labelObject.setFrameParams(filters);
    }

    /**
     * Truncates toward zero, so 1.9999 seconds becomes 1999 ms.
     */
    private static int toMillis(float second) {
        return (int) (second * 1000);
    }

    public static final Creator<CaptionItem> CREATOR = new Creator<CaptionItem>() {
        @Override
        public CaptionItem createFromParcel(Parcel in) {
            return new CaptionItem(in);
        }

        @Override
        public CaptionItem[] newArray(int size) {
            return new CaptionItem[size];
        }
    };

}
