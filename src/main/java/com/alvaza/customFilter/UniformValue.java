/*
 * Holds one shader uniform value, either an int or a float array, together with a timeline range
 * and an interpolation mode for changing it during playback. The value is kept in a single Object
 * field. Each typed getter checks the stored type and returns null or 0 when it does not match, so
 * callers must read it with the getter that matches what was set. Setters return this for
 * chaining.
 */
package com.alvaza.customFilter;

import android.renderscript.Matrix4f;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * 如果滤镜包含Uniform值，并且希望在播放过程中改变uniform的值，
 * 使用该参数可以指定Uniform值的时间范围和插值方式
 */
public final class UniformValue {
    /**
     * Both timeline bounds stay 0 for the value-only constructors until setTimeline is called.
     */
    private int timelineFrom;
    private int timelineTo;
    private VisualM.Interpolator2 interpolation = VisualM.Interpolator2.LINER;
    /**
     * Either an Integer or a float[]. A Matrix4f input is stored as its float array, not as a
     * Matrix4f.
     */
    private Object value;

    public UniformValue(float[] value) {
        this.value = value;
    }

    public UniformValue(int value) {
        this.value = value;
    }

    public UniformValue(int timelineFrom, int timelineTo) {

    }

    /**
     * 以线性插值的方式设置value
     *
     * @param timelineFrom 起始时间
     * @param timelineTo   结束时间
     * @param value        数值
     */
    public UniformValue(int timelineFrom, int timelineTo, int value) {
        this(timelineFrom, timelineTo, VisualM.Interpolator2.LINER, value);
    }

    /**
     * @param timelineFrom  起始时间
     * @param timelineTo    结束时间
     * @param interpolation 插值模式
     * @param value         数值
     */
    public UniformValue(int timelineFrom, int timelineTo, VisualM.Interpolator2 interpolation, int value) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = interpolation;
        this.value = value;
    }

    /**
     * 以线性插值的方式设置value
     *
     * @param timelineFrom 起始时间
     * @param timelineTo   结束时间
     * @param value        数值
     */
    public UniformValue(int timelineFrom, int timelineTo, float[] value) {
        this(timelineFrom, timelineTo, VisualM.Interpolator2.LINER, value);
    }

    /**
     * @param timelineFrom  起始时间
     * @param timelineTo    结束时间
     * @param interpolation 插值模式
     * @param value         数值
     */
    public UniformValue(int timelineFrom, int timelineTo, VisualM.Interpolator2 interpolation, float[] value) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = interpolation;
        this.value = value;
    }

    public UniformValue setValue(Matrix4f value) {
        // Storing getArray() lets getFloatArrayValue and getMat4Value read the matrix back.
        this.value = value.getArray();
        return this;
    }

    public UniformValue setValue(float[] value) {
        this.value = value;
        return this;
    }

    public UniformValue setValue(int value) {
        this.value = value;
        return this;
    }

    public float[] getFloatArrayValue() {
        if (value instanceof float[]) {
            return (float[]) value;
        }
        // Null also covers a stored int, so a caller cannot tell an unset value from the wrong
        // type here.
        return null;
    }

    public int getIntegerValue() {
        if (value instanceof Integer) {
            return (int) value;
        }
        // 0 is returned both for a stored 0 and for a float array, so the result alone does not
        // show which was set.
        return 0;
    }

    public Matrix4f getMat4Value() {
        if (this.value instanceof float[]) {
            float[] value = (float[]) this.value;

            // Only 16 floats form a 4x4 matrix; a 9-float array, for example, yields null.
            if (value.length == 16) {
                return new Matrix4f((float[])this.value);
            }
        }

        return null;
    }

    public VisualM.Interpolator2 getInterpolation() {
        // setInterpolation accepts null, so LINER is substituted on read.
        return interpolation == null ? VisualM.Interpolator2.LINER : interpolation;
    }

    public UniformValue setInterpolation(VisualM.Interpolator2 interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    public Object getValue() {
        return value;
    }

    public UniformValue setTimeline(int timelineFrom, int timelineTo) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        return this;
    }
}
