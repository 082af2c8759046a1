/*
 * Describes how two video layers are blended, as an integer blend type plus a flag, with one
 * subclass per mode that fixes both values in its constructor. marshall writes the type and flag,
 * then lets the subclass add its own fields. unmarshall reads the type back and picks the matching
 * subclass. Mask is the only subclass that stores an extra value, its clip direction, and the only
 * one that passes false for the flag.
 */
package com.alvaza.models;

import com.alvaza.models.BlendEffectObject.EffectMaskClipType;

import nativedata.ParcelHelper;

/**
 * 蒙版 混合属性基类
 */
public class BlendParameters {
    /**
     * Each subclass fixes this numeric code. unmarshall turns the same codes back into classes, so
     * the codes in the constructors and in the switch must stay in step.
     */
    protected final int mBlendType;
    protected final boolean mUseMain; // 完全只保留主窗口/次窗口

    protected BlendParameters(int blendType, boolean useMain) {
        mBlendType = blendType;
        mUseMain = useMain;
    }

    /**
     * 滤色混合 <br>
     * 比较混色后的两个图片中的颜色信息，并选择其中较亮的颜色作为混合后的颜色。<br>
     * 相对应的深色将被替换掉，而比较亮的像素保持原样。<br>
     * 选择“滤色”混合模式时，用黑色进行混合，图像不变。<br>
     */
    public static class Screen extends BlendParameters {

        public Screen() {
            this(false);
        }

        /**
         * Screen has two codes: 3 when useSecond is true, 2 otherwise. The main-window flag stays
         * true either way.
         */
        public Screen(boolean useSecond) {
            super(useSecond ? 3 : 2, true);
        }
    }


    /**
     * 变亮模式<br>
     * 比较上下两层图像对应像素，哪个更亮，就采用它。<br>
     * 下层较亮使用下层；上层较亮使用上层；<br>
     */
    public static class Lighten extends BlendParameters {

        public Lighten() {
            super(13, true);
        }
    }


    /**
     * 去掉蒙版以外的区域，例如绿幕抠图功能<br>
     * 需要设置蒙版mask视频（仅仅支持黑白视频）<br>
     * 一般绿幕黑白蒙版 绿色 白色 <p>
     * 需要使用 <p>
     * {@link BlendEffectObject#setChromaColor(int)}  设置绿色透明<br>
     */
    public static class Mask extends BlendParameters {
        private EffectMaskClipType maskClipType = EffectMaskClipType.MASK_CLIP_LR;

        public Mask() {
            this(EffectMaskClipType.MASK_CLIP_LR);
        }

        public Mask(EffectMaskClipType maskClipType) {
            // Mask is the only mode that passes false for the main-window flag.
            super(4, false);
            this.maskClipType = maskClipType;
        }

        public EffectMaskClipType getMaskClipType() {
            return maskClipType;
        }

        public Mask setMaskClipType(EffectMaskClipType maskClipType) {
            this.maskClipType = maskClipType;
            return this;
        }

        @Override
        protected BlendParameters readFromParcel(ParcelHelper parcel) {
            super.readFromParcel(parcel);
            // Only a stored value of 2 means top/bottom. Any other integer, including the 1 that
            // writeToParcel writes for left/right, falls back to MASK_CLIP_LR.
            int maskType =  parcel.readInt();
            // 2 表示上下剪取，其余为左右
            if (maskType==2){
                maskClipType = EffectMaskClipType.MASK_CLIP_TB;
            }else {
                maskClipType = EffectMaskClipType.MASK_CLIP_LR;
            }
            return this;
        }

        @Override
        protected void writeToParcel(ParcelHelper parcel) {
            super.writeToParcel(parcel);
            // The clip type is written as 2 for top/bottom and 1 otherwise, after the base header
            // that marshall already wrote.
            parcel.writeInt(maskClipType==EffectMaskClipType.MASK_CLIP_TB?2:1);
        }
    }


    /**
     * Darken：变暗模式<br>
     * 比较上下两层图像对应像素，哪个更暗，就采用它。<br>
     */
    public static class Darken extends BlendParameters {

        public Darken() {
            super(10, true);
        }
    }

    /**
     * Overlay ：叠加模式<br>
     */
    public static class Overlay extends BlendParameters {

        public Overlay() {
            super(11, true);
        }
    }


    /**
     * 正片叠底<br>
     * 正片叠底使"上层图像"和"上层图像"以下的图像产生正片的效果（深色 + 亮色 = 中间色）。<br>
     */
    public static class Multiply extends BlendParameters {

