/*
 * Applies face beautification settings by turning each adjust call into an integer effect id plus
 * a strength value, and passing them to native code through the nativeContext handle inherited
 * from FaceEffectBase. Every adjust method goes through faceAdjustImp. That method either packs
 * the value into an Options parcel for addOrSet, or calls clear when the value is near zero. reset
 * drops every id at once, and setFaceIndex passes a face index to the native side. addOrSet, clear
 * and clearAll are synchronized on the instance, so their native calls do not interleave.
 */
package com.alvaza.infer.internal.face;

import android.util.Log;

import com.alvaza.infer.entry.FaceAdjustment;
import com.alvaza.infer.internal.base.ParcelEx;
import com.alvaza.infer.internal.base.ParcelableEx;

/**
 * 面部美容功能
 */

public class FaceAdjust extends FaceEffectBase
        implements FaceAdjustment {


    /**
     * Log tag used by faceAdjustImp to trace each requested id and value.
     */
    private static final String TAG = "AlvaZa(FaceAdjust)";


    /**
     * Effect ids sent as the native key. Skin ids are 0 to 2, and the shape ids run from 16 to 30.
     * Ids 3 to 15 are not assigned in this class.
     */
    private static final int

            //美肤
            FACE_ADJUST_ID_BEAUTY = 0,
    FACE_ADJUST_ID_WHITENING = 1,
    FACE_ADJUST_ID_SKIN_RUDDY = 2,
    //脸型
    FACE_ADJUST_ID_THIN_FACE = 16,
    FACE_ADJUST_ID_SMALL_FACE = 17,
    FACE_ADJUST_ID_TRIANGULAR = 18,
    FACE_ADJUST_ID_NARROW_FACE = 19,
    //眼型
    FACE_ADJUST_ID_EYE_TAIL = 20,
    FACE_ADJUST_ID_EYE_DISTANCE = 21,
    FACE_ADJUST_ID_EYE_HEIGHT = 22,
    FACE_ADJUST_ID_EYE_SIZE = 23,
    //眉形
    FACE_ADJUST_ID_BROW_TAIL = 24,
    FACE_ADJUST_ID_BROW_DISTANCE = 25,
    FACE_ADJUST_ID_BROW_HEIGHT = 26,
    FACE_ADJUST_ID_BROW_THIN = 27,
    //鼻型
    FACE_ADJUST_ID_NOSE_WIDTH = 28,
    FACE_ADJUST_ID_NOSE_LENGTH = 29,
    //嘴型
    FACE_ADJUST_ID_SMALL_MOUTH = 30;




    /**
     * Private, so instances come only from create.
     */
    private FaceAdjust(Face f, FaceEffectBase bases) {
        super(f, bases);
    }

    public static FaceAdjust create(Face f, FaceEffectBase bases) {
        return new FaceAdjust(f, bases);
    }

    /**
     * A magnitude above 0.01 sets the effect, and anything at or below it removes the effect. For
     * example, -0.5 gives 0.49 > 0, so addOrSet stores -0.5. A value of 0.005 gives -0.005, so
     * clear(type) runs.
     */
    private void faceAdjustImp(int type, float value) {
        Log.d(TAG, "faceAdjustImp: " + type + " " + value);
        if (Math.abs(value) - 0.01 > 0.0) {
            // The Options keep flags at 0, because only the value is set here.
            addOrSet(type, Options.create().setValue(value).build());
        } else {
            clear(type);
        }
    }

    //region adjust

    @Override
    public void adjustBeauty(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_BEAUTY, arg0);

    }

    @Override
    public void adjustBrowDistance(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_BROW_DISTANCE, arg0);
    }

    @Override
    public void adjustBrowHeight(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_BROW_HEIGHT, arg0);

    }

    @Override
    public void adjustBrowTail(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_BROW_TAIL, arg0);

    }

    @Override
    public void adjustBrowThin(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_BROW_THIN, arg0);

    }

    @Override
    public void adjustEyeDistance(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_EYE_DISTANCE, arg0);

    }

    @Override
    public void adjustEyeHeight(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_EYE_HEIGHT, arg0);

    }

    @Override
    public void adjustEyeSize(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_EYE_SIZE, arg0);

    }

    @Override
    public void adjustEyeTail(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_EYE_TAIL, arg0);

    }

    @Override
    public void adjustNarrowFace(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_NARROW_FACE, arg0);
    }

    @Override
    public void adjustNoseHeight(float arg0) {
        // Nose height is sent under the nose-length id, 29.
        faceAdjustImp(FACE_ADJUST_ID_NOSE_LENGTH, arg0);

    }

    @Override
    public void adjustNoseWidth(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_NOSE_WIDTH, arg0);

    }

    @Override
    public void adjustSkinRuddy(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_SKIN_RUDDY, arg0);

    }

    @Override
    public void adjustSmallFace(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_SMALL_FACE, arg0);

    }

    @Override
    public void adjustSmallMouth(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_SMALL_MOUTH, arg0);

    }

    @Override
    public void adjustThinFace(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_THIN_FACE, arg0);
    }

    @Override
    public void adjustTriangular(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_TRIANGULAR, arg0);

    }

    @Override
    public void adjustWhitening(float arg0) {
        faceAdjustImp(FACE_ADJUST_ID_WHITENING, arg0);
    }
    //endregion adjust

    //region action

    public synchronized boolean addOrSet(int key, Options option) {
        // A null option reaches native code as a null byte array instead of a marshalled parcel.
        return nativeAddOrSet(nativeContext, key,
                option != null ? option.marshall() : null);
    }

    /**
     * vev receives the nativeContext handle. key is one of the FACE_ADJUST_ID constants.
     */
    private static native boolean nativeAddOrSet(long vev, int key, byte[] data);

    public synchronized boolean clear(int key) {
        return nativeClear(nativeContext, key);
    }

    private static native boolean nativeClear(long vev, int key);

    public synchronized boolean clearAll() {
        return nativeClearAll(nativeContext);
    }

    private static native boolean nativeClearAll(long vev);

    @Override
    public void reset() {
        // Resets by removing every stored adjustment id in one native call.
        clearAll();
    }

    private static native boolean nativeSetFaceIndex(long vev, int index);

    @Override
    public void setFaceIndex(int index) {
        // The boolean returned by the native call is discarded, so a failure is not reported.
        nativeSetFaceIndex(nativeContext, index);
    }
    //endregion action


    public static final class OptionsBuilder {

        /**
         * Value and flags default to 0 until their setters are called.
         */
        private float value;
        private int flags;

        private OptionsBuilder() {
        }

        public OptionsBuilder setValue(float value) {
            this.value = value;
            return this;
        }

        public OptionsBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Options build() {
            // Each build returns a new Options with the current value and flags, so one builder
            // can produce several Options.
            final Options ret = new Options();
            ret.value = value;
            ret.flags = flags;
            return ret;
        }
    }

    /**
     * 用于组合面部美容的参数。 美颜类型为常量,美颜程度为 value。
     */


    public static final class Options extends ParcelableEx {
        private float value;

        private int flags = 0;

        private Options() {
        }

        public static OptionsBuilder create() {
            return new OptionsBuilder();
        }

        @Override
        protected void readFromParcel(ParcelEx in) {
            // Reads a float, then an int, in the exact order writeToParcel writes them. Changing
            // one order without the other misreads the data.
            value = in.readFloat();
            flags = in.readInt();
        }

        @Override
        protected void writeToParcel(ParcelEx out) {
            out.writeFloat(value);
            out.writeInt(flags);
        }
    }

    @Override
    protected String getType() {
        // Fixed type string for face adjustment, returned through the base class's getType.
        return "VAEFaceAdjust";
    }
}
