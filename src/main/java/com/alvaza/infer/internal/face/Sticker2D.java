/*
 * Places named 2D stickers on a face, keeping them in native code keyed by a caller-chosen string.
 * A caller builds Options through OptionsBuilder, which sets the anchor type, flags, scale and a
 * 3D offset. addOrSet marshals those Options to bytes and hands them to the native side with the
 * nativeContext handle from FaceEffectBase. clear removes one name and clearAll removes every
 * sticker.
 */
package com.alvaza.infer.internal.face;

import com.alvaza.infer.internal.base.ParcelEx;
import com.alvaza.infer.internal.base.ParcelableEx;
import com.alvaza.infer.internal.base.Point3DF;

public class Sticker2D extends FaceEffectBase {

    /**
     * Anchor positions stored in Options.type. 0 is the builder's default when setType is never
     * called.
     */
    public static final int TYPE_FACIAL_FIT = 0;
    public static final int TYPE_FACE_POSITION_FACE_CENTER = 1;
    public static final int TYPE_FACE_POSITION_FORHEAD = 2;
    public static final int TYPE_FACE_POSITION_NOSE_CENTER = 3;

    /**
     * 序列播放
     */
    public static final int FLAGS_SEQUENCE = 0x01;

    /**
     * Private, so instances come only from create.
     */
    private Sticker2D(Face controller, FaceEffectBase base) {
        super(controller, base);
    }

    /**
     * 创建Sticker2D对象
     */
    public static Sticker2D create(Face controller, FaceEffectBase base) {
        return new Sticker2D(controller, base);
    }


    /**
     * A null options argument is passed to native code as a null byte array.
     */
    public boolean addOrSet(String name, Options options) {
        return nativeAddOrSet(nativeContext, name,
                options != null ? options.marshall() : null);
    }

    private static native boolean nativeAddOrSet(long vev, String key, byte[] data);

    public boolean clear(String name) {
        return nativeClear(nativeContext, name);
    }

    private static native boolean nativeClear(long vev, String key);

    /**
     * 清除所有贴纸
     */
    public boolean clearAll() {
        return nativeClearAll(nativeContext);
    }

    private static native boolean nativeClearAll(long vev);

    /**
     * Defaults: scale 1, offset at the origin, type 0 (TYPE_FACIAL_FIT) and flags 0.
     */
    public static final class OptionsBuilder {

        private float scale = 1f;
        /**
         * setOffset updates this single object through set rather than replacing it.
         */
        private final Point3DF offset = new Point3DF(0f, 0f, 0f);
        private int type;
        private int flags;

        private OptionsBuilder() {
        }

        public OptionsBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public OptionsBuilder setOffset(Point3DF offset) {
            this.offset.set(offset);
            return this;
        }

        public OptionsBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public OptionsBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Options build() {
            final Options ret = new Options();
            // The Options receives the builder's own offset object, not a copy, so all Options
            // built from one builder share that point.
            ret.offset = offset;
            ret.flags = flags;
            ret.type = type;
            ret.scale = scale;
            return ret;
        }
    }

    public static final class Options extends ParcelableEx {

        /**
         * FaceSticker 的参数，用于指定贴纸绘制时的位置,支持的类型：<br/>
         * 大小脸  TYPE_FACIAL_FIT<br/>
         * 脸宽中心 TYPE_FACE_POSITION_FACE_CENTER<br/>
         * 天庭中心 TYPE_FACE_POSITION_FORHEAD<br/>
         * 鼻子中心 TYPE_FACE_POSITION_NOSE_CENTER
         */
        private int type = TYPE_FACIAL_FIT;
        /**
         * 贴纸的标志位，如 FLAGS_SEQUENCE。
         */
        private int flags = 0;
        /**
         * 贴纸的缩放比例。
         */
        private float scale;
        /**
         * 偏移值，其中xyz为坐标轴方向
         */

        private Point3DF offset;


        private Options() {
        }

        public static OptionsBuilder create() {
            return new OptionsBuilder();
        }

        @Override
        protected void readFromParcel(ParcelEx in) {
            // Field order must match writeToParcel: int type, int flags, float scale, then three
            // floats for x, y and z.
            type = in.readInt();
            flags = in.readInt();
            scale = in.readFloat();
            // Java evaluates arguments left to right, so the three reads fill x, y and z in the
            // order they were written.
            offset = new Point3DF(in.readFloat(), in.readFloat(), in.readFloat());
        }

        @Override
        protected void writeToParcel(ParcelEx out) {
            out.writeInt(type);
            out.writeInt(flags);
            out.writeFloat(scale);
            // offset must be non-null here. Options made through build always get the builder's
            // non-null point.
            out.writeFloat(offset.x);
            out.writeFloat(offset.y);
            out.writeFloat(offset.z);
        }
    }

    @Override
    protected String getType() {
        // Fixed type string for 2D stickers, returned through the base class's getType.
        return "VAEFace2DSticker";
    }
}