        public Multiply() {
            super(12, true);
        }
    }


    /**
     * Soft Light：柔光模式<br>
     * 控制亮光和暗光的强度。<br>
     */
    public static class SoftLight extends BlendParameters {

        public SoftLight() {
            super(15, true);
        }
    }


    /**
     * Hard Light：强光模式<br>
     * 根据上层图像控制亮光和暗光的强度。表现类似耀眼的光源。<br>
     * 如果上层颜色比中性灰色更亮，图像将显示为反射；如果更暗，则图像将显示为正片叠底。<br>
     */
    public static class HardLight extends BlendParameters {

        public HardLight() {
            super(14, true);
        }
    }


    /**
     * Color Dodge：颜色减淡<br>
     * 通过减小对比度加亮下层图像颜色，使上层图像的暗区域亮化。<br>
     */
    public static class ColorDodge extends BlendParameters {

        public ColorDodge() {
            super(19, true);
        }
    }


    /**
     * Color Burn：颜色加深<br>
     * 通过增加对比度褪暗下层图像，以匹配上层图像。<br>
     * 如果与白色混合，则不产生变化。<br>
     */
    public static class ColorBurn extends BlendParameters {

        public ColorBurn() {
            super(18, true);
        }
    }

    /**
     * Linear Burn：线性加深<br>
     * 上下图像单通道颜色值相加，值减去255。<br>
     */
    public static class LinearBurn extends BlendParameters {

        public LinearBurn() {
            super(16, true);
        }
    }

    /**
     * Color：颜色模式<br>
     */
    public static class ColorBlend extends BlendParameters {

        public ColorBlend() {
            super(17, true);
        }
    }

    /**
     * 判断两个属性是否一致
     *
     * @param param2
     */
    public boolean equals(BlendParameters param2) {
        if (param2 == null) {
            return false;
        }
        // Type and flag must match. The clip types are compared only when both objects are Mask;
        // for any other pairing the third condition is true. This overloads equals with a
        // BlendParameters argument, so it is the version picked only when the static argument type
        // is BlendParameters.
        return this.mBlendType == param2.mBlendType
                && this.mUseMain == param2.mUseMain
                && (!(this instanceof Mask) || !(param2 instanceof Mask)
                        || ((Mask) this).getMaskClipType() == ((Mask) param2).getMaskClipType());
    }

    protected BlendParameters readFromParcel(ParcelHelper parcel) {
        return this;
    }

    protected void writeToParcel(ParcelHelper parcel) {

    }


    /**
     * The byte layout is the blend type int, then the useMain boolean, then any subclass fields.
     * The helper parcel is recycled in the finally block even if writing throws.
     */
    public byte[] marshall() {
        ParcelHelper parcel = null;
        try {
            parcel = ParcelHelper.create();
            parcel.writeInt(mBlendType);
            parcel.writeBoolean(mUseMain);
            // This subclass hook runs after the common header, so a subclass's reading must start
            // at the same position.
            writeToParcel(parcel);
            return parcel.marshall();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Reads the header from the given slice of data and rebuilds the subclass from the blend type
     * alone. The stored useMain value is read to move past it, but each subclass's constructor
     * sets the flag.
     */
    public static BlendParameters unmarshall(byte[] data, int offset, int length) {
        ParcelHelper parcel = null;
        try {
            parcel = ParcelHelper.create();
            parcel.restoreData(data, offset, length);
            final int blendType = parcel.readInt();
            final boolean useMain = parcel.readBoolean();
            switch (blendType) {
                case 2:
                case 3:
                    // Code 3 rebuilds Screen with useSecond true and code 2 with false. The
                    // readFromParcel call reaches the base hook, which reads nothing.
                    return new Screen(blendType == 3).readFromParcel(parcel);
                case 10:
                    return new Darken();
                case 11:
                    return new Overlay();
                case 12:
                    return new Multiply();
                case 13:
                    return new Lighten();
                case 14:
                    return new HardLight();
                case 15:
                    return new SoftLight();
                case 16:
                    return new LinearBurn();
                case 17:
                    return new ColorBlend();
                case 18:
                    return new ColorBurn();
                case 19:
                    return new ColorDodge();
                case 4:
                    // Mask is the only mode that reads further data, its clip direction, from the
                    // parcel.
                    return new Mask().readFromParcel(parcel);
                default:
                    break;
            }
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        // An unknown blend type falls out of the switch, and null is returned after the parcel has
        // been recycled.
        return null;
    }
}
