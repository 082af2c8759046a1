/*
 * Places named 3D stickers on a face, keeping them in native code keyed by a caller-chosen string.
 * It works like the 2D sticker class, except that Options carry only flags, scale and a 3D offset,
 * with no anchor type. OptionsBuilder assembles the Options, and addOrSet marshals them to bytes
 * for the native side using the nativeContext handle from FaceEffectBase. clear removes one name
 * and clearAll removes every sticker.
 */
package com.alvaza.infer.internal.face;

import com.alvaza.infer.internal.base.ParcelEx;
import com.alvaza.infer.internal.base.ParcelableEx;
import com.alvaza.infer.internal.base.Point3DF;

public class Sticker3D extends FaceEffectBase {

    /**
     * Private, so instances come only from create.
     */
    private Sticker3D(Face controller, FaceEffectBase base) {
        super(controller, base);
    }

    /**
     * 创建Sticker3D对象
     */
    public static Sticker3D create(Face controller, FaceEffectBase base) {
        return new Sticker3D(controller, base);
    }

    /**
     * 添加或更新3D贴纸。
     *
     * @param name 标识符
     * @param options 贴纸参数
     */

    public boolean addOrSet(String name, Options options) {
        // A null options argument reaches native code as a null byte array.
        return nativeAddOrSet(nativeContext, name,
                options != null ? options.marshall() : null);
    }

    private static native boolean nativeAddOrSet(long vev, String key, byte[] data);

    /**
     * 清除指定标识符的3D贴纸。
     *
     * @param name 要清除贴纸的标识符
     */

    public boolean clear(String name) {
        return nativeClear(nativeContext, name);
    }

    private static native boolean nativeClear(long vev, String key);

    /**
     * 清除所有3D贴纸。
     */
    public boolean clearAll() {
        return nativeClearAll(nativeContext);
    }

    private static native boolean nativeClearAll(long vev);


    public static final class OptionsBuilder {

        private float scale = 1f;
        /**
         * Starts at the origin. setOffset changes this object through set and does not replace it.
         */
        private Point3DF offset = new Point3DF(0f, 0f, 0f);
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


        public OptionsBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Options build() {
            final Options ret = new Options();
            // The Options gets the builder's offset object itself, so Options built from the same
            // builder share one point.
            ret.offset = offset;
            ret.flags = flags;
            ret.scale = scale;
            return ret;
        }
    }

    /**
     * 3D贴纸的参数
     */

    public static final class Options extends ParcelableEx {

        private Options() {
        }

        /**
         * 缩放比例。
         */
        private float scale;
        /**
         * 贴纸的标志位。
         */
        private int flags;
        /**
         * 偏移值，其中xyz为坐标轴方向
         */

        private Point3DF offset;

        /**
         * 获取{@link OptionsBuilder}类实例
         *
         * @return 新的 {@link OptionsBuilder} 实例
         */
        public static OptionsBuilder create() {
            return new OptionsBuilder();
        }

        @Override
        protected void readFromParcel(ParcelEx in) {
            // With no type field, the layout starts with flags: int flags, float scale, then x, y
            // and z. It must stay in step with writeToParcel.
            flags = in.readInt();
            scale = in.readFloat();
            // Arguments are evaluated left to right, so x, y and z are read in the order they were
            // written.
            offset = new Point3DF(in.readFloat(), in.readFloat(), in.readFloat());

        }

        @Override
        protected void writeToParcel(ParcelEx out) {
            out.writeInt(flags);
            out.writeFloat(scale);
            out.writeFloat(offset.x);
            out.writeFloat(offset.y);
            out.writeFloat(offset.z);

        }
    }

    @Override
    protected String getType() {
        // Fixed type string for 3D stickers, returned through the base class's getType.
        return "VAEFace3DSticker";
    }
}
